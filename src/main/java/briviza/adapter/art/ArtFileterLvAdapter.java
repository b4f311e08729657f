/*
 * Shows a list of filter groups, each row a title above a grid of options, and tracks the chosen
 * option of every row. The constructor seeds three parallel per-row lists (display label, chosen
 * option id, chosen grid index), using flat for row 0 and position for every other row. A grid tap
 * in getView overwrites that row's slot in all three lists. clearChoose resets the lists, and
 * setConfirm passes them to the CallBack, which must be registered with setCallBack first.
 */
package briviza.adapter.art;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.FilterArtAllEntity;
import briviza.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ArtFileterLvAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<FilterArtAllEntity.ListEntity> list;
    private Context context;
    /**
     * strList, idList and posList hold one entry per row in row order; every update removes and
     * re-adds at the same index, so all three keep list.size() entries.
     */
    List<String> strList = new ArrayList<>();
    List<Integer> idList = new ArrayList<>();
    /**
     * Receives two entries in the constructor, flat and then position.
     */
    List<Integer> positionList = new ArrayList<>();
    List<Integer> posList = new ArrayList<>();
    CallBack callBack;
    /**
     * The ViewHolder bound most recently in getView; clearChoose resets the grid adapter of this
     * one row only.
     */
    private ViewHolder holders;
    public ArtFileterLvAdapter(Context context, List<FilterArtAllEntity.ListEntity> list,int position,int flat){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        for(int i = 0;i < list.size(); i++){
            strList.add("全部");
            // Math.max clamps an unset index of -1 to 0, so the first option's id is recorded
            // while posList keeps the raw -1; e.g. flat = -1 gives idList[0] = id of option 0 and
            // posList[0] = -1.
            idList.add(list.get(i).getFilterList().get(Math.max(i == 0 ? flat : position, 0)).getId());
            posList.add(i == 0 ? flat : position);
        }
        positionList.add(flat);
        positionList.add(position);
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
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: the holder is stored as the view's tag and read back on reuse, so
        // findViewById runs only when a row is first inflated.
        if (convertview == null){
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_art_filter_lv,null);
            holder.title = (TextView)convertview.findViewById(R.id.id_art_filter_lv_total_title);
            holder.gridView = (MyGridView) convertview.findViewById(R.id.id_art_filter_lv_gv);

            convertview.setTag(holder);
        }else {
            holder = (ViewHolder) convertview.getTag();
        }
        holders = holder;
        holder.title.setText(list.get(position).getTitle());
        // Every bind builds a fresh grid adapter from posList, so the highlight follows the
        // taps recorded in posList.
        holder.adapter = new ArtFilterGvAdapter(context,list.get(position).getFilterList(),posList.get(position));
        holder.gridView.setAdapter(holder.adapter);
        // The anonymous listener needs a final reference; it also captures this bind's position,
        // and a new listener replaces the old one on every bind, so a recycled row updates its
        // current row's slots.
        final ViewHolder finalHolder = holder;
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid highlight moves first, then the same index in each list is set to
                // option i's name, id and grid index.
                finalHolder.adapter.changeState(i);
                strList.remove(position);
                strList.add(position,list.get(position).getFilterList().get(i).getName());
                idList.remove(position);
                idList.add(position,list.get(position).getFilterList().get(i).getId());
                posList.remove(position);
                posList.add(position,i);
            }
        });
        return convertview;
    }
    private static class ViewHolder{
        private TextView title;
        private MyGridView gridView;
        private ArtFilterGvAdapter adapter;
    }

    /**
     * This writes its own label into every slot, not the constructor's default, and sets the id
     * and grid index back to -1, in positionList too, so the rebuilt grids show no old choice.
     */
    public void clearChoose(){
        for(int i = 0;i < list.size(); i++){
            strList.remove(i);
            strList.add(i,"鄞州全区");
            idList.remove(i);
            idList.add(i,-1);
            posList.remove(i);
            posList.add(i,-1);
            positionList.remove(i);
            positionList.add(i,-1);
        }
        // Requires getView to have run at least once, or holders is null; notifyDataSetChanged
        // then rebinds every row with grids built from the reset posList.
        holders.adapter.resetState();
        notifyDataSetChanged();
    }
    public void setConfirm(){
        // Hands over the adapter's own lists, so later taps keep changing what the callback
        // received.
        callBack.setResult(strList,idList,posList);
    }
    /**
     * Receives the per-row labels, option ids and grid indices, each list indexed by row.
     */
    public interface CallBack{
        void setResult(List<String> strList,List<Integer> idList,List<Integer> posList);
    }
    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }
}
