/*
 * Loads the museum home list with one GET to "/home" while a request dialog shows, then turns each
 * returned HomeListBean into a MuseumEntity and shows the entities in a two-column grid where the
 * first three span both columns. The success callback stores the parsed list, hands it to
 * SetContent, and posts message 1 to the handler when the list is non-empty. The handler then runs
 * initDate before showList, because the adapter and the span lookup both read mList. A language
 * label shows the saved language name, and picking one in an action sheet updates the label, the
 * resources' locale and the saved preference. Tapping a grid cell opens TestMainActivity for that
 * destination.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.belnotro.adapter.MuseumAdapter;
import com.belnotro.bean.MuseumEntity;
import com.belnotro.util.DialogFactory;
import com.belnotro.widget.ActionSheetDialog;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.misaza.bwg.com.belnotro.bean.HomeListBean;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * Network results arrive through YWDAPI.RequestCallback. onFailure hides the request dialog opened
 * in ApiForGetMuseum, and OnSuccess hides it after handling the "home" response.
 */
public class MuseumHomeActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * The view fields are filled by the generated binding when ButterKnife.bind runs in onCreate,
     * so they are null before that call.
     */
    @BindView(R.id.btn_bwg_back)
    ImageButton btnBwgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_bwg_search)
    ImageButton btnBwgSearch;
    @BindView(R.id.museum_recycler)
    RecyclerView museumRecycler;
    @BindView(R.id.museum_qr_code)
    ImageView museumQrCode;
    MuseumAdapter adapter;
    GridLayoutManager manager;
    /**
     * Holds the parsed server rows and is replaced as a whole by each handled "home" response.
     */
    private List<HomeListBean> homeList = new ArrayList<>();
    /**
     * Holds the display rows built from homeList by initDate. The same list object is given to
     * MuseumAdapter and read by the span lookup, so it has to be filled before showList attaches
     * them.
     */
    private List<MuseumEntity> mList = new ArrayList<>();
    @BindView(R.id.btn_switch_language)
    TextView btnSwitchLanguage;
    /**
     * Wraps the "saveUser" preferences. It is created in onCreate before initEvent reads the saved
     * language from it.
     */
    SharePreferenceUtil util;
    /**
     * Holds the last code picked in the action sheet, which is passed on to changeAppLanguage.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.activity_museum_home);
        // Binding comes after setContentView so the looked-up views already exist in the layout.
        ButterKnife.bind(this);
        util = new SharePreferenceUtil(MuseumHomeActivity.this, "saveUser");
        // Only starts the request; the list is built later from OnSuccess, while initEvent runs at
        // once.
        ApiForGetMuseum();
        initEvent();
    }

    private void ApiForGetMuseum() {
        // The dialog shown here is hidden in onFailure, or in OnSuccess for the "home" tag.
        DialogFactory.showRequestDialog(this);
        // The "home" tag set here is what OnSuccess checks to recognise this response.
        YWDAPI.Get("/home")
                .setTag("home")
                .setBelong("bwg")
                .setCallback(this)
                .execute();
    }

    private void initEvent() {
        // When no language code is saved, the label follows getFirstLanguage instead; for example,
        // a first language of "en" with nothing saved shows "English".
        if (util.getLanguage().equals("")) {
            // In this branch Chinese is matched as "zh", unlike the "ch" saved by
            // changeAppLanguage, and any unmatched code shows 简体中文.
            if (util.getFirstLanguage().equals("zh")) {
                btnSwitchLanguage.setText("简体中文");
            } else if (util.getFirstLanguage().equals("en")) {
                btnSwitchLanguage.setText("English");
            } else if (util.getFirstLanguage().equals("jp")) {
                btnSwitchLanguage.setText("日本語");
            } else if (util.getFirstLanguage().equals("kr")) {
                btnSwitchLanguage.setText("한국어");
            } else {
                btnSwitchLanguage.setText("简体中文");
            }
        } else {
            // The saved codes are the ones written by changeAppLanguage from the action sheet: ch,
            // en, jp or kr.
            if (util.getLanguage().equals("ch")) {
                btnSwitchLanguage.setText("简体中文");
            } else if (util.getLanguage().equals("en")) {
                btnSwitchLanguage.setText("English");
            } else if (util.getLanguage().equals("jp")) {
                btnSwitchLanguage.setText("日本語");
            } else if (util.getLanguage().equals("kr")) {
                btnSwitchLanguage.setText("한국어");
            } else {
                btnSwitchLanguage.setText("简体中文");
            }
        }
    }

    @OnClick({R.id.btn_bwg_back, R.id.btn_bwg_search, R.id.btn_switch_language, R.id.museum_qr_code})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the four cases are the ids listed in @OnClick.
        switch (view.getId()) {
            case R.id.btn_bwg_back:
                finish();
                break;
            case R.id.btn_bwg_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btn_switch_language:
                presentActionSheetDialog();
                break;
            case R.id.museum_qr_code:
                startActivity(new Intent(this, ZXingCaptureActivity.class));
                // Called right after startActivity so that the scanner screen slides up while this
                // screen stays still.
                overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                break;
        }
    }

    @Override
    public void onFailure(String error, int errorCode, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        if (request.getTag() == "home") {
            Logger.e(jsonObject.toString());
            // The parsed list replaces homeList and is also handed to SetContent for use
            // elsewhere.
            homeList = JSONContents.listHome(jsonObject.toString());
            SetContent.setListData(homeList);
            if (homeList.size() > 0) {
                // The handler was created on the main thread, so posting to it moves the list
                // building onto that thread whichever thread delivered the callback.
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
            DialogFactory.hideRequestDialog();
        }
    }


    /**
     * Message 1 builds and shows the grid. Message 0, sent for an empty list, and any other code
     * leave the screen as it is.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    // initDate has to run first, since showList's adapter and span lookup both
                    // index into mList.
                    initDate();
                    showList();
                    break;

                default:

            }
        }

        ;
    };

    private void showList() {
        // The grid has two spans per row, and the span lookup below decides how many of them each
        // item uses.
        manager = new GridLayoutManager(this, 2);
        museumRecycler.setItemAnimator(new DefaultItemAnimator());
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // A type 0 item fills both spans and a type 1 item fills one. With five rows typed
                // 0,0,0,1,1, rows 0 to 2 each take a whole line and rows 3 and 4 share the fourth
                // line.
                if (mList.get(i).getType() == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        museumRecycler.setLayoutManager(manager);
        // The adapter gets the mList reference itself, so it shows exactly the entities initDate
        // added.
        adapter = new MuseumAdapter(this, mList);
        museumRecycler.setAdapter(adapter);
        adapter.setLinstener(new MuseumAdapter.OnItemClickLinstener() {
            @Override
            public void OnItemClick(MuseumEntity museumEntity, int position) {
                // TestMainActivity receives the destination as the extras dest_name and dest_id,
                // with type set to "dest".
                String destid = museumEntity.getDestid();
                Bundle bundle = new Bundle();
                bundle.putString("dest_name", museumEntity.getName());
                bundle.putString("dest_id", destid);
                bundle.putString("type", "dest");
                Intent intent = new Intent(MuseumHomeActivity.this, TestMainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void initDate() {
        // Copies each field of a server row into a new entity, in server order, and appends it to
        // mList.
        for (int i = 0; i < homeList.size(); i++) {
            MuseumEntity entity = new MuseumEntity();
            entity.setAddress(homeList.get(i).getAddress());
            entity.setBaidu_lnglat(homeList.get(i).getBaidu_lnglat());
            entity.setCover(homeList.get(i).getCover());
            entity.setDestid(homeList.get(i).getDestid());
            entity.setName(homeList.get(i).getName());
            entity.setTip(homeList.get(i).getTip());
            entity.setTicket(homeList.get(i).getTicket());
            // Only the first three rows, at indexes 0 to 2, become full-width type 0 cells; from
            // index 3 on they are half-width.
            if (i < 3) {
                entity.setType(0);
            } else {
                entity.setType(1);
            }
            mList.add(entity);
        }
    }

    /**
     * Any code other than ch, en, jp or kr falls back to Locale.getDefault(), but the code is
     * still saved as given. Views already inflated keep their text; only resources loaded
     * afterwards use the new locale.
     */
    public void changeAppLanguage(Resources resources, String language) {
//        语言：
//        中文简体          ch
//        英文              en
//        日文              jp
//        韩文               kr
        Configuration configuration = resources.getConfiguration();
        // The display metrics are passed unchanged to updateConfiguration along with the new
        // locale.
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (language.equals("ch")) {//中文简体
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.equals("jp")) {
            configuration.locale = Locale.JAPANESE;
        } else if (language.equals("kr")) {
            configuration.locale = Locale.KOREAN;
        } else {//系统默认
            configuration.locale = Locale.getDefault();
        }
        //应用语言
        resources.updateConfiguration(configuration, dm);
        // Saving the code lets initEvent show the matching label the next time this screen opens.
        util.setLanguage(language);
    }

    /**
     * 重启当前的Activity
     */
    private void reStartActivity() {
        finish();
        // With these flags the current task is cleared and the new instance starts in a fresh
        // task, so only this screen remains on the back stack.
        Intent intent=new Intent(MuseumHomeActivity.this,MuseumHomeActivity.class);
        //在清空的新任务栈中启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Each of the four items runs the same three steps: store its code in language, set the label,
     * and apply the code through changeAppLanguage. The sheet can be dismissed with back or an
     * outside tap without changing anything.
     */
    private void presentActionSheetDialog() {
        new ActionSheetDialog(this).build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("请您选择切换的语言")
                .addSheetItem("简体中文", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The code is stored before changeAppLanguage runs because it is
                                // passed to that call as its argument.
                                language = "ch";
                                btnSwitchLanguage.setText("简体中文");
                                changeAppLanguage(getResources(), language);
                            }
                        })
                .addSheetItem("English", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                language = "en";
                                btnSwitchLanguage.setText("English");
                                changeAppLanguage(getResources(), language);
                            }
                        })
                .addSheetItem("日本語", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                language = "jp";
                                btnSwitchLanguage.setText("日本語");
                                changeAppLanguage(getResources(), language);
                            }
                        })
                .addSheetItem("한국어",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                language = "kr";
                                btnSwitchLanguage.setText("한국어");
                                changeAppLanguage(getResources(), language);
                            }
                        }).show();
    }
}
