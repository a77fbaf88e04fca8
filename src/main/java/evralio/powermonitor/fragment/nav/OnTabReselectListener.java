/*
 * Declares one no-argument callback, onTabReselect, for a tab reselection event.
 */
package evralio.powermonitor.fragment.nav;

public interface OnTabReselectListener {
    void onTabReselect();
}
