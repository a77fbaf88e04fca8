/*
 * Draws a column of index letters and maps touches on it to list positions. setmSourceDatas
 * converts each item's target text to pinyin with pinyin4j, assigns an A–Z or # tag, and sorts the
 * caller's list in place. scrollTo later searches that sorted list for the first item with the
 * touched tag and scrolls the layout manager to it. setNeedRealIndex must be called before
 * setmSourceDatas, because only then are the drawn letters narrowed to the tags found in the data.
 */
package evralio.powermonitor.widget.contact_help.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import evralio.powermonitor.widget.contact_help.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 字母索引栏：按拼音首字母给数据排序分组，按下字母时提示并滚动列表到该组
 */
public class IndexBar extends View {
    /**
     * The default letters, with # last for items whose pinyin does not begin with a letter.
     */
    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A mutable copy, since it may be replaced by the data's own tags.
     */
    private List<String> indexDatas = new ArrayList<>(Arrays.asList(INDEX));
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean needRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置数据源：生成拼音与首字母标签，并按拼音排序（不需要拼音的数据保持在最前）
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        List<String> tags = new ArrayList<>();
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (bean.isNeedToPinyin()) {
                String pinyin = toPinyin(bean.getTarget());
                // Example: a target converted to "DIANBIAO" gets tag D. "123" gives "1", which the
                // next check turns into #, and an empty or null target also gives #.
                String tag = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                bean.setBaseIndexPinyin(pinyin);
                bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
                // Each tag is collected once, in first-seen order, for the real index.
                if (!tags.contains(bean.getSuspensionTag())) {
                    tags.add(bean.getSuspensionTag());
                }
            }
        }
        // Items without pinyin come first, then lettered items by full pinyin, then # items. The
        // caller's own list is reordered, so the positions scrollTo finds match the adapter using
        // that list.
        Collections.sort(sourceDatas, (a, b) -> {
            if (!a.isNeedToPinyin() || !b.isNeedToPinyin()) {
                return a.isNeedToPinyin() == b.isNeedToPinyin() ? 0 : (a.isNeedToPinyin() ? 1 : -1);
            }
            if (a.getSuspensionTag().equals("#") != b.getSuspensionTag().equals("#")) {
                return a.getSuspensionTag().equals("#") ? 1 : -1;
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
        if (needRealIndex) {
            // Keeps the letters in alphabetical order with # last.
            Collections.sort(tags, (a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
            indexDatas = tags;
        }
        requestLayout();
        return this;
    }

    private static String toPinyin(String target) {
        StringBuilder pinyin = new StringBuilder();
        if (target == null) {
            return "";
        }
        for (char c : target.toCharArray()) {
            String[] spell = PinyinHelper.toHanyuPinyinStringArray(c);
            // pinyin4j marks the tone with a trailing digit, as in "dian4", and the digit is
            // stripped. For a character with several readings the first one is used; characters
            // with no reading are kept as they are.
            pinyin.append(spell != null && spell.length > 0 ? spell[0].replaceAll("\\d", "") : String.valueOf(c));
        }
        // Upper case, so the tags compare with the A–Z letters.
        return pinyin.toString().toUpperCase();
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexDatas.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height. Placing the baseline at 80% of a slice
        // keeps the glyph inside it, and the text size is also capped by the view width.
        float cell = (float) getHeight() / indexDatas.size();
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < indexDatas.size(); i++) {
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return false;
        }
        // Example: a height of 540 with 27 letters and a touch at y 110 gives 110 / 540 * 27 =
        // 5.5, which truncates to 5, the letter F. Touches above or below the view are clamped to
        // the first or last letter.
        int index = (int) (event.getY() / getHeight() * indexDatas.size());
        index = Math.max(0, Math.min(indexDatas.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String tag = indexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                scrollTo(tag);
                break;
            // Up, cancel and any other action hide the bubble.
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture's move and up events.
        return true;
    }

    private void scrollTo(String tag) {
        // Without a layout manager or data, a touch only updates the bubble.
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            // A tag with no matching item, such as a letter missing from the data while the full
            // alphabet is shown, leaves the list where it is.
            if (tag.equals(mSourceDatas.get(i).getSuspensionTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
