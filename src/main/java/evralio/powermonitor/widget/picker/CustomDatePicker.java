/*
 * Shows a bottom dialog with five NumberPicker columns: year, month, day, hour and minute. Every
 * column change rebuilds the selected Calendar from all column values. update then clamps it
 * between the start and end times and narrows each column's range, so only reachable values can be
 * picked. show sets the first selection and the ranges, and confirming always passes the full
 * yyyy-MM-dd HH:mm string, even when the time columns are hidden.
 */
package evralio.powermonitor.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import evralio.powermonitor.R;

/**
 * 日期选择对话框：在开始和结束时间之间选择，结果格式为 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final ResultHandler handler;
    /**
     * Both bounds are parsed once in the constructor; a bound that fails to parse becomes the
     * current time.
     */
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    /**
     * The working value, which show and every column change overwrite.
     */
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;

    /**
     * @param startDate 可选的最早时间 yyyy-MM-dd HH:mm
     * @param endDate   可选的最晚时间 yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        startTime.setTime(parse(startDate));
        endTime.setTime(parse(endDate));
        dialog = new Dialog(context, R.style.dialog_new);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        year = dialog.findViewById(R.id.year_pv);
        month = dialog.findViewById(R.id.month_pv);
        day = dialog.findViewById(R.id.day_pv);
        hour = dialog.findViewById(R.id.hour_pv);
        minute = dialog.findViewById(R.id.minute_pv);
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            // The month column runs from 1 to 12, while Calendar months start at 0. The day is set
            // to 1 first so that the month's real length can be read before the chosen day is
            // applied.
            selected.set(year.getValue(), month.getValue() - 1, 1, hour.getValue(), minute.getValue());
            // Example: day 31 with the month turned to a 30-day month becomes 30, instead of
            // rolling into the next month.
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
            update();
        };
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setOnValueChangedListener(listener);
            // Keeps the inner text field from taking focus, so values change only by scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_select).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is closed first, then the handler gets the selection formatted with the
            // full pattern.
            handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
        });
    }

    private static java.util.Date parse(String date) {
        try {
            // A string longer than 10 characters is read with its time; a shorter one is read as a
            // date only, at midnight. A failed parse falls back to now.
            return new SimpleDateFormat(date.length() > 10 ? FORMAT : "yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return new java.util.Date();
        }
    }

    /**
     * 把选中时间限制在范围内，并按当前年月调整各列的取值范围
     */
    private void update() {
        // The clamp runs before the flags below, so they compare a value that is already in range.
        if (selected.before(startTime)) {
            selected.setTime(startTime.getTime());
        } else if (selected.after(endTime)) {
            selected.setTime(endTime.getTime());
        }
        // Each flag holds only if every larger unit also sits on its bound. For a start in month 3
        // of its year, the month column starts at 3 only in that year and at 1 in later years.
        boolean firstYear = selected.get(Calendar.YEAR) == startTime.get(Calendar.YEAR);
        boolean lastYear = selected.get(Calendar.YEAR) == endTime.get(Calendar.YEAR);
        boolean firstMonth = firstYear && selected.get(Calendar.MONTH) == startTime.get(Calendar.MONTH);
        boolean lastMonth = lastYear && selected.get(Calendar.MONTH) == endTime.get(Calendar.MONTH);
        boolean firstDay = firstMonth && selected.get(Calendar.DAY_OF_MONTH) == startTime.get(Calendar.DAY_OF_MONTH);
        boolean lastDay = lastMonth && selected.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH);
        boolean firstHour = firstDay && selected.get(Calendar.HOUR_OF_DAY) == startTime.get(Calendar.HOUR_OF_DAY);
        boolean lastHour = lastDay && selected.get(Calendar.HOUR_OF_DAY) == endTime.get(Calendar.HOUR_OF_DAY);
        set(year, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        set(month, firstYear ? startTime.get(Calendar.MONTH) + 1 : 1, lastYear ? endTime.get(Calendar.MONTH) + 1 : 12, selected.get(Calendar.MONTH) + 1);
        set(day, firstMonth ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? endTime.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        set(hour, firstDay ? startTime.get(Calendar.HOUR_OF_DAY) : 0, lastDay ? endTime.get(Calendar.HOUR_OF_DAY) : 23, selected.get(Calendar.HOUR_OF_DAY));
        set(minute, firstHour ? startTime.get(Calendar.MINUTE) : 0, lastHour ? endTime.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private static void set(NumberPicker picker, int min, int max, int value) {
        // Setting the minimum to 0 first means the new maximum is never applied while an older,
        // larger minimum is still in place. The new minimum is set only after the new maximum
        // exists.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The value was clamped in update, so it lies between min and max.
        picker.setValue(value);
    }

    /**
     * true：显示年月日时分；false：只显示年月日
     */
    public void showSpecificTime(boolean show) {
        // The day column stays visible either way; only hour and minute change.
        showColumns(true, show);
    }

    /**
     * true：显示年月日；false：只显示年月
     */
    public void showDaySpecificTime(boolean show) {
        // Hour and minute are hidden either way.
        showColumns(show, false);
    }

    /**
     * Hidden columns keep their values and still feed both the selection and the result.
     */
    private void showColumns(boolean showDay, boolean showTime) {
        day.setVisibility(showDay ? View.VISIBLE : View.GONE);
        hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            // Wrapping lets a column roll from its maximum back to its minimum.
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    /**
     * 显示对话框，并选中date（yyyy-MM-dd 或 yyyy-MM-dd HH:mm）
     */
    public void show(String date) {
        selected.setTime(parse(date));
        // update must run before the dialog appears, so the columns have their ranges and the
        // given date is clamped into them.
        update();
        dialog.show();
    }
}
