/*
 * A popup that lists filter choices taken from a FilterArtAllEntity in an ArtFileterLvAdapter,
 * with reset and confirm buttons. Reset clears the adapter's choices. Confirm calls the adapter's
 * setConfirm and closes the popup. When the adapter reports a result through CallBack.setResult,
 * the popup broadcasts ArtDetailFragment.action carrying the entity's type and id plus two
 * selected ids, then hands the selected positions to the onRecodeListener. The panel slides down
 * on show and back up on exit.
 */
package briviza.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.adapter.art.ArtFileterLvAdapter;
import briviza.bean.FilterArtAllEntity;
import briviza.fragment.ArtDetailFragment;
import briviza.utils.DimensUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import razerdp.basepopup.BasePopupWindow;

public class ArtFilterPopup extends BasePopupWindow {


    private TextView btn_confirm;
    private TextView btn_reset;
    private ListView myListView;
    ArtFileterLvAdapter adapter;
    Set<Integer> set = new HashSet<>();
    FilterArtAllEntity entity;
    onRecodeListener onRecodeListener;


    public ArtFilterPopup(Activity context, FilterArtAllEntity entity, int i, int j) {
        super(context);
        this.entity = entity;

        // The back key does not close the popup, but a touch outside it does.
        setBackPressEnable(false);
        setDismissWhenTouchOuside(true);
        myListView = (ListView) findViewById(R.id.id_art_filter_lv);
        btn_confirm = (TextView) findViewById(R.id.id_art_filter_btn_confirm);
        btn_reset = (TextView) findViewById(R.id.id_art_filter_btn_reset);



        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               adapter.clearChoose();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结果通知给Fragment
                adapter.setConfirm();
                dismiss();

            }
        });


        // i and j are passed to the adapter unchanged.
        adapter = new ArtFileterLvAdapter(context, entity.getList(),i,j);
        myListView.setAdapter(adapter);
        adapter.setCallBack(new ArtFileterLvAdapter.CallBack() {
            @Override
            public void setResult(List<String> strList, List<Integer> idList,List<Integer> positionList) {
                Intent intent = new Intent();
                intent.setAction(ArtDetailFragment.action);
                Bundle bundle = new Bundle();
                bundle.putString("type", entity.getType());
                bundle.putInt("id", entity.getId());
                // Index 0 of idList goes out as subcategoryid and index 1 as areaid.
                bundle.putInt("subcategoryid", idList.get(0));
                bundle.putInt("areaid", idList.get(1));
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
                // There is no null check, so setOnRecodeListener must be called before a result
                // can arrive.
                onRecodeListener.onRecode(positionList);
                Log.e("TAG", "click filter: strList = (" + strList.get(0) + "," + strList.get(1) + ")\n" +
                        "idList = (" + idList.get(0) + "," + idList.get(1) + ")\n" +
                        "posList = ("+positionList.get(0)+","+positionList.get(1)+")\n");
            }

        });
    }

    public void setOnRecodeListener(onRecodeListener onRecodeListener){
        this.onRecodeListener=onRecodeListener;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    /*设置主布局*/
    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_art_filter);
    }

    /*设置动画view*/
    @Override
    public View initAnimaView() {
        return findViewById(R.id.id_art_filter);
    }

    @Override
    protected Animation initShowAnimation() {
        // The panel starts 350 dp above its place and slides down over 450 ms. With tension 0, the
        // OvershootInterpolator reduces to (t-1)^3+1, which eases out without passing the end
        // point. At t=0.5 it gives 0.875.
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, -DimensUtils.dipToPx(getContext(), 350), 0);
        showAnim.setDuration(450);
        showAnim.setInterpolator(new OvershootInterpolator(0));
        return showAnim;
    }

    @Override
    protected Animation initExitAnimation() {
        // The exit slides the panel 500 dp upward in 250 ms, using the same ease-out curve.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DimensUtils.dipToPx(getContext(), 500));
        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new OvershootInterpolator(0));
        return translateAnimation;
    }

    public interface onRecodeListener{
        void onRecode(List<Integer> list);
    }
}
