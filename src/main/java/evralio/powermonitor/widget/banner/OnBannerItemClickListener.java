/*
 * Callback for a banner click, with the item's data and position.
 */
package evralio.powermonitor.widget.banner;

public interface OnBannerItemClickListener<T> {
    void onBannerItemClick(T data, int position);
}
