package evralio.powermonitor.network.update;

/**
 * FileName: VersionInfo
 */
public class VersionInfo {

    /**
     * apk线上更新文件HASH
     */
    public String apkHash;

    /**
     * apk线上更新文件大小
     */
    public long apkSize;

    /**
     * 差分更新文件大小
     */
    public long diffSize;

    /**
     * 线上apk版本所在id
     */
    public int id;

    /**
     * 下载地址
     */
    public String path;

    /**
     * 更新日志
     */
    public String updateLog;

    /**
     * apk版本
     */
    public int versionCode;

    /**
     * 版本名称
     */
    public String versionName;

}
