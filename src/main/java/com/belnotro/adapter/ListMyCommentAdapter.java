/*
 * Displays the user's own comments as rows that are restyled by review status. getView reuses rows
 * through a ViewHolder stored in the tag and fills in category, title, comment, like count and a
 * formatted time. It then applies two status checks. The first picks the status label, the
 * rejected icon and the like area. The second picks the text colors, the header icon and the
 * reject reason box. The class also implements YWDAPI.RequestCallback with empty bodies and owns a
 * Handler that turns message codes into short toasts.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.bean.MyCommentBean;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class ListMyCommentAdapter extends BaseAdapter implements YWDAPI.RequestCallback {
    Context mContext;
    private LayoutInflater mInflater;
    private YWDApplication app;
    private TextView tv_min = null;
    private String time = "";
    private String[] liked;
    private List<MyCommentBean> listData = new ArrayList<MyCommentBean>();

    /**
     * The application context is cast to YWDApplication, so this throws ClassCastException unless
     * the app runs with that Application class.
     */
    public ListMyCommentAdapter(Context context, List<MyCommentBean> listData) {
        this.mContext = context;
        this.listData = listData;
        app = (YWDApplication) context.getApplicationContext();
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_comment_adapter, null);
            holder.tv_type1 = (TextView) convertView.findViewById(R.id.tv_type1);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_type2 = (TextView) convertView.findViewById(R.id.tv_type2);
            holder.tv_type3 = (TextView) convertView.findViewById(R.id.tv_type3);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.read_like_count = (TextView) convertView.findViewById(R.id.read_like_count);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_reason= (TextView) convertView.findViewById(R.id.tv_reason);

            holder.img_liked = (ImageView) convertView.findViewById(R.id.img_liked);
            holder.img_unpass = (ImageView) convertView.findViewById(R.id.img_unpass);
            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);

            holder.lin_like = (LinearLayout) convertView.findViewById(R.id.lin_like);
            holder.rel_reason= (RelativeLayout) convertView.findViewById(R.id.rel_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Any liked value other than the exact string "true" shows the unliked icon.
        if (listData.get(position).getLiked().equals("true")) {
            holder.img_liked.setImageResource(R.mipmap.comment_liked);
        } else {
            holder.img_liked.setImageResource(R.mipmap.comment_like);
        }


        holder.tv_type2.setText(listData.get(position).getCategory());
        holder.tv_title.setText(listData.get(position).getTitle());
        holder.tv_comment.setText(listData.get(position).getComment());
        holder.read_like_count.setText(listData.get(position).getLike_count());
        // created_on is passed to DensityUtils.getStrTime, and the returned text is shown as is.
        holder.tv_time.setText(DensityUtils.getStrTime(listData.get(position).getCreated_on()));
        // There are three cases. "accepted" shows a green approved label and the like area.
        // "rejected" replaces the label with the rejected image and hides likes. Any other status,
        // including an unknown one, shows a blue under-review label and hides likes. Status must
        // be non-null, since equals is called on it.
        if (listData.get(position).getStatus().equals("accepted")){
            holder.tv_state.setText("已通过");
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.img_unpass.setVisibility(View.GONE);
            holder.tv_state.setTextColor(0xff44b549);
            holder.lin_like.setVisibility(View.VISIBLE);
        }else if (listData.get(position).getStatus().equals("rejected")){
            holder.tv_state.setVisibility(View.GONE);
            holder.img_unpass.setVisibility(View.VISIBLE);

            holder.lin_like.setVisibility(View.GONE);
        }else{
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.img_unpass.setVisibility(View.GONE);
            holder.tv_state.setText("审核中");
            holder.tv_state.setTextColor(0xff2cbceb);

            holder.lin_like.setVisibility(View.GONE);
        }
        // Rejected rows gray out all text and use the plain comment icon. Other rows get blue
        // header text, dark comment text and gray time.
        if (listData.get(position).getStatus().equals("rejected")){
            holder.img_1.setImageResource(R.mipmap.img_comment);
            holder.tv_type1.setTextColor(0xffb1b1b1);
            holder.tv_type2.setTextColor(0xffb1b1b1);
            holder.tv_type3.setTextColor(0xffb1b1b1);
            holder.tv_title.setTextColor(0xffb1b1b1);
            holder.tv_comment.setTextColor(0xffb1b1b1);
            holder.tv_time.setTextColor(0xffb1b1b1);
            // An empty reason hides the reason box, so a rejected row never shows a bare prefix.
            // For reason "spam", it shows the fixed prefix followed by "spam". getReject_reason
            // must not return null.
            if  (listData.get(position).getReject_reason().length()>0){
                holder.tv_reason.setText("拒绝原因:"+listData.get(position).getReject_reason());
                holder.rel_reason.setVisibility(View.VISIBLE);
            }else{
                holder.rel_reason.setVisibility(View.GONE);
            }

        }else{
            holder.img_1.setImageResource(R.mipmap.img_comment_pass);
            holder.tv_type1.setTextColor(0xff4184d7);
            holder.tv_type2.setTextColor(0xff4184d7);
            holder.tv_type3.setTextColor(0xff4184d7);
            holder.tv_title.setTextColor(0xff4184d7);
            holder.tv_comment.setTextColor(0xff333333);
            holder.tv_time.setTextColor(0xff6e6e6e);
            // Hidden here too, because a recycled row may have shown a reason for a rejected item.
            holder.rel_reason.setVisibility(View.GONE);
        }


        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_type1, tv_type2, tv_type3, tv_title, tv_comment,tv_reason,read_like_count, tv_state, tv_time;
        private ImageView img_liked, img_unpass,img_1;
        private LinearLayout lin_like;
        private RelativeLayout rel_reason;
    }

    /**
     * Empty: a response delivered to either callback changes nothing in the adapter.
     */
    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {

    }

    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {

    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the adapter, and that thread must have one, as the main thread does. A message
     * with what 1 shows a network toast, 2 shows a data-error toast, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    Toast.makeText(mContext, "网络不给力!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(mContext, "数据错误!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


}
