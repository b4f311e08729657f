/*
 * Shows a language-set toast over a loading layout, then after one second opens TestMainActivity
 * with the same extras this screen was started with and finishes itself. The back key is refused
 * while it waits.
 */
package briviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.Timer;
import java.util.TimerTask;

import org.misaza.bwg.ui.TestMainActivity;

public class SetLanguageLoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language_loading);

        Toast.makeText(this, R.string.set_language, Toast.LENGTH_SHORT).show();

        startToActivity();
    }

    private void startToActivity() {

        // Copies the extras so the next screen receives what was passed here.
        final Intent intent = new Intent(this, TestMainActivity.class);
        intent.putExtras(getIntent().getExtras());

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        };
        // The task runs on the Timer's background thread after 1000 ms, and startActivity and
        // finish are called from that thread.
        timer.schedule(task, 1000);
    }

    /**
     * 禁用 返回键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the key from reaching the activity's default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
