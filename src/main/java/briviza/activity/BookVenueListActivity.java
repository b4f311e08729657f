/*
 * Lists venues in tabs: a leading "全部" tab followed by one tab per category. onCreate shows a
 * loading dialog and requests "/gym/categorys". The success callback parses the reply into entity
 * and posts message 0 to the handler, which calls initEvent on the main thread. initEvent builds
 * the titles, the tab entries and one VenueFragment per tab, then hands them to the tab layout,
 * which shows the selected fragment inside fl_change.
 */
package briviza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.bean.TabEntity;
import briviza.bean.VenueCategoryEntity;
import briviza.fragment.VenueFragment;
import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class BookVenueListActivity extends AppCompatActivity implements YWDAPI.RequestCallback {
    @BindView(R.id.venue_list_back)
    RelativeLayout venueListBack;
    @BindView(R.id.id_tab_view)
    CommonTabLayout idTabView;
    /**
     * Index 0 is the "全部" entry and index i+1 holds category i, so titles are offset by one from
     * entity.getCategorys().
     */
    private List<String> titleList = new ArrayList<>();
    @BindView(R.id.fl_change)
    FrameLayout flChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_venue_list);
        ButterKnife.bind(this);
        DialogFactory.showMainDialog(this);
        ApiGetType();

    }

    /**
     * Both icon arrays have four entries, and each tab picks its icon by index modulo that length.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,};
    private int[] mIconSelectIds = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * The request's tag is what lets OnSuccess recognise this reply.
     */
    private void ApiGetType() {
        YWDAPI.Get("/gym/categorys").setTag("categorys").setCallback(this).execute();
    }

    /**
     * Empty until a successful reply replaces it; initEvent reads its category list.
     */
    VenueCategoryEntity entity = new VenueCategoryEntity();

    /**
     * Message 0 builds the tabs, unless the screen is finishing, and closes the dialog. Message 1
     * only closes it, so a failed load leaves no tabs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    /*获取的数据*/
                    // A reply that arrives after the user has left builds no tabs on the closed screen.
                    if (!BookVenueListActivity.this.isFinishing()) {
                        initEvent();
                    }
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;

            }
        }
    };

    /**
     * Fills the three parallel lists so that position i in each describes the same tab. For
     * example, categories A (id 7) and B (id 9) give the titles "全部", "A" and "B", and the
     * fragments newInstance(0, "全部"), newInstance(7, "A") and newInstance(9, "B").
     */
    private void initEvent() {
        titleList.add(0, "全部");
        for (int i = 0; i < entity.getCategorys().size(); i++) {
            titleList.add(i + 1, entity.getCategorys().get(i).getName());
        }
        for (int i = 0; i < titleList.size(); i++) {
            // there may be more tabs than icons, so the icons repeat
            mTabEntities.add(new TabEntity(titleList.get(i), mIconSelectIds[i % mIconSelectIds.length],
                    mIconUnselectIds[i % mIconUnselectIds.length]));
        }
        for (int i = 0; i < titleList.size(); i++) {
            // The first tab passes its index, 0, as the id; each later tab uses category i-1
            // because of the leading entry.
            if (i == 0) {
                mFragments.add(VenueFragment.newInstance(i, "全部"));
            } else {
                mFragments.add(VenueFragment.newInstance(entity.getCategorys().get(i - 1).getCategoryid(), entity.getCategorys().get(i - 1).getName()));
            }
        }

        // The tab entries and fragments must have the same length and order, because tab i
        // switches fl_change to fragment i.
        idTabView.setTabData(mTabEntities, this, R.id.fl_change, mFragments);
    }

    @OnClick(R.id.venue_list_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onFailure(String e, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * The reply is parsed here but applied only in the handler, which keeps the tab building on
     * the main thread.
     */
    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "categorys") {
            Log.e("TAG", "OnSuccess: " + result.toString());
            entity = new Gson().fromJson(result.toString(), VenueCategoryEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }
}
