/*
 * Checks the server for a newer APK and decides whether an already downloaded copy can be reused.
 * checkVersion posts form parameters through HttpUtils, parses the JSON into ResUpdate and reports
 * through an UpdateListener. It also stores the server's APK size in the static Config.apkSize.
 * needUpdate and the download service both read that value later, so a check must come before them
 * for their results to reflect the server.
 */
package evralio.powermonitor.network.update;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp3.Request;

import evralio.powermonitor.base.Config;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResUpdate;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.ApkUtils;
import evralio.powermonitor.util.GsonUtils;

/**
 * FileName: UpdateVersionUtil
 * description: 检查apk是否更新管理类
 */
public class UpdateVersionUtil {
    public static String TAG = "UpdateVersionUtil";

    public UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * T is the payload type; checkVersion uses ResUpdate, passing it only with YES and null
     * otherwise.
     */
    public interface UpdateListener<T> {
        void onUpdateReturned(int updateStatus, T result);
    }

    /**
     *检查更新方法
     */
    public static void checkVersion(final Context context, String url, HashMap<String, String> map,
                                    final UpdateListener<ResUpdate> updateListener) {

        HttpUtils.getFormRequest(url, map, new HttpCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //通知dialog网络请求返回
                updateListener.onUpdateReturned(UpdateStatus.FINISH, null);
                // FINISH has already been sent at this point. If parsing yields null or the meta
                // code is not Constants.SUCCESS, no further status is reported.
                ResUpdate resUpdate = GsonUtils.parseJsonWithGson(result, ResUpdate.class);
                //解析返回数据
                if (resUpdate != null && Constants.SUCCESS.equals(resUpdate.getMeta().getCode())) {
                    int versionCode = ApkUtils.getVersionCode(context);
                    int serviceVersionCode = 0;
                    try {
                        // Both values are parsed in one try. If the version code cannot be parsed,
                        // it stays 0 and Config.apkSize keeps its previous value.
                        serviceVersionCode = Integer.parseInt(resUpdate.getData().getVersionCode());
                        Config.apkSize = Long.parseLong(resUpdate.getData().getApkSize());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The installed version code is compared with the server's as integers. For
                    // example, installed 12 against server "13" reports YES, and 13 against 13
                    // reports NO.
                    if (versionCode < serviceVersionCode) {   //判断是否有更新
                        updateListener.onUpdateReturned(UpdateStatus.YES, resUpdate);
                    } else {
                        updateListener.onUpdateReturned(UpdateStatus.NO, null);
                    }

                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // Any IOException from the request is reported as TIMEOUT, whatever its actual
                // cause.
                updateListener.onUpdateReturned(UpdateStatus.TIMEOUT, null);
            }
        });

    }

    /**
     * 判断是否需要重新下载apk
     */
    public static boolean needUpdate(File file){
        long fileSize;
        try {
            // getFileSize creates the file if it is missing, so exists() below is true afterwards.
            // A missing file is still flagged through its size of 0.
            fileSize = SDCardUtils.getFileSize(file);
        } catch (Exception e) {
            fileSize = 0;
            e.printStackTrace();

        }
        // The file must be reused only when it exists, is named powersale.apk and matches a
        // positive Config.apkSize. With apkSize 5000, a 5000-byte file returns false, a new empty
        // file returns true, and apkSize 0 always returns true.
        return !file.exists() || !file.getName().equals("powersale.apk") || Config.apkSize != fileSize || Config.apkSize <= 0;
    }

    /**
     * 收起通知栏
     */
    public static void collapseStatusBar( Context context ) {
        try {
            // Looks up the system "statusbar" service and calls its collapsePanels method by
            // reflection. A null service or a missing method throws and is caught, leaving the
            // shade as it was.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
