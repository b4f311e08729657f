/*
 * Shows a grid of filter options in which one cell is highlighted. vector holds one flag per
 * option. The constructor sets the flag at the start index, treating -1 as 0, and getView paints
 * each cell from its flag. changeState and resetState move the flag and redraw.
 */
package briviza.adapter.art;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.FilterArtAllEntity;

import java.util.List;
import java.util.Vector;

public class ArtFilterGvAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<FilterArtAllEntity.ListEntity.FilterListEntity> list;
    /**
     * Index of the flag set most recently; the constructor never leaves it at -1.
     */
    private int lastPosition = 0;
    private Vector<Boolean> vector = new Vector<>();
    public ArtFilterGvAdapter(Context context, List<FilterArtAllEntity.ListEntity.FilterListEntity> list, int position){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // A start index of -1 means no choice yet, so option 0 is highlighted; e.g. position -1
        // with three options gives flags [true, false, false].
        if(position == -1){
            lastPosition = 0;
        }else {
            lastPosition = position;
        }
        for(int i = 0;i < list.size();i++){
            if(lastPosition == i){
                vector.add(true);
            }else {
                vector.add(false);
            }
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        View view = convertview;
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_art_gv,null);
            holder.ll = (LinearLayout)view.findViewById(R.id.item_art_filter_gv_ll);
            holder.name = (TextView)view.findViewById(R.id.item_art_filter_gv_name);

            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        holder.name.setText(list.get(position).getName());
        // A set flag gives the selected shape and red_e5 text; a cleared one gives the reset shape
        // and grey text.
        if(vector.elementAt(position)){
            holder.ll.setBackgroundResource(R.drawable.shape_filter_seleted);
            holder.name.setTextColor(context.getResources().getColor(R.color.red_e5));
        }else {
            holder.ll.setBackgroundResource(R.drawable.shape_reset);
            holder.name.setTextColor(0xff666666);
        }
        return view;
    }


    private static class ViewHolder{
        private LinearLayout ll;
        private TextView name;
    }
    /**
     * Clears the previous flag, then toggles the tapped one; e.g. flags [T, F, F], tap 2 gives [F,
     * F, T] and lastPosition 2. Tapping the selected cell clears it and toggles it back, so it
     * stays selected.
     */
    public void changeState(int position){
        if(lastPosition != -1)
            vector.setElementAt(false,lastPosition);
        vector.setElementAt(!vector.elementAt(position),position);
        lastPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight back to option 0; if option 0 was already selected, it is cleared and
     * toggled back to true. The grid needs at least one option because elementAt(0) is read.
     */
    public void resetState() {
        if (lastPosition != -1) vector.setElementAt(false, lastPosition);
        vector.setElementAt(!vector.elementAt(0), 0);
        lastPosition = 0;
        notifyDataSetChanged();
    }
}
