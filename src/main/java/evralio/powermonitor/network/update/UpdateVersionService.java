/*
 * Foreground service that downloads the update APK named by the start intent's downloadUrl extra
 * with OkHttp and writes it to the public Downloads directory as powersale.apk. It shows
 * percentage progress in a notification and launches the installer when done. Progress is measured
 * against Config.apkSize, which UpdateVersionUtil.checkVersion fills from the server, so that
 * check must run first for the percentage to mean anything. OkHttp callbacks run off the main
 * thread and report failures through a main-thread Handler that shows toasts. The static isUpdate
 * flag is true while bytes are being written.
 */
package evralio.powermonitor.network.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import evralio.powermonitor.R;
import evralio.powermonitor.base.Config;
import evralio.powermonitor.util.ApkUtils;
import evralio.powermonitor.util.LogUtil;
import evralio.powermonitor.util.ToastUtils;

/**
 * FileName: UpdateVersionService
 * description: 更新版本Service
 */
public class UpdateVersionService extends Service {

    private OkHttpClient okHttpClient;
    private NotificationManager nm;
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * One id is shared by notify, startForeground and cancel, so they all address the same
     * notification.
     */
    private int notificationId = 1;

    /**
     * Static so other classes can read it without a service instance. It turns true once the first
     * chunk is written and false on completion or failure.
     */
    public static boolean isUpdate = false; //是否正在下载更新

    /**
     * A Handler built without an explicit Looper binds to the constructing thread's looper, the
     * main thread for a service. This lets OkHttp worker threads trigger toasts safely by sending
     * what codes 0 (request failed) and 1 (error while downloading).
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(UpdateVersionService.this, "下载失败，请检查网络！");
                    break;
                case 1:
                    ToastUtils.showToast(UpdateVersionService.this, "下载出错，请检查网络并重试");
                    break;
                case 2:
                    ToastUtils.showToast(UpdateVersionService.this, "下载被取消！");
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback, which by default
            // does nothing.
            return false;
        }
    });

    public UpdateVersionService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later drop notifications without a channel, and the builder below
            // posts to this "update" channel id.
            nm.createNotificationChannel(new NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        //创建Builder对象，调用系统提供的Builder生成更丰富的Notification对象
        builder = new NotificationCompat.Builder(getApplicationContext(), "update");
        //使用Builder为notification设置各种属性
        notification = builder.setContentTitle("正在下载：")
                .setShowWhen(true)    //显示通知时间
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_start)
                .setOngoing(false)
                .build();
        okHttpClient = new OkHttpClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an intent without extras starts nothing, but the service still returns
        // the redelivery mode.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            String downloadUrl = extras.getString("downloadUrl");
            // enqueue inside downLoadFile returns immediately, so the notification is posted and
            // the service goes foreground while the download runs on an OkHttp thread.
            nm.notify(notificationId, notification);
            downLoadFile(downloadUrl, handler, this);

            startForeground(notificationId, notification);
        }
        // If the process is killed before stopSelf, the system restarts the service with the same
        // intent, which starts the download again from the beginning.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; the service is driven only through startService intents.
        return null;
    }

    /**
     * 下载更新文件
     * 进度按检查更新时服务器返回的apk大小计算
     */
    public void downLoadFile(String url, final Handler handler, final Context context) {

        // Requesting identity encoding stops OkHttp from adding gzip and decompressing
        // transparently. The bytes counted therefore match the raw APK length that progress is
        // compared with.
        Request request = new Request.Builder().addHeader("Accept-Encoding", "identity")
                .url(url)
                .build();

        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Clears the flag and removes the notification before posting the failure
                        // toast. The toast runs on the main thread via the handler.
                        isUpdate = false;
                        stopSelf();
                        nm.cancel(notificationId);
                        handler.sendEmptyMessage(0);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;

                        // Resolves, and creates if needed, the Downloads directory under external
                        // storage before the body is read.
                        String savePath = SDCardUtils.isExistDir(Environment.DIRECTORY_DOWNLOADS);
                        try {
                            long total = 0;
                            is = response.body().byteStream();
                            //错误状态（如404）按下载出错处理
                            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                            // The fixed name matches the name needUpdate checks before reusing a
                            // downloaded file.
                            File file = new File(savePath, "powersale.apk");
                            fos = new FileOutputStream(file);
                            // Reads in 2048-byte chunks until end of stream. Each chunk updates
                            // the notification, so notify is called once per chunk.
                            while ((len = is.read(buf)) != -1) {
                                isUpdate = true;
                                fos.write(buf, 0, len);
                                total += len;
                                // Percent of Config.apkSize written so far. For example, 1,000,000
                                // of 4,000,000 bytes gives 0.25 × 100 = 25.
                                int progress = (int) ((total * 1.0f / Config.apkSize) * 100);
                                // The shared builder is reused, so the title, text and progress
                                // bar replace those of the initial notification. Ongoing keeps it
                                // from being swiped away mid-download.
                                notification = builder.setContentTitle("正在下载更新:")
                                        .setWhen(System.currentTimeMillis())
                                        .setSmallIcon(R.mipmap.app_start)
                                        .setContentText(progress + "%")
                                        .setProgress(100, progress, false)
                                        .setOngoing(true)
                                        .build();
                                //将Notification显示出来
                                nm.notify(notificationId, notification);
                            }
                            fos.flush();
                            isUpdate = false;
                            //折叠通知栏
                            UpdateVersionUtil.collapseStatusBar(UpdateVersionService.this);
                            //下载完成，安装
                            stopSelf();
                            // ApkUtils builds the intent that opens the system installer for the
                            // saved file. It is started from the service's own context.
                            Intent intent = ApkUtils.getInstallIntent(file, context);
                            startActivity(intent);
                            nm.cancel(notificationId);
                        } catch (Exception e) {
                            // Any exception while reading, writing or installing, including the
                            // HTTP error status raised above, clears the flag, removes the
                            // notification, posts toast code 1 and stops the service.
                            isUpdate = false;
                            nm.cancel(notificationId);
                            handler.sendEmptyMessage(1);
                            stopSelf();
                        } finally {
                            // Closing both streams here covers success and failure. The body
                            // stream was opened before the status check, so it is closed even for
                            // error responses.
                            try {
                                if (is != null) is.close();
                                if (fos != null) fos.close();
                            } catch (IOException e) {
                                LogUtil.e("ContentValues", e.toString());
                            }

                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any toast messages not yet delivered, so a failure toast posted just before the
        // service is destroyed may not appear.
        handler.removeCallbacksAndMessages(null);

        if(nm != null){
            nm.cancel(notificationId);
        }
    }

}
