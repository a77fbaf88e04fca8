/*
 * Draws each highlight as a stroked arc on one shared oval sized from the view, then the current
 * value as an integer in the centre. The value and the highlight list are only stored; they reach
 * the screen when the view is invalidated.
 */
package evralio.powermonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 半圆仪表盘：按高亮弧段绘制色带，中间显示当前值
 */
public class DashboardView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<HighlightCR> highlights = new ArrayList<>();
    private float realTimeValue;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置当前值，animate为true时重绘
     */
    public void setRealTimeValue(float value, boolean animate) {
        // With animate false, the new value appears only at the next redraw.
        realTimeValue = value;
        if (animate) {
            invalidate();
        }
    }

    public void setStripeHighlightColorAndRange(List<HighlightCR> highlights) {
        this.highlights = highlights;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        // Example: a 600 by 400 view gives stroke 50, radius min(300, 400) - 50 = 250 and centre
        // (300, 300). The half stroke then reaches from 25 to 575 across and from 25 at the top,
        // so it stays inside the view.
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = radius + stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        for (HighlightCR highlight : highlights) {
            arcPaint.setColor(highlight.getColor());
            // Angles are in degrees, with zero at three o'clock and increasing clockwise. Arcs are
            // drawn in list order, so later ones cover earlier ones where they overlap.
            canvas.drawArc(oval, highlight.getStartAngle(), highlight.getSweepAngle(), false, arcPaint);
        }
        textPaint.setTextSize(radius / 2);
        // The cast truncates, so 12.7 shows as 12; the text baseline sits on the centre line.
        canvas.drawText(String.valueOf((int) realTimeValue), cx, cy, textPaint);
    }
}
