/*
 * Builds a horizontal settings row in code. The name label is read once from the app:name
 * attribute, and the right-aligned content label is changed later through setContent.
 */
package evralio.powermonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import evralio.powermonitor.R;

/**
 * 设置项的一行：左侧名称（app:name），右侧内容
 */
public class LineControllerView extends LinearLayout {
    private TextView tvContent;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp is converted to pixels for the current screen density and used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        TextView tvName = new TextView(context);
        tvName.setText(ta.getString(R.styleable.LineControllerView_name));
        // The typed array has to be recycled once the name is read.
        ta.recycle();
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.END);
        // Zero width with weights 1 and 2 splits the row: one third of the width goes to the name
        // and two thirds to the content.
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
