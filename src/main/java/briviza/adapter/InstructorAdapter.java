/*
 * Shows an instructor list in a RecyclerView, one item_culture_people row per entry of the
 * caller's list. onCreateViewHolder inflates the row and lets ButterKnife fill the holder;
 * onBindViewHolder then copies the entry's fields into it, loading the photo as a circle through
 * Glide and joining the type list into one line. The list is kept by reference and read by
 * position, so its size sets the row count.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.VenueInfoEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 教练适配器
 */

public class InstructorAdapter extends RecyclerView.Adapter<InstructorAdapter.ViewHolder>{

    private Context context;
    private List<VenueInfoEntity.StadiumEntity.InstructorsEntity> list;
    private LayoutInflater inflater;

    public InstructorAdapter(Context context, List<VenueInfoEntity.StadiumEntity.InstructorsEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public InstructorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_culture_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InstructorAdapter.ViewHolder holder, int position) {
        // GlideUtils.circle_options supplies the request options here, unlike the plain options
        // used by the other adapters in this package.
        Glide.with(context)
                .load(list.get(position).getPhoto())
                .apply(GlideUtils.circle_options)
                .into(holder.itemCulturePeopleAvatar);
        holder.itemCulturePeopleName.setText(list.get(position).getName());
        holder.itemCulturePeopleSex.setText(list.get(position).getGender());
        //拼装 类型列表
        String tempType = "";
        for(String str : list.get(position).getTypes()){
            tempType += str + "/";
        }
        // The length check keeps substring from being called with an end index of -1 when there
        // were no types.
        if (tempType.length() > 0) {
            tempType = tempType.substring(0,tempType.length() - 1);
        }
        holder.itemCulturePeopleType.setText(tempType);

        // Concatenation with a fixed suffix turns the age into text, so setText receives a
        // CharSequence whatever type getAge returns, rather than an int that would be read as a
        // resource id.
        holder.itemCulturePeopleAge.setText(list.get(position).getAge() + "岁");
        holder.itemCulturePeopleLevel.setText(list.get(position).getLevel());
        holder.itemCulturePeoplePhone.setText(list.get(position).getPhone());
        holder.itemCulturePeopleJob.setText(list.get(position).getJob());
        holder.itemCulturePeopleRemark.setText(list.get(position).getMemo());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_culture_people_avatar)
        ImageView itemCulturePeopleAvatar;
        @BindView(R.id.item_culture_people_name)
        TextView itemCulturePeopleName;
        @BindView(R.id.item_culture_people_sex)
        TextView itemCulturePeopleSex;
        @BindView(R.id.item_culture_people_type)
        TextView itemCulturePeopleType;
        @BindView(R.id.item_culture_people_age)
        TextView itemCulturePeopleAge;
        @BindView(R.id.item_culture_people_level)
        TextView itemCulturePeopleLevel;
        @BindView(R.id.item_culture_people_phone)
        TextView itemCulturePeoplePhone;
        @BindView(R.id.item_culture_people_job)
        TextView itemCulturePeopleJob;
        @BindView(R.id.item_culture_people_remark)
        TextView itemCulturePeopleRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
