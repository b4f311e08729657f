/*
 * Runs as a started background service that watches for iBeacons with one fixed proximity UUID and
 * reports each sighting to the server. Connecting to the beacon SDK in onCreate starts region
 * monitoring; entering the region with beacons in view starts ranging, and leaving it stops
 * ranging. Each ranged beacon is posted to dest/ibeacons at most once per ten minutes, tracked by
 * two parallel lists of beacons and their last report times. The server's reply becomes a
 * broadcast while the app is in use, or a system notification otherwise.
 */
package briviza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.belnotro.wenhua.shenghuo.R;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.YWDApplication;

import briviza.activity.SplashActivity;
import briviza.bean.NoticeEntity;
import briviza.bean.SaveBeacon;
import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyBeaconService extends Service implements YWDAPI.RequestCallback {
    private static final String TAG = "iBeaconService";

    /**
     * Has an empty identifier and null major and minor, so only the UUID is set; both monitoring
     * and ranging use this one region.
     */
    private static final Region BEACONS_REGION = new Region("", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825", null, null);
    private YWDApplication app;
    private BeaconManager beaconManager;
    /**
     * beaconList and timeBeaconList hold the same beacons at the same indexes, and the second
     * records when each beacon was last reported. Every change below removes or appends at
     * matching positions in both lists.
     */
    private List<Beacon> beaconList = new ArrayList<Beacon>();
    private List<SaveBeacon> timeBeaconList = new ArrayList<SaveBeacon>();


    @Override
    public void onCreate() {
        super.onCreate();
        app = (YWDApplication) this.getApplication();
        Log.e(TAG, "Service onCreate");
        initBeacon();
    }

    /**
     * connect is asynchronous, so monitoring starts only from onServiceReady, once the SDK service
     * is ready.
     */
    private void initBeacon() {
        Log.e(TAG, "init");
        beaconManager = new BeaconManager(getApplicationContext());
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                try {
                    Log.e(TAG, "connectToService");
                    beaconManager.startMonitoring(BEACONS_REGION);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        //检测进入退出某个范围，并搜索
        startEnterExit();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and registers the listeners again.
        return START_STICKY;
    }


    private void startEnterExit() {
        beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
            @Override
            public void onEnteredRegion(Region region, List<Beacon> list) {
                Log.e("TAG", "Enter");
                Log.e("TAG", "onEnteredRegion: UUID=" + region.getProximityUUID());
                Log.e("TAG", "onEnteredRegion: Major=" + region.getMajor());
                Log.e("TAG", "onEnteredRegion: Minor=" + region.getMinor());
                Log.e("TAG", "onEnteredRegion: Beacon.size=" + list.size());
                // Ranging starts only if the region entry arrived with at least one beacon.
                if (list.size() > 0) {
                    try {
                        beaconManager.startRanging(BEACONS_REGION);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onExitedRegion(Region region) {
                Log.e("TAG", "Exit");
                try {
                    beaconManager.stopRanging(BEACONS_REGION);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        beaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> list) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (beaconList.contains(list.get(i))) {
                            // beaconList and timeBeaconList are kept in step
                            int index = beaconList.indexOf(list.get(i));
                            long date = new Date(System.currentTimeMillis()).getTime();
                            // 600000 ms is ten minutes. Example: a beacon first reported at t=0
                            // and seen again at t=300000 is skipped, but seen at t=600001 its
                            // entry moves to the end of both lists with the new time and it is
                            // reported again.
                            if ((date - timeBeaconList.get(index).getTime()) > 600000) {
                                timeBeaconList.remove(index);
                                beaconList.remove(index);
                                SaveBeacon saveBeacon = new SaveBeacon();
                                saveBeacon.setBeacon(list.get(i));
                                saveBeacon.setTime(date);
                                timeBeaconList.add(saveBeacon);
                                beaconList.add(list.get(i));
                                YWDAPI.Post("/dest/ibeacons")
                                        .setBelong("bwg")
                                        .setTag("beacon")
                                        .addParam("uuid", list.get(i).getProximityUUID())
                                        .addParam("major", list.get(i).getMajor())
                                        .addParam("minor", list.get(i).getMinor())
                                        .setCallback(MyBeaconService.this)
                                        .execute();
                            }
                        } else {
                            // A beacon not seen before is recorded with the current time and
                            // reported at once.
                            beaconList.add(list.get(i));
                            long date = new Date(System.currentTimeMillis()).getTime();
                            SaveBeacon saveBeacon = new SaveBeacon();
                            saveBeacon.setBeacon(list.get(i));
                            saveBeacon.setTime(date);
                            timeBeaconList.add(saveBeacon);
                            YWDAPI.Post("/dest/ibeacons")
                                    .setBelong("bwg")
                                    .setTag("beacon")
                                    .addParam("uuid", list.get(i).getProximityUUID())
                                    .addParam("major", list.get(i).getMajor())
                                    .addParam("minor", list.get(i).getMinor())
                                    .setCallback(MyBeaconService.this)
                                    .execute();

                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        try {
            // Both stops share one try block, so if stopRanging throws, stopMonitoring is skipped;
            // disconnect runs either way.
            beaconManager.stopRanging(BEACONS_REGION);
            beaconManager.stopMonitoring(BEACONS_REGION);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        beaconManager.disconnect();
        super.onDestroy();
        Log.e("iBeaconService", "onDestroy: ");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onFailure(String error, int responseCode, YWDAPI.Request request) {
        request.getTag();
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Called on OkHttp's worker thread, and only replies to beacon reports go further. In the
        // app, the notice's name, destination id and text go out as a com.zhhw.beacon broadcast;
        // otherwise they become a notification.
        String tag = request.getTag();
        if (tag == "beacon") {
            Log.e(TAG, "OnSuccess: " + json.toString());
            if (app.isInApp()) {
                Intent intent = new Intent();
                intent.setAction("com.zhhw.beacon");
                NoticeEntity notice = new Gson().fromJson(json.toString(), NoticeEntity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dest_name", notice.getName());
                bundle.putString("dest_id", "" + notice.getDestid());
                bundle.putString("type", "dest");
                bundle.putString("content", notice.getText());
                intent.putExtras(bundle);
                sendBroadcast(intent);
            } else {
                startNotification(json.toString());
            }
        }
    }

    /**
     * Used as both the PendingIntent request code and the notification id, then incremented, so
     * each notification stays separate and keeps its own extras; it starts again at 1 when the
     * service is recreated.
     */
    int notificationId = 1;

    private void startNotification(String content) {
        //开启并设置通知类容
        NoticeEntity notice = new Gson().fromJson(content, NoticeEntity.class);
        // Tapping opens SplashActivity with the destination extras and from=notice; unlike the
        // broadcast, the text is shown only in the notification and not put in the extras.
        Intent intent = new Intent(this, SplashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dest_name", notice.getName());
        bundle.putString("dest_id", "" + notice.getDestid());
        bundle.putString("type", "dest");
        bundle.putString("from", "notice");
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(getString(com.bm.library.R.string.app_name));
        mBuilder.setTicker("您有一条新消息");
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setContentText(notice.getText());
        Notification mNotification = mBuilder.build();
        NotificationManager mNotificationaManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Assigning FLAG_AUTO_CANCEL makes the notification disappear when tapped, and the
        // assignment replaces any flags the builder had set.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationaManager.notify(notificationId++, mNotification);
    }
}
