package org.misaza.whgl.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.belnotro.util.CircularImage;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.io.ByteArrayOutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.misaza.whgl.com.tripbe.phone.LetterIndexView;
import org.misaza.whgl.com.tripbe.phone.PhoneAdapter;
import org.misaza.whgl.com.tripbe.phone.PhoneBean;
import org.misaza.whgl.com.tripbe.phone.PinnedSectionListView;
import org.misaza.whgl.com.belnotro.bean.AddressBook;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class LinkmanActivity extends Fragment implements YWDAPI.RequestCallback, PullToRefreshListLayout.OnRefreshListener {
    LetterIndexView letterIndexView;
    PinnedSectionListView listView;
    TextView txt_center;

    private ArrayList<PhoneBean> list_all = new ArrayList<PhoneBean>();    //所有数据

    private List<AddressBook> list_all_address = new ArrayList<>();

    private ArrayList<PhoneBean> list_show = new ArrayList<PhoneBean>();  //显示数据
    public HashMap<String, Integer> map_IsHead = new HashMap<String, Integer>();/*相同规则的列表，存放对应规则的第一条的下标*/

    private YWDApplication app;
    private CircularImage im_avatar;
    private PhoneAdapter adapter;
    private PullToRefreshListLayout refresh_view;
    PullToRefreshListLayout spullToRefreshLayout;
    private RelativeLayout rel_top;
    private LinearLayout lin_fail;
    private TextView tv_add;
    private TextView user_phone, user_name;

    public static final int TITLE = 1;
    public static final int ITEM = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_linkman_whgl, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh_view = (PullToRefreshListLayout) getView().findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        app = (YWDApplication) getActivity().getApplicationContext();
        im_avatar = (CircularImage) getView().findViewById(R.id.im_avatar);
        listView = (PinnedSectionListView) getView().findViewById(R.id.phone_listview);
        letterIndexView = (LetterIndexView) getView().findViewById(R.id.phone_LetterIndexView);
        txt_center = (TextView) getView().findViewById(R.id.phone_txt_center);
        lin_fail = (LinearLayout) getView().findViewById(R.id.lin_fail);
        tv_add = (TextView) getView().findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/api/whhm/hm/addressbooks").setTag("get_all").addParam("all", "1").setCallback(LinkmanActivity.this).execute();
            }
        });
        rel_top = (RelativeLayout) getView().findViewById(R.id.rel_top);
        rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyDetailActivity.class);
                startActivity(intent);
            }
        });
        user_name = (TextView) getView().findViewById(R.id.user_name);
        user_phone = (TextView) getView().findViewById(R.id.user_phone);

        // Device numbers are loaded before any request is sent, so the compare in handler case 1
        // has a full cache.
        getPhoneContacts();

        initView();
    }

    private void initView() {
        letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String letter) {
                txt_center.setVisibility(View.VISIBLE);
                txt_center.setText(letter);
                // Letters without a group leave the list where it is, but the overlay letter is
                // still shown.
                if (adapter != null && adapter.map_IsHead.containsKey(letter)) {
                    listView.setSelection(adapter.map_IsHead.get(letter));
                }
            }

            @Override
            public void touchFinish() {
                txt_center.setVisibility(View.GONE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only ITEM rows (type 0) open details, and title rows are ignored. Positions
                // index list_show directly because the adapter is built on that same list.
                if (list_show.get(position).getType() == ITEM) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list_show.get(position).getId());
                    Intent intent = new Intent(getActivity(), LinkmanDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Toast.makeText(getActivity(), list_show.get(position).getName(), Toast.LENGTH_LONG).show();
                }
            }
        });

        YWDAPI.Get("/api/whhm/hm/addressbooks")
                .setTag("addressbooks")
                .setCallback(this)
                .execute();
    }


    /*
    初始化数据
     */
    protected void initData() {
        // Rebuilds list_show from list_all: sorted members with a TITLE row placed before the
        // first member of each head char. For sorted heads A, A, B the result is [title A, a1, a2,
        // title B, b1] and map_IsHead is {A: 0, B: 3}.
        list_show.clear();
        map_IsHead.clear();
        MemberSortUtil spu = new MemberSortUtil();

        // Sorts list_all in place, so members with the same head char end up next to each other
        // and each title row is created only once.
        Collections.sort(list_all, spu);

        for (int i = 0; i < list_all.size(); i++) {
            boolean isjump = false;
            PhoneBean pb = list_all.get(i);
            if (!map_IsHead.containsKey(pb.getHeadChar())) {   //不包含当前规则
                // The title row copies the first member's fields but has type TITLE, so the
                // adapter can tell it apart from member rows.
                PhoneBean pbChar = new PhoneBean();
                pbChar.setName(pb.getName());
                pbChar.setType(TITLE);
                pbChar.setAvatar(pb.getAvatar());
                pbChar.setPhone_mobile(pb.getPhone_mobile());
                pbChar.setPhone(pb.getPhone());
                pbChar.setPosition(pb.getPosition());
                pbChar.setDepartment(pb.getDepartment());

                list_show.add(pbChar);
                // Stores the index of the title row within list_show, which is also the list
                // position that the letter index jumps to.
                map_IsHead.put(pbChar.getHeadChar(), list_show.size() - 1);
                isjump = false;
            } else {
                isjump = true;
            }
            if (isjump) {

                pb.setOnlyOne(false);
            } else {

                // Only the first member after a title row gets onlyOne true. Every later member of
                // the same group gets false.
                pb.setOnlyOne(true);
            }

            list_show.add(pb);
        }
    }

    private void initData1() {
        adapter = new PhoneAdapter(getActivity(), list_show, map_IsHead);
        listView.setAdapter(adapter);
    }

    /**
     * 排序类
     *
     */
    public class MemberSortUtil implements Comparator<PhoneBean> {

        @Override
        @SuppressWarnings("rawtypes")
        public int compare(PhoneBean o1, PhoneBean o2) {
            // Compares by getName_en() with Chinese collation rules, so the order follows that
            // collator rather than raw char codes.
            Comparator cmp = Collator.getInstance(Locale.CHINA);
            return cmp.compare(o1.getName_en(), o2.getName_en());
        }

    }

    /**
     * These indexes must match the column order of PHONES_PROJECTION.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    private ArrayList<String> mContactsName = new ArrayList<String>();
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();

    private void getPhoneContacts() {
        mContactsName = new ArrayList<String>();
        mContactsNumber = new ArrayList<String>();

        // 获取手机联系人
        Cursor phoneCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            // The Phone table has one row per number, so a contact with two numbers adds its name
            // twice. mContactsName and mContactsNumber always grow together and stay parallel.
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                Log.e("TAG", "getPhoneContacts: contactName==>" + contactName);

                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);
            }
            phoneCursor.close();
        }
    }

    public boolean insert(String name, String phone, String email, String im) {

        try {
            ContentValues values = new ContentValues();
            //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            Uri rawContactUri = getActivity().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);

            // An empty string skips that row, while any other value, including null, is inserted.
            if (!"".equals(name)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            if (!"".equals(phone)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            if (!"".equals(email)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            if (!"".equals(im)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Im.DATA, im);
                // The IM row is stored with the QQ protocol.
                values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ);
                getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);// 获得一个Bitmap
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect.
            img.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] headImage = baos.toByteArray(); // 把图片转化为字节数组

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, headImage); // 这个属性就是字节数组
            getActivity().getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Network results are routed through this Handler, so list and view updates run on the thread
     * that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lin_fail.setVisibility(View.GONE);
                    initData();
                    initData1();
                    break;
                case 1:
                    // Adds each server entry whose mobile number is not already on the device. The
                    // check is exact string equality, so the same number with different spacing or
                    // a prefix counts as absent.
                    boolean saveFailed = false;
                    for (int j = 0; j < list_all_address.size(); j++) {
                        boolean alreadyInContacts = false;
                        for (int i = 0; i < mContactsNumber.size(); i++) {
                            if (list_all_address.get(j).getPhone_mobile().equals(mContactsNumber.get(i))) {
                                alreadyInContacts = true;
                                break;
                            }
                        }
                        if (!alreadyInContacts && (list_all_address.get(j).getPhone_mobile().length() > 0 || list_all_address.get(j).getPhone().length() > 0)) {
                            // Only the mobile number is passed. An entry that has just a landline
                            // therefore gets a contact with a name and photo but no number row.
                            if (!insert(list_all_address.get(j).getName(), list_all_address.get(j).getPhone_mobile(), "", "")) {
                                saveFailed = true;
                            }
                        }

                    }

                    // Re-reads device numbers so that pressing add again does not insert the same
                    // entries a second time.
                    getPhoneContacts();
                    // Closes the dialog that the add button opened before requesting all=1.
                    DialogFactory.hideRequestDialog();
                    if (saveFailed) {
                        sendMessage(obtainMessage(3));
                    } else {
                        Toast.makeText(getActivity(), "通讯录保存成功！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // An empty address book shows the failure view and hides the letter index,
                    // because there are no groups to jump to.
                    lin_fail.setVisibility(View.VISIBLE);
                    letterIndexView.setVisibility(View.GONE);
                    if (spullToRefreshLayout != null) {
                        spullToRefreshLayout.refreshFinish(0);
                    }
                    break;
                case 3:
                    Toast.makeText(getActivity(), "通讯录保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Updates the existing adapter in place, or creates it if case 0 never did,
                    // then ends the pull-to-refresh started in onRefresh.
                    lin_fail.setVisibility(View.GONE);
                    letterIndexView.setVisibility(View.VISIBLE);
                    initData();
                    if (adapter == null) {
                        initData1();
                    } else {
                        adapter.list = list_show;
                        adapter.map_IsHead = map_IsHead;
                        adapter.notifyDataSetChanged();
                    }
                    spullToRefreshLayout.refreshFinish(0);
                    break;
                case 5:
                    if ("get_all".equals(msg.obj)) {
                        DialogFactory.hideRequestDialog();
                    } else if ("refre_addressbooks".equals(msg.obj) && spullToRefreshLayout != null) {
                        spullToRefreshLayout.refreshFinish(1);
                    }
                    break;
                case 6:
                    DialogFactory.hideRequestDialog();
                    Toast.makeText(getActivity(), "通讯录保存失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Each request tag maps to one handler code: addressbooks to 0, refre_addressbooks to 4,
        // get_all to 1. An empty result sends 2, or 6 for get_all.
        if (request.getTag() == "addressbooks") {
            list_all = JSONContents.get_addressbooks(result.toString());
            if (list_all.size() > 0) {
                handler.sendMessage(handler.obtainMessage(0));
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        } else if (request.getTag() == "refre_addressbooks") {
            list_all = JSONContents.get_addressbooks(result.toString());
            if (list_all.size() > 0) {
                handler.sendMessage(handler.obtainMessage(4));
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        } else if (request.getTag() == "get_all") {
            Log.e("TAG", "OnSuccess: --> " + result.toString());

            list_all_address = JSONContents.getAllAddressbooks(result.toString());

            if (list_all_address.size() > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(6));
            }
        }
    }

    @Override
    public void onFailure(String error_msg, int error_code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(5, request.getTag()));
    }

    @Override
    public void onRefresh(PullToRefreshListLayout pullToRefreshLayout) {
        // Kept so that handler case 4 can call refreshFinish on the layout that started the
        // refresh.
        this.spullToRefreshLayout = pullToRefreshLayout;
        YWDAPI.Get("/api/whhm/hm/addressbooks")
                .setTag("refre_addressbooks")
                .setCallback(this)
                .execute();
    }

    @Override
    public void onLoadMore(PullToRefreshListLayout pullToRefreshLayout) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header shows changes made in MyDetailActivity.
        user_name.setText(app.getInfo().getName());
        user_phone.setText("手机号码:" + app.getInfo().getPhone_mobile());
        YWDImage.Create(getActivity(), app.getInfo().getAvatar(), 300, 300, 1, 80, false).into(im_avatar);
    }
}
