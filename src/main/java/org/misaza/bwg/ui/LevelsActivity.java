/*
 * Shows the "count" and "levels" strings from the launching intent's extras in two text views, and
 * leaves with one of two exit animations depending on how the user closes the screen.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

public class LevelsActivity extends Activity {

	private TextView tv_count, tv_levels;
	private Bundle getBundle;
	private ImageButton btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		setContentView(R.layout.activity_levels);
		
		tv_count =(TextView) findViewById(R.id.tv_count);
		tv_levels =(TextView) findViewById(R.id.tv_levels);
		getBundle =this.getIntent().getExtras();
		// The empty-string prefix turns a missing key's null into the text "null" rather than
		// failing.
		tv_count.setText(""+getBundle.getString("count"));
		tv_levels.setText(""+getBundle.getString("levels"));

		btn_back =(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			
				finish();
				// The on-screen back button fades out, while the system back key below slides
				// down; each transition call comes right after finish so it applies to this exit.
				overridePendingTransition(R.anim.layout_null, android.R.anim.fade_out);
				
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
		//启动设置转场动画
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	
	
	}
}
