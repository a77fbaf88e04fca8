/*
 * A text view that is clickable from the moment it is created, so it takes presses even before any
 * click listener is set.
 */
package evralio.powermonitor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 悬浮菜单按钮（查看详情、横竖屏切换）
 */
public class MagnetMenuButton extends AppCompatTextView {

    public MagnetMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
