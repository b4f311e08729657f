/*
 * Shows a full-screen splash and asks for location, storage, phone, SMS and camera permissions;
 * only when all are granted does the startup work in initEvent run. That work sets the app-wide
 * density and locale, starts a one-shot location request, restores saved user fields into
 * YWDApplication, copies bundled assets to the files directory, and sends the home and config
 * requests, whose replies come back through onFailure and OnSuccess. A 2.5 s timer then opens
 * MainFragmentActivity unless a failed home request has cleared isFinish first. getConfig puts the
 * server's URLs and page templates into both SharePreferenceUtil and the app object, and writes
 * the templates to the DBDIR files that later launches read back.
 */
package briviza.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.GetLocation;
import briviza.utils.SharePreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whhm.com.belnotro.util.Utils;

public class SplashActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * Package whose installed versionCode is compared with the code stored in preferences, to tell
     * whether this is the first launch since install or upgrade.
     */
    private static String PACKAGE_NAME = "cn.belnotro.wenhua.shenghuo";
    /**
     * Paths under Configs.getFiles(). DBDIR2 and DBDIR3 are checked to see whether templates were
     * saved before, and DBDIR3 to DBDIR6 hold the four templates that getConfig writes and
     * initEvent reads back.
     */
    private static final String DBDIR = Configs.getFiles() + "icons/";
    private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";
    private static final String DBDIR2 = Configs.getFiles() + "config/dest_categorys.txt";
    private static final String DBDIR3 = Configs.getFiles() + "config/html_tpl.txt";
    private static final String DBDIR4 = Configs.getFiles() + "config/zhwh_home_tpl.txt";
    private static final String DBDIR5 = Configs.getFiles() + "config/whhm_home_tpl.txt";
    private static final String DBDIR6 = Configs.getFiles() + "config/event_tpl.txt";
    private YWDApplication app;
    private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<>();
    /**
     * Checked by the timer task when it fires. It starts true, and only a failed home ("index")
     * request sets it false, which keeps the splash on screen instead of opening the main screen.
     */
    private boolean isFinish = true;
    private GetLocation getLocation;
    /**
     * Kept as a field so onDestroy can cancel a pending launch if the splash closes before 2.5 s.
     */
    private Timer timer;
    /**
     * Preferences store named "saveUser". It is created in initEvent, so it stays null until every
     * permission is granted.
     */
    SharePreferenceUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // Request code 100 ties this request to agree and disagree below. Nothing else starts the
        // startup work, so initEvent runs only after every listed permission is granted.
        PermissionGen.with(SplashActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.CAMERA
                ).request();
    }

    /**
     * Startup work, run from agree, where the order of steps matters. util must exist before
     * getLanguage and the user restore read it. startToActivity's timer is started before the
     * config request is sent, so the main screen can open before the config reply arrives.
     */
    private void initEvent() {
        app = (YWDApplication) getApplicationContext();
        // 主要通过 得到屏幕显示密度判断 屏幕
        // 屏幕像素密度值，为1.5/1.0/0.75/2.0/3.0
        float dm = this.getResources().getDisplayMetrics().density;
        // Buckets the display density into three values. A density of 3.0 or more gives 3, from
        // 2.0 up to below 3.0 gives 1.5 (so 2.625 gives 1.5), and anything lower gives 1.0.
        if (dm >= 3.0) {
            app.density = 3;
        } else if (dm >= 2 & dm < 3) {
            app.density = 1.5;
        } else {
            app.density = 1.0;
        }
        util = new SharePreferenceUtil(SplashActivity.this, "saveUser");
        getLanguage();
        loc();
        Log.e("TAG", "initEvent");
        // Restores the cached login and URL values into the shared application object, so other
        // screens can read them before any network reply arrives.
        app.setUserId(util.getUserId());
        app.setUserAvatar(util.getUserAvatar());
        app.setUserName(util.getUserName());
        app.setAccess_token(util.getAccess_token());
        app.setUserPhone(util.getUserPhone());
        app.setFeedback_url(util.getFeedback_url());
        app.setAbout_url(util.getAbout_url());
        app.setWys(util.getWys_url());
        app.setWeixin(util.getWeiXin());
        // 从服务器获取首页轮播图等信息
        ApiForGetHome();

        // 确认数据文件的存在
        app.db_mkdir2();
        app.db_mkdir3();

        // The bundled "content" asset folder is copied into the files directory on every launch,
        // before any template is read from there.
        Utils.CopyAssetsDir(this, "content", Configs.getFiles());
        // The map pages' icons (DBDIR) and place types (DBDIR1) ship as assets beside "content".
        Utils.CopyAssetsFile(this, "config/dest_types.txt", Configs.getFiles());
        try {
            // Each entry under assets/icons is copied separately. If the folder can't be listed,
            // the error is only logged and startup continues.
            for (String icon : getAssets().list("icons")) {
                Utils.CopyAssetsDir(this, "icons/" + icon, Configs.getFiles());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts the 2.5 s countdown here, so everything below runs alongside it rather than
        // before the launch.
        startToActivity();

        try {
            // Takes the versionCode of the installed package. If it is higher than the stored
            // code, for example 12 against a stored 11, this launch is the first since install or
            // upgrade.
            PackageInfo packInfo = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            int packageCode = packInfo.versionCode; //本地安装的app版本号
            if (packageCode > util.getCode()) { //如果有新版本
                //去更新配置文件
                YWDAPI.Get("/config").setTag("config").setBelong("config").
                        addParam("icon_format", "png").
                        addParam("updateon", util.getUpdateon()).
                        setCallback(SplashActivity.this).
                        execute();
                // The new code is saved right after the request is sent and before its reply
                // arrives, so the next launch takes the else branch even if this config request
                // fails.
                util.setCode(packageCode);
                // On this path the templates come from the bundled assets rather than the DBDIR
                // files, and a config reply may replace them later.
                app.setWhhm_home_tpl(getFromAssets("whhm_home_tpl.txt")) ;
                app.setZhwh_home_tpl(getFromAssets("zhwh_home_tpl.txt")) ;
                app.setEvent_tpl(getFromAssets("event_tpl.txt")) ;
                app.setIsNewAPP(true);
            } else { //没有新版本
                app.setIsNewAPP(false);
                //加载本地
                File file0 = new File(DBDIR3); //判断当前本地信息存不存在
                File file1 = new File(DBDIR2);
                if (!file0.exists() && !file1.exists()) {
                    YWDAPI.Get("/config").setTag("config").setBelong("config").
                            addParam("icon_format", "png").
                            addParam("updateon", "").
                            setCallback(SplashActivity.this).
                            execute();
                } else {
                    // Saved templates exist, so the request carries the stored updateon and the
                    // four DBDIR files are loaded into the app at once. Screens then have
                    // templates before, or without, any config reply.
                    YWDAPI.Get("/config").setTag("config").setBelong("config").
                            addParam("icon_format", "png").
                            addParam("updateon", util.getUpdateon()).
                            setCallback(SplashActivity.this).
                            execute();
                    String htmlString = Utils.file2String("utf-8", DBDIR3);// 读取本地html模板
                    app.setHtml_tpl(htmlString);
                    String zhwh_home_tpl = Utils.file2String("utf-8",
                            DBDIR4);
                    app.setZhwh_home_tpl(zhwh_home_tpl);// 置入app存储中
                    String whhm_home_tpl = Utils.file2String("utf-8",
                            DBDIR5);
                    app.setWhhm_home_tpl(whhm_home_tpl);// 置入app存储中
                    app.setEvent_tpl(Utils.file2String("utf-8", DBDIR6));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取首页全部信息
     */
    private void ApiForGetHome() {
        // The reply is tagged "index". OnSuccess stores its JSON text in the app as the home data,
        // while onFailure stores an empty string and stops the timed launch.
        YWDAPI.Get("whhm/home/index")
                .setTag("index")
                .setCallback(SplashActivity.this)
                .execute();
    }

    //定位初始化
    private void loc() {
        // The listener stops location updates after the first success or failure. The location
        // result itself is not read here.
        getLocation = new GetLocation(this);
        getLocation.getLocationCallback(new GetLocation.getLocationListener() {
            @Override
            public void locationSuccess() {
                getLocation.locStop();
            }

            @Override
            public void locationFaile() {
                getLocation.locStop();
            }
        });
        getLocation.locStart(this);

    }

    /**
     * 启动主界面
     */
    private void startToActivity() {
        // Extras the splash was started with are copied onto the main-screen intent, so data
        // passed to the app's entry point reaches MainFragmentActivity.
        final Intent intent = new Intent(SplashActivity.this,
                MainFragmentActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, and cancelling first makes the timer
                // fire only once. isFinish is read when the task fires, so only a home failure
                // that arrives within the 2.5 s blocks the launch.
                timer.cancel();
                if (isFinish) {
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer.schedule(task, 2500);// 停顿2.5秒
    }

    //首次登录获取系统默认语言
    private void getLanguage() {
        // With no stored choice (an empty string), the system language code is translated: zh
        // becomes ch, ja becomes jp, ko becomes kr, en stays en, and any other code such as fr is
        // stored unchanged. The resources are not updated on this path.
        String language = getResources().getConfiguration().locale.getLanguage();
        Log.e("TAG", "getLanguage: ====" + language);
        if (util.getLanguage().equals("")) {
            if ("zh".equals(language)) {
                language = "ch";
            } else if ("en".equals(language)) {
                language = "en";
            } else if ("ja".equals(language)) {
                language = "jp";
            } else if ("ko".equals(language)) {
                language = "kr";
            }
            util.setFirstLanguage(language);
        } else {
            //获取Resources
            Resources resources = getResources();
            //获取Configuration
            Configuration config = resources.getConfiguration();
            //获取DisplayMetrics
            DisplayMetrics dm = resources.getDisplayMetrics();
            // With a stored choice, the matching Locale is applied to the app resources. A stored
            // code not listed here falls back to the device default locale.
            if (util.getLanguage().equals("ch")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (util.getLanguage().equals("en")) {
                config.locale = Locale.ENGLISH;
            } else if (util.getLanguage().equals("jp")) {
                config.locale = Locale.JAPANESE;
            } else if (util.getLanguage().equals("kr")) {
                config.locale = Locale.KOREAN;
            } else {
                config.locale = Locale.getDefault();
            }
            resources.updateConfiguration(config, dm);
        }
    }

    /**********************************************请求初始***********************************************************/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//成功
                }
                break;
                case 2: {//失败
                    Toast.makeText(getApplicationContext(), "网络不通畅！", Toast.LENGTH_SHORT).show();
                }
                break;
                case 3: {
                }
                break;
            }
        }
    };

    @Override
    public void onFailure(String msg, int code, YWDAPI.Request req) {
        // A config failure only shows the toast. A home failure clears the home JSON and sets
        // isFinish to false, so the timer will not open the main screen. Other tags are ignored.
        if (req.getTag() == "config") {
            handler.sendMessage(handler.obtainMessage(2));
        } else if (req.getTag() == "index") {
            app.setHomeJson("");
            isFinish = false;
        }
    }

    @Override
    public void OnSuccess(JsonObject Data, YWDAPI.Request req) {
        // Config replies go through getConfig, whose true or false result is ignored; message 1 is
        // sent either way.
        if (req.getTag() == "config") {
            getConfig(Data.toString());
            handler.sendMessage(handler.obtainMessage(1));
        } else if (req.getTag() == "index") {
            app.setHomeJson(Data.toString());
        }
    }

    /**
     * Returns true only when error is false and every key read below is present. A missing key or
     * bad JSON throws inside the try and returns false without saving updateon, although values
     * already set before the failing key stay set.
     */
    private boolean getConfig(String string) {
        try {
            Log.e("TAG", "getConfig: 执行");
            JSONObject jsonObject = new JSONObject(string);
            boolean error = jsonObject.getBoolean("error");
            // updateon is read before error is checked, so a reply without it returns false
            // whatever error says.
            String updateon = jsonObject.getString("updateon");
            // updateon is saved only after the whole reply has been applied.
            if (!error) {
                JSONObject config = new JSONObject(jsonObject.getString("config"));//获取json数据中的config
                JSONObject urls = new JSONObject(config.getString("urls"));//获取json数据中的config中的urls
                String follows = urls.getString("follows");//关注列表
                String about_url = urls.getString("about");//关于我们
                String feedback_url = urls.getString("feedback");//意见反馈
                String share = urls.getString("share");//分享
                String signups = urls.getString("signups");
                String member = urls.getString("member");
                String news = urls.getString("news");
                String news_view = urls.getString("news_view");
                String wys_url = urls.getString("wys");//保存微言随记到本地  下一次进入微言随记时直接获取加载该地址
                String whgl_home_web_path = urls.getString("culture");
                // Only wys, about, feedback and weixin go to preferences, which are the values
                // initEvent restores on the next launch. The other URLs live only in the app
                // object for this run.
                util.setWys_url(wys_url);
                util.setAbout_url(about_url);
                util.setFeedback_url(feedback_url);
                util.setWeixin(config.getString("weixin"));

                app.setWys(wys_url);
                app.setFollows(follows);
                app.setAbout_url(about_url);
                app.setFeedback_url(feedback_url);
                app.setShare(share);
                app.setSignups(signups);
                app.setMember(member);
                app.setNews(news);
                app.setNews_view(news_view);
                app.setWeixin(config.getString("weixin"));
                app.setWhgl_home_web_path(whgl_home_web_path);

                // Each template is written to its DBDIR file and set in the app only when it is
                // non-empty, so an empty template in the reply keeps the copy saved earlier.
                if (config.getString("html_tpl").length() > 0) {

                    DensityUtils.string2File(config.getString("html_tpl"), DBDIR3);
                    app.setHtml_tpl(config.getString("html_tpl"));
                }
                if (config.getString("zhwh_home_tpl").length() > 0) {
                    DensityUtils.string2File(
                            config.getString("zhwh_home_tpl"), DBDIR4);
                    app.setZhwh_home_tpl(config.getString("zhwh_home_tpl"));
                }
                if (config.getString("whhm_home_tpl").length() > 0) {
                    DensityUtils.string2File(
                            config.getString("whhm_home_tpl"), DBDIR5);
                    app.setWhhm_home_tpl(config
                            .getString("whhm_home_tpl"));
                }
                if (config.getString("event_tpl").length() > 0) {
                    DensityUtils.string2File(
                            config.getString("event_tpl"), DBDIR6);
                    app.setEvent_tpl(config
                            .getString("event_tpl"));
                }
                util.setUpdateon(updateon);
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            Log.e("TAG", "getConfig: 这边执行了");
            return false;
        }
    }

    /**
     * 读取assets下的txt文件，返回String，出错时返回空串
     */
    private String getFromAssets(String fileName) {
        // Lines are joined without their line breaks, so a file with lines "a" and "b" becomes
        // "ab". Any failure, such as a missing asset, returns an empty string.
        String Result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
        }
        return Result;
    }

    /**
     * 递归删除文件和文件夹
     *
     * @param file 要删除的根目录
     */
    public static void RecursionDeleteFile(File file) {
        // Deletes depth-first, removing children before their directory, since a directory with
        // entries can't be deleted. A null listing is treated like an empty directory, and a path
        // that is neither a file nor a directory is left alone.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File childfile : childFile) {
                RecursionDeleteFile(childfile);
            }
            file.delete();
        }
    }

    public String getSDPath() {
        File sdDir = null;
        // Returns the external storage root when it is mounted; otherwise it returns a fixed
        // message text rather than a path, so callers must check before using the result as a
        // path.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.toString();
        } else {
            return "本机没有SD卡！";
        }
    }

    public List getExtSDCardPath() {
        List lResult = new ArrayList();
        Process proc = null;
        try {
            Runtime rt = Runtime.getRuntime();
            // Runs the mount command and takes each output line that contains extSdCard. The
            // second space-separated field is kept as a path only if it is an existing directory.
            // Any exception ends the scan quietly and returns what was collected so far.
            proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("extSdCard")) {
                    String[] arr = line.split(" ");
                    String path = arr[1];
                    File file = new File(path);
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
        } finally {
            if (proc != null) {
                try {
                    proc.getInputStream().close();
                } catch (IOException e) {
                }
                proc.destroy();
            }
        }
        return lResult;
    }

    /**
     * Called by the permission library when request 100 is fully granted; this is the only route
     * into initEvent.
     */
    @PermissionSuccess(requestCode = 100)
    public void agree() {
        initEvent();
    }

    /**
     * Called when any permission of request 100 is denied. The dialog's button closes the splash
     * without starting the app.
     */
    @PermissionFail(requestCode = 100)
    private void disagree() {
        new AlertDialog.Builder(SplashActivity.this)
                .setTitle("提示")
                .setMessage("权限没有全部通过，请重启应用")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();

    }

    //动态申请权限封装调用，把参数传给permissiongen框架
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result on so the library can call agree or disagree; without this,
        // neither would ever run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-pending timer so the main screen is not started after the splash is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
