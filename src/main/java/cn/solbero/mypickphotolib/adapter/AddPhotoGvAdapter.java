/*
 * Feeds a grid of photo paths, loading each into its cell with Glide and, while fewer than
 * limitCount paths are held, adding one trailing cell for another photo. getCount picks between
 * these two modes and records the choice in isFullNum, which getView reads to tell photo cells
 * from the add cell. A tap on a cell's frame goes to the registered ImgClickListener with a type
 * (1 for the add cell, 0 for a photo) and the position. The cell count comes from itemCount, which
 * is set only in the constructor and in refresh, so a new list must go through refresh to change
 * the grid.
 */
package cn.solbero.mypickphotolib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solbero.mypickphotolib.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class AddPhotoGvAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Size of list as of the constructor or the last refresh; changes made to the list object
     * elsewhere are not seen by getCount.
     */
    int itemCount;
    private boolean isFullNum;
    private int limitCount;
    private ImgClickListener mListener;

    public interface ImgClickListener {
        void setImgClick(int type, int pos);
    }

    public AddPhotoGvAdapter(Context context, List<String> list,int limitCount) {
        this.list = list;
        this.context = context;
        this.limitCount=limitCount;
        this.inflater = LayoutInflater.from(context);
        itemCount=list.size();
    }

    @Override
    public int getCount() {
        // With a limit of 9, three paths give 4 cells (the add cell sits at position 3), while
        // nine or more paths give exactly 9 cells and no add cell.
        if (itemCount<limitCount){
            isFullNum=false;
            return (itemCount+1);
        }else {
            isFullNum=true;
            return limitCount;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gv_imgs, parent, false);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_gv_img);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.item_gv_intro);
            viewHolder.fm = (FrameLayout) convertView.findViewById(R.id.item_fm);
            viewHolder.defaultImg=(ImageView)convertView.findViewById(R.id.image_default);
            viewHolder.ll=(LinearLayout)convertView.findViewById(R.id.empty_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // type 1 marks the trailing "add photo" cell, 0 a regular image
        int type;
        if (isFullNum){
            Glide.with(context).load(list.get(position)).into(viewHolder.img);
            viewHolder.ll.setVisibility(View.GONE);
            type=0;
        }else {
            // The last cell is the add cell, and its position equals the number of photos: with 3
            // photos and a limit of 9 it reads 3/9, and with no photos (count 1) it shows the
            // placeholder text instead.
            if(this.getCount()-1 == position ){
                type =1;
                if (this.getCount()==1){
                    viewHolder.tv.setText("添加照片");

                }else {

                    viewHolder.tv.setText(position+"/"+limitCount);
                }
                // A recycled view may still hold an earlier photo, so the add cell clears it
                // before showing its overlay.
                Glide.with(context).clear(viewHolder.img);
                viewHolder.ll.setVisibility(View.VISIBLE);
            }else {
                type =0;
                Glide.with(context).load(list.get(position)).into(viewHolder.img);
                viewHolder.ll.setVisibility(View.GONE);
            }
        }


        // The click handler needs an effectively final copy of the type chosen above.
        final int finalType = type;
        viewHolder.fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setImgClick(finalType, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Views looked up once per inflated cell and kept in its tag, so recycled cells skip
     * findViewById.
     */
    private static class ViewHolder {
        ImageView img;
        TextView tv;
        FrameLayout fm;
        ImageView defaultImg;
        LinearLayout ll;
    }

    public void refresh(List<String> newList) {
        this.list = newList;
        itemCount=newList.size();
        notifyDataSetChanged();
    }

    public void setImgListener(ImgClickListener listener) {
        mListener = listener;
    }
}
