/*
 * Lists program chapters through a BaseAdapter; each row shows a title above a horizontal
 * RecyclerView of that chapter's entries, driven by a ProgramContentAdapter. getView reuses rows
 * through a ViewHolder kept in the view's tag and keeps one inner adapter per holder, recording in
 * listPos which chapter that adapter was built for. A tap on an inner entry is forwarded to the
 * onRecyclerViewClickListener with both the chapter index and the entry index, so the caller can
 * change selection state and call refreshData.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.ArticalEntity;

import java.util.List;

public class ProgramChapterAdapter extends BaseAdapter {

    private Context context;
    private List<ArticalEntity.ArticleEntity.SectionsEntity> list;
    private LayoutInflater inflater;

    public ProgramChapterAdapter(Context context, List<ArticalEntity.ArticleEntity.SectionsEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the chapter entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so no layout params from the list are applied to the
            // row's root view.
            convertView = inflater.inflate(R.layout.item_program_chapter, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_chapter_tv_title);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.item_rv_program);
            // The holder is stored as the view's tag so that recycled rows skip the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        // Each holder has its own manager, set to horizontal and reattached on every bind.
        holder.manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(holder.manager);


        // The inner adapter is created when the holder is first bound or rebound to another
        // chapter. Later binds of the same holder to the same chapter only refresh it.
        if (holder.adapter == null || holder.listPos != position) {
            holder.adapter = new ProgramContentAdapter(context, list.get(position).getList());
            holder.recyclerView.setAdapter(holder.adapter);
            holder.listPos = position;
        } else {
            holder.adapter.notifyDataSetChanged();
        }
        // A new listener is set on each bind so that the captured chapter position matches the row
        // being shown.
        holder.adapter.setOnItemListener(new ProgramContentAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(TextView name, TextView time, int pos, ArticalEntity.ArticleEntity.SectionsEntity.ListEntity entity) {
                Log.e("TAG", "OnItemClickListener: "+pos+"path=="+entity.getPath());
                // Forwards the chapter and entry indexes; setListener has to be called before any
                // entry is tapped.
                listener.onItemColorChange(position, pos, entity);
            }
        });

        return convertView;
    }

    public void refreshData(List<ArticalEntity.ArticleEntity.SectionsEntity> newDatas) {
        // Swaps the list reference and redraws every row through getView.
        this.list = newDatas;
        notifyDataSetChanged();
    }


    private class ViewHolder {
        private TextView title;
        ProgramContentAdapter adapter;
        private RecyclerView recyclerView;
        /**
         * Created with the outer adapter's context when the holder is created, one manager per
         * row.
         */
        private LinearLayoutManager manager = new LinearLayoutManager(context);
        private int listPos;
        private int offSetY;
    }

    public void setListener(onRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    private onRecyclerViewClickListener listener;

    public interface onRecyclerViewClickListener {
        void onItemColorChange(int title, int content, ArticalEntity.ArticleEntity.SectionsEntity.ListEntity entity);
    }

}
