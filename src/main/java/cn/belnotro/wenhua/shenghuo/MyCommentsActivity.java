/*
 * Lists the member's comments, fetched once as up to 100 from /member/comments. A swipe deletes a
 * comment and a tap opens its article in ArticleActivity. OnSuccess stores the list and posts
 * message 0, and handler then builds the adapter and swipe menu in initView. An empty list or any
 * failed request posts message 1, which shows the failure layout. A delete removes the row at once
 * and sends its request without waiting for the reply.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;
import com.belnotro.adapter.ListMyCommentAdapter;
import com.belnotro.bean.CommonBean;
import com.belnotro.bean.MyCommentBean;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends Activity implements YWDAPI.RequestCallback {
    private SwipeMenuListView lv_comments;
    /**
     * Replaced whole in OnSuccess before initView builds the adapter over it. The adapter and the
     * delete handler share this list, so remove followed by notifyDataSetChanged keeps the rows in
     * step.
     */
    List<MyCommentBean> list_comment =new ArrayList<MyCommentBean>();
    private ListMyCommentAdapter adapter;
    private ImageButton btn_back ;
    private LinearLayout lin_faile;
    private List<CommonBean> list_common = new ArrayList<CommonBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);
           lv_comments = (SwipeMenuListView)findViewById(R.id.lv_comments);
            lin_faile =(LinearLayout)findViewById(R.id.lin_faile);
            btn_back =(ImageButton)findViewById(R.id.btn_back);
              btn_back.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                       finish();
                  }
              });
            DialogFactory.showRequestDialog(MyCommentsActivity.this);
             // Asks for comments 0 to 99 in one request.
             YWDAPI.Get("/member/comments").setTag("comments").setBelong("user").
                     addParam("start","0").addParam("count","100").setCallback(this).execute();


    }
    private void initView() {
        adapter = new ListMyCommentAdapter(MyCommentsActivity.this ,list_comment);
        lv_comments.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());

                // Only this item is added to the menu, so the index in onMenuItemClick is always 0
                // and is not checked.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtils.dp2px(MyCommentsActivity.this, 90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_comments.setMenuCreator(creator);
        // step 2. listener item click event
        lv_comments.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The commentid is read before the row is removed, since removal shifts the later
                // positions.
                YWDAPI.Post("/member/comment/delete").setTag("comments_delete").setBelong("user").
                        addParam("commentid",list_comment.get(position).getCommentid()).setCallback(MyCommentsActivity.this).execute();
                     // The row disappears before the server replies. The delete reply's success
                     // only hides the dialog, because its tag is not "comments". A failed delete
                     // posts message 1, showing the failure layout, and the removed row stays
                     // gone.
                     list_comment.remove(position);
                      adapter.notifyDataSetChanged();
                // Deleting the last row shows the failure layout as the empty-list notice.
                if(list_comment.size() == 0){
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        });

        // set SwipeListener
        lv_comments.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set item click
        lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Only the articleid is passed; no template extra is set.
                bundle.putString("articleid",list_comment.get(i).getArticleid());
                Intent intent = new Intent(MyCommentsActivity.this ,ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void delete(ApplicationInfo item) {
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.fromParts("package", item.packageName, null));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0 :
                    initView();
                   break;
                case  1:
                    lin_faile.setVisibility(View.VISIBLE);
                  break;
                case  3 :
                    DialogFactory.ShowToast(MyCommentsActivity.this , "暂无数据");
                     break;
            }
        }
    };

    @Override
    public void onFailure(String msg, int status, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
           handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject resultJsonObj, YWDAPI.Request request) {
        // Only the initial load's reply replaces the list; delete replies fall through to hiding
        // the dialog.
        if(request.getTag() == "comments"){
            list_comment = JSONContents.get_my_comment(resultJsonObj.toString());
            if(list_comment.size() > 0){
                handler.sendMessage(handler.obtainMessage(0));
            }else{
                handler.sendMessage(handler.obtainMessage(1)) ;
            }
        }
        DialogFactory.hideRequestDialog();
    }
}
