/*
 * Holds a version-check response: meta reuses ResLogin.Meta for its status, and data has the
 * version code, name, apk size and download link.
 */
package evralio.powermonitor.entity;

/**
 * 版本更新返回，meta.code为字符串，"1"为成功
 */
public class ResUpdate extends LogItem {

    private ResLogin.Meta meta;
    private Data data;

    public ResLogin.Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    public class Data extends LogItem {
        private String versionCode;
        private String versionName;
        /**
         * apkSize arrives as a string, so numeric use, such as filling Config.apkSize, needs
         * parsing first.
         */
        private String apkSize;
        private String downloadUrl;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApkSize() {
            return apkSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
