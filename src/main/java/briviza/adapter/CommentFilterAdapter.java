/*
 * Lists filter option strings for an AdapterView and marks the one whose index equals pos. That
 * row gets red text and a visible check image, and every other row gets grey text with the image
 * hidden. Rows are recycled through a ViewHolder kept in each view's tag.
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

import java.util.List;

public class CommentFilterAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row, fixed at construction; a value outside 0 to size minus 1
     * leaves no row highlighted.
     */
    private int pos;
    public CommentFilterAdapter(Context context,List<String> list,int pos){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
        this.pos=pos;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        TextView name;
        ImageView selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_comment_filter,null);
            holder.name=(TextView) convertView.findViewById(R.id.item_comment_filter_name);
            holder.selected=(ImageView) convertView.findViewById(R.id.item_comment_filter_selected);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.name.setText(list.get(position));
        // Both branches set the colour and visibility, because a recycled view may come from the
        // highlighted row.
        if(position==pos){
            holder.name.setTextColor(context.getResources().getColor(R.color.red_e5));
            holder.selected.setVisibility(View.VISIBLE);
        }else{
            holder.name.setTextColor(0xFF333333);
            holder.selected.setVisibility(View.GONE);
        }
        return convertView;
    }
}
