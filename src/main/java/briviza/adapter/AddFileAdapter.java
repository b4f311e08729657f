/*
 * Keeps the cell count one above the list size so a trailing add cell always exists, even for an
 * empty list. getView picks the cell kind from the position, loads the resource image by path or
 * by drawable id depending on the mode, and wires click handlers that all forward to the one
 * listener given to setImgListener. Any mode other than 0 takes the drawable-id branch.
 * refreshList swaps in a new list and redraws.
 */
package briviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.ResEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 上传资源的网格：每个资源一格（带删除），末尾一格用于添加。mode 0 显示图片路径，mode 1 显示资源图标和名称。
 * 点击回调 setImgClick(type, position)：type 0 为已有资源，1 为添加格。
 */
public class AddFileAdapter extends BaseAdapter {
    private Context context;
    private List<ResEntity> list;
    private int mode;
    private LayoutInflater inflater;
    /**
     * Null until setImgListener is called; every handler checks it, so taps before then are
     * ignored.
     */
    private ImgClickListener mListener;

    public interface ImgClickListener {
        void setImgClick(int type, int position);

        void setDeleteClick(int position);
    }

    public AddFileAdapter(Context context, List<ResEntity> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: three resources give four cells, positions 0 to 2 for resources and 3 for the
        // add cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing entity, so it yields null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_file, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.item_add_file_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_add_file_name);
            holder.delete = (ImageView) convertView.findViewById(R.id.item_add_file_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int type;
        // type is captured by the click handler below, so it is final and set on both branches.
        if (position == list.size()) {
            type = 1;
            // Clearing first cancels any Glide load still pending for this recycled view, which
            // could otherwise finish later and cover the add icon.
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.mipmap.add_pic);
            holder.name.setText("添加");
            // Hiding delete also hides any delete handler left over from a resource this recycled
            // view showed before.
            holder.delete.setVisibility(View.GONE);
        } else {
            type = 0;
            ResEntity entity = list.get(position);
            if (mode == 0) {
                Glide.with(context).load(entity.getPath()).apply(GlideUtils.options).into(holder.img);
            } else {
                // Same reason as for the add cell: a pending path load must not replace the
                // drawable set next.
                Glide.with(context).clear(holder.img);
                holder.img.setImageResource(entity.getResPath());
            }
            holder.name.setText(entity.getName());
            holder.delete.setVisibility(View.VISIBLE);
            // Re-set on every bind so a recycled view reports its current position, not the one it
            // showed earlier.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.setDeleteClick(position);
                    }
                }
            });
        }
        // Set for both cell kinds on every bind, so a recycled view never keeps an old type or
        // position.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setImgClick(type, position);
                }
            }
        });
        return convertView;
    }

    public void refreshList(List<ResEntity> newList) {
        // Stores the reference without copying, so later changes to newList show after the next
        // notify.
        this.list = newList;
        notifyDataSetChanged();
    }

    public void setImgListener(ImgClickListener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        ImageView delete;
    }
}
