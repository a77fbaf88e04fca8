package evralio.powermonitor.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer{
    private static final float MAX_SCALE = 0.9f;
    private static final float MAX_ALPHA = 0.5f;
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position <= 0) {
            // Alpha climbs linearly from 0.5 at ±1 to 1 at the centre; position -0.5 gives 0.5 +
            // 0.5 × 0.5 = 0.75.
            page.setAlpha(MAX_ALPHA + (position + 1) * (1 - MAX_ALPHA));
        } else {
            page.setAlpha(MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA));
        }
        if (position >= -1 && position <= 0) {
            // Scale shrinks with distance from the centre but stops at 0.9 once |position| reaches
            // 0.1.
            float scaleFactor = Math.max(MAX_SCALE, 1 + position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position > 0 && position <= 1) {
            float scaleFactor = Math.max(MAX_SCALE, 1 - position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
