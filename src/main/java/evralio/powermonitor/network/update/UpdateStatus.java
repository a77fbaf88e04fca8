package evralio.powermonitor.network.update;

/**
 * Status codes passed as the first argument of UpdateListener.onUpdateReturned. checkVersion sends
 * FINISH, YES, NO and TIMEOUT.
 */
public interface UpdateStatus {

    /**
     * 代表没有新版本,当前已是最新的版本
     */
    int NO = 1;

    /**
     * 代表有新版本需要更新
     */
    int YES = 2;

    /**
     * 代表检查更新请求出错
     */
    int TIMEOUT = 3;

    /**
     * 代表当前网络不是WIFI
     */
    int NOWIFI = 4;

    /**
     * 代表检查更新请求已返回
     */
    int FINISH = 5;

    /**
     * 失败
     */
    int ERROR = -1;
}
