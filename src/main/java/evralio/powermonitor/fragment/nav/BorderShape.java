/*
 * Draws only the edges of a shape, taking each side's thickness from the matching field of a
 * RectF: left, top, right, bottom. Without dash lengths each side is a filled rectangle against
 * that edge; with both dash lengths positive each side is a dashed stroke along the side's centre
 * line. An all-zero border draws nothing.
 */
package evralio.powermonitor.fragment.nav;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class BorderShape extends Shape {

    /**
     * Null means no border, and draw then returns at once.
     */
    private RectF mBorder = null;

    private DashPathEffect mPathEffect = null;
    private Path mPath = null;

    public BorderShape(RectF border) {
        this(border, 0, 0);
    }

    public BorderShape(RectF border, float dashOn, float dashOff) {
        // An all-zero border leaves every field null, so dash lengths passed here are dropped and
        // a later setBorder draws solid edges.
        if (border.left != 0 || border.top != 0 || border.right != 0 || border.bottom != 0) {
            mBorder = border;
            if (dashOn > 0 && dashOff > 0) {
                mPathEffect = new DashPathEffect(new float[]{dashOn, dashOff}, 0);
                mPath = new Path();
            }
        }
    }

    /**
     * Copies the values rather than keeping the argument; all four sides zero clears the border.
     */
    public void setBorder(RectF border) {
        if (border.left == 0 && border.top == 0 && border.right == 0 && border.bottom == 0) {
            mBorder = null;
        } else if (mBorder == null) {
            mBorder = new RectF(border);
        } else {
            mBorder.set(border);
        }
    }

    /**
     * Copies the border into rectF and returns it; with no border rectF comes back unchanged.
     */
    public RectF getBorder(RectF rectF) {
        if (mBorder != null && rectF != null) {
            rectF.set(mBorder);
        }
        return rectF;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (mBorder == null) {
            return;
        }

        final float w = getWidth();
        final float h = getHeight();
        if (mPathEffect == null) {
            if (mBorder.left > 0) {
                canvas.drawRect(0, 0, mBorder.left, h, paint);
            }
            if (mBorder.top > 0) {
                canvas.drawRect(0, 0, w, mBorder.top, paint);
            }
            if (mBorder.right > 0) {
                canvas.drawRect(w - mBorder.right, 0, w, h, paint);
            }
            if (mBorder.bottom > 0) {
                canvas.drawRect(0, h - mBorder.bottom, w, h, paint);
            }
        } else {
            // The caller's paint is switched to stroke style with the dash effect and left that
            // way; the stroke width is then set per side.
            if (paint.getPathEffect() != mPathEffect) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(mPathEffect);
            }
            if (mBorder.left > 0) {
                paint.setStrokeWidth(mBorder.left);
                // Moving in by half the thickness centres the stroke: with left 4 and height 40
                // the line runs from (2,0) to (2,40) and, 4 wide, covers x 0 to 4, the same area
                // as the solid case.
                initPath(mBorder.left / 2, 0, mBorder.left / 2, h);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.top > 0) {
                paint.setStrokeWidth(mBorder.top);
                initPath(0, mBorder.top / 2, w, mBorder.top / 2);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.right > 0) {
                paint.setStrokeWidth(mBorder.right);
                initPath(w - mBorder.right / 2, 0, w - mBorder.right / 2, h);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.bottom > 0) {
                paint.setStrokeWidth(mBorder.bottom);
                initPath(0, h - mBorder.bottom / 2, w, h - mBorder.bottom / 2);
                canvas.drawPath(mPath, paint);
            }
        }
    }

    private void initPath(float x0, float y0, float x1, float y1) {
        mPath.reset();
        mPath.moveTo(x0, y0);
        mPath.lineTo(x1, y1);
    }
}
