/*
 * Fades and shrinks ViewPager pages as they move away from the center, giving a gallery look.
 * Pages more than one page-width away get the minimum alpha and scale. Alpha falls linearly from 1
 * at the center to 0.5 at one page away.
 */
package evralio.powermonitor.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer{
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 0) {
            page.setAlpha(MIN_ALPHA + (position + 1) * (1 - MIN_ALPHA));
        } else {
            page.setAlpha(MIN_ALPHA + (1 - position) * (1 - MIN_ALPHA));
        }
        if (position >= -1 && position <= 0) {
            // Scale shrinks quickly: at position -0.05 it is 0.95, and from |position| 0.1 outward
            // it stays at 0.9. Only alpha keeps changing across the whole range.
            float scaleFactor = Math.max(MIN_SCALE, 1 + position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position > 0 && position <= 1) {
            float scaleFactor = Math.max(MIN_SCALE, 1 - position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
