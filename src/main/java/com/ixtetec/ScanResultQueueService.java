/*
 * Runs as a foreground service that sends the local Realm queue of offline scans to the server,
 * one batch per request. onCreate opens the Realm instance and preferences, shows the ongoing
 * notification, then calls uploadScanResults with the current time as the start of the run. Each
 * successful batch callback deletes the sent rows through clearOfflineScans and broadcasts a
 * settings refresh. It then either enqueues the next batch or stops the service, so only one
 * request is in flight at a time. An unsuccessful response or a network failure stops the service
 * and leaves the unsent rows in the queue.
 */
package com.ixtetec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.NetworkManager.RetrofitApiManager;
import com.ixtetec.NetworkManager.RetrofitApiServices;
import com.ixtetec.NetworkManager.postScanQR.GetScanMultiQR;
import com.ixtetec.realm.entity.ScanResultQueue;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanResultQueueService extends Service {

    private static final String TAG = "ScanResultQueueService";
    /**
     * Notification id passed to startForeground, which does not accept 0, so this must stay
     * non-zero.
     */
    private static final int SERVICE_ID_OFFLINE_BADGES = 1001;
    /**
     * Seconds, not milliseconds: it is compared with the elapsed run time divided by 1000.0.
     */
    public static final int BUNDLE_TIME = 100;
    /**
     * Maximum rows per request; a queue of 60 rows goes out as 25, 25, then 10.
     */
    public static final int BUNDLE_SIZE = 25;

    private PrefManager prefManager;

    /**
     * Opened in onCreate on the main thread and used again in the Retrofit callbacks, which
     * Retrofit on Android delivers on that same thread.
     */
    private Realm realm;
    public static final String BROADCAST_RECEIVER_SETTINGS_UI_UPDATE = "settings_ui_update";



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service after killing it; the new instance
        // runs onCreate again and starts a run with a fresh start time.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager = PrefManager.getInstant(this);
        realm = Realm.getDefaultInstance();
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "";
        // Before Android O the builder does not use the channel id, so the empty string is only
        // ever used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(manager);
        }

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getString(R.string.scan_upload_msg))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        startForeground(SERVICE_ID_OFFLINE_BADGES, notification);

        // The start time is fixed once here and passed unchanged through every later batch, so
        // BUNDLE_TIME limits the whole run, not each request.
        long timeInMs = Calendar.getInstance().getTimeInMillis();
        uploadScanResults(timeInMs);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager manager) {
        String channelId = "my_service_channelid";
        String channelName = "Offline Scan Upload";

        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);

        // The channel is created with the importance set last; repeating the call with an existing
        // id reuses that channel instead of failing.
        chan.setImportance(NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        manager.createNotificationChannel(chan);
        return channelId;
    }

    // Uploads queued scans in batches of BUNDLE_SIZE until the queue is empty
    // or BUNDLE_TIME seconds have passed since startTimeInMs.
    private void uploadScanResults(final long startTimeInMs) {

        // Live results in query order; the batch is read from them by index.
        RealmResults<ScanResultQueue> scanResultQueueRealmResults = realm.where(ScanResultQueue.class).findAll();

        // With an empty queue no request is made and the method returns without calling stopSelf.
        if (scanResultQueueRealmResults.size() > 0) {


            int loopEndVal;

            final Map<String, String> scanDatas = new HashMap<>();
            // Ids of exactly the rows put into this request, captured by the callback so the
            // delete removes those rows and not rows queued while the request was in flight.
            final List<Integer> sentIds = new ArrayList<>();

            // Caps the batch: 40 queued rows give loopEndVal 25, and 7 queued rows give 7.
            if (scanResultQueueRealmResults.size() >= BUNDLE_SIZE) {
                loopEndVal = BUNDLE_SIZE;
            } else {
                loopEndVal = scanResultQueueRealmResults.size();
            }

            scanDatas.put("skey", "YOUR_API_KEY");
            scanDatas.put("event_id", prefManager.getString(AppConstants.EVENT_ID, ""));


            for (int i = 0; i < loopEndVal; i++) {
                ScanResultQueue obj = scanResultQueueRealmResults.get(i);

                Log.e(TAG, "uploadScanResults: " + obj.getComment());

                // Indexed keys make the form carry an array of scans; for i = 3 the first key is
                // data[3][qr_code], so keys never collide within one batch.
                scanDatas.put("data[" + i + "][qr_code]", obj.getQrCode());
                scanDatas.put("data[" + i + "][type]", obj.getEntryType());
                scanDatas.put("data[" + i + "][checkpoint_id]", obj.getCheckPointId());
                scanDatas.put("data[" + i + "][local_time]", obj.getTime());
                scanDatas.put("data[" + i + "][comment]", obj.getComment());
                sentIds.add(obj.getId());
            }


            RetrofitApiServices apiService = RetrofitApiManager.getClient().create(RetrofitApiServices.class);

            Call<GetScanMultiQR> call = apiService.scanEntryPassMulti(scanDatas);

            call.enqueue(new Callback<GetScanMultiQR>() {
                @Override
                public void onResponse(Call<GetScanMultiQR> call, Response<GetScanMultiQR> response) {
                    // Success needs an HTTP success code, a parsed body and status "1"; anything
                    // else goes to stopSelf with the batch still queued.
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus().equals("1")) {

                        clearOfflineScans(sentIds);
                        // Counted after the delete, so the rows just sent are no longer included.
                        long queueCount = realm.where(ScanResultQueue.class).count();
                        updateSettingsUi();

                        if (queueCount == 0) {
                            stopSelf();
                        } else {
                            long currentTimeMs = Calendar.getInstance().getTimeInMillis();

                            // Example: a start of 10000 ms and a current time of 52500 ms give
                            // 42500 ms, or 42.5 s, below 100, so the next batch is sent; at 112000
                            // ms it is 102 s and the run stops.
                            long delta = currentTimeMs - startTimeInMs;
                            double deltaSeconds = delta / 1000.0;
                            if (deltaSeconds < BUNDLE_TIME) {
                                // Not stack recursion: this only enqueues the next request, whose
                                // callback arrives later.
                                uploadScanResults(startTimeInMs);
                            } else {
                                updateSettingsUi();
                                stopSelf();
                            }
                        }
                    }else {
                        stopSelf();
                    }
                }

                @Override
                public void onFailure(Call<GetScanMultiQR> call, Throwable t) {
                    // No row is deleted, so the same rows are sent again in a later run.
                    stopSelf();
                }
            });
        }

    }

    // Deletes the uploaded rows by id, so a later scan of the same code stays queued.
    private void clearOfflineScans(final List<Integer> sentIds) {
        // One transaction per id; each one deletes every row with that id, and an id with no match
        // deletes nothing.
        for (int i = 0; i < sentIds.size(); i++) {
            final int id = sentIds.get(i);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<ScanResultQueue> scanResultQueueRealmResults = realm.where(ScanResultQueue.class)
                            .equalTo("id", id)
                            .findAll();
                    // clear() on Realm results deletes the matched objects from the Realm, not
                    // only from this list.
                    scanResultQueueRealmResults.clear();
                }
            });
        }
    }

    private void updateSettingsUi() {
        Log.e(TAG, "sendMessage update settings fragment count");
        // No extras are attached, so a receiver has to read the queue count itself.
        Intent intent = new Intent(BROADCAST_RECEIVER_SETTINGS_UI_UPDATE);
        sendBroadcast(intent);
    }

}
