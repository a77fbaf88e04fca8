package evralio.powermonitor.base;

/**
 * 全局配置
 */
public class Config {

    /**
     * 新版本apk大小，检查更新时赋值
     */
    public static long apkSize = 0;

    /**
     * 首页标签，顺序与页面类型一致：概况、电量、负荷、功率因数、需量、电流电压
     */
    public static String[] indexTabTitles = {"概况", "电量", "负荷", "功率因数", "需量", "电流电压"};
}
