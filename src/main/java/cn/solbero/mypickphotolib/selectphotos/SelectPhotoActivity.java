/*
 * Builds a photo picker in code from the device's images, newest first. Non-empty entries of
 * pic_list start out selected, and its length caps the selection and sets the result array's size.
 * Tapping a grid cell toggles its path in selected and redraws the grid and the count in the
 * title. Done returns selected in an array of that length.
 */
package cn.solbero.mypickphotolib.selectphotos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册多选：extras count（空位数）、pic_list（已有图片，空串为空位）。
 * 完成时以 resultCode 1103 返回同样长度的 pic_list，选中的路径在前。
 */
public class SelectPhotoActivity extends Activity {
    /**
     * Its length is both the selection limit and the size of the array returned on Done.
     */
    private String[] picList;
    private final List<String> photos = new ArrayList<String>();
    private final List<String> selected = new ArrayList<String>();
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle b = getIntent().getExtras();
        // pic_list must be supplied, since the loop below iterates it without a null check.
        picList = b.getStringArray("pic_list");
        for (String s : picList) {
            if (!TextUtils.isEmpty(s)) selected.add(s);
        }
        // DATA holds each image's file path, sorted by DATE_ADDED descending; a null cursor leaves
        // the grid empty.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) photos.add(c.getString(0));
            c.close();
        }
        // Converts 12 dp to pixels for the bar padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("取消");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = new TextView(this);
        tv_title.setGravity(Gravity.CENTER);
        TextView done = new TextView(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected paths fill from index 0 and remaining slots stay null; e.g. 4 slots and
                // 2 picks give [a, b, null, null]. The cap on adding keeps selected within the
                // array.
                String[] result = new String[picList.length];
                for (int i = 0; i < selected.size(); i++) result[i] = selected.get(i);
                Intent data = new Intent();
                data.putExtra("pic_list", result);
                setResult(1103, data);
                finish();
            }
        });
        bar.addView(back);
        bar.addView(tv_title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Square cells a third of the screen width, matching the three columns.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as built below, with the image as child 0 and the
                // check badge as child 1; getView relies on that order.
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(SelectPhotoActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView iv = new ImageView(SelectPhotoActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(iv, new FrameLayout.LayoutParams(size, size));
                    TextView check = new TextView(SelectPhotoActivity.this);
                    check.setText("✓");
                    check.setTextColor(Color.WHITE);
                    check.setBackgroundColor(0xff2c9bef);
                    check.setPadding(8, 0, 8, 0);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                }
                Glide.with(SelectPhotoActivity.this).load(new File(photos.get(position))).into((ImageView) cell.getChildAt(0));
                // The badge is set on every bind because a recycled cell may still show another
                // photo's state.
                cell.getChildAt(1).setVisibility(selected.contains(photos.get(position)) ? View.VISIBLE : View.GONE);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // Tapping a selected path removes it; adding past the limit shows a toast with the
                // limit instead.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < picList.length) {
                    selected.add(path);
                } else {
                    Toast.makeText(SelectPhotoActivity.this, "最多选择" + picList.length + "张", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                // Refreshes the selected/limit count after every tap, including a refused one.
                showTitle();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showTitle();
    }

    private void showTitle() {
        tv_title.setText("选择图片 (" + selected.size() + "/" + picList.length + ")");
    }
}
