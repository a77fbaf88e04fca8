/*
 * Sets up an MPAndroidChart LineChart once and then loads data, axis ranges, labels, limit lines
 * and a tap marker into it. The constructor caches the left Y axis and the X axis, turns off the
 * right axis and applies the fixed styling in initChart. Later calls all change the same chart and
 * end by redrawing it. Data goes in through either showLineChart overload: one line from paired
 * x/y lists, or several lines whose x is the point index. setXAxis must run before setMarkerView,
 * because the marker copies the axis label formatter when it is created.
 */
package evralio.powermonitor.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.Util;

public class ManagerLineChart {

    private LineChart mLineChart;
    /**
     * Cached in the constructor. The right axis is disabled, so every Y-axis setting in this class
     * goes through this field.
     */
    private YAxis leftYAxis;
    private XAxis xAxis;

    public ManagerLineChart(LineChart lineChart) {
        this.mLineChart = lineChart;
        leftYAxis = lineChart.getAxisLeft();
        lineChart.getAxisRight().setEnabled(false);
        xAxis = lineChart.getXAxis();
        initChart();
    }

    private void initChart() {
        mLineChart.setDrawGridBackground(false);

        mLineChart.setDrawBorders(false); //禁止绘制图表边框的线  
        mLineChart.setBackgroundColor(Color.TRANSPARENT);

        // touch gestures   
        mLineChart.setDragEnabled(false);
        // Touch stays on while dragging and double-tap zoom are off, so a tap can still highlight
        // a point and show the marker.
        mLineChart.setTouchEnabled(true); // 设置是否可以触摸  
        // Only Y scaling is blocked. Pinch scaling along X still works, and setXzoom sets the X
        // scale from code.
        mLineChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴  
        mLineChart.setDoubleTapToZoomEnabled(false);// 缩放
        //设置x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X starts at 0 to match the index-based x values (0, 1, 2...) used by the list-of-lists
        // showLineChart.
        xAxis.setAxisMinimum(0);//设置x轴最小值
        // A granularity of 1 keeps labels on whole numbers, which the (int) index lookup in the
        // setXAxis formatter needs.
        xAxis.setGranularity(1f);//禁止放大后x轴标签重绘 
        xAxis.setLabelCount(6, false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(12);
        xAxis.setDrawGridLines(false);
        // The Y floor stays at 0 until setYAxis sets another minimum.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(true);
        // With a gap length of 0 the 5-unit dashes touch, so the grid lines draw as solid lines.
        leftYAxis.enableGridDashedLine(5, 0, 0);
        leftYAxis.setGridColor(Color.parseColor("#666666"));
        leftYAxis.setLabelCount(6);
        leftYAxis.setTextColor(Color.WHITE);
        leftYAxis.setTextSize(12);

        // 设置图表的注释  设置比例图标示  
        Legend mLegend = mLineChart.getLegend();
        // The legend is styled here but disabled below. These settings only show if the legend is
        // turned on later.
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式  
        mLegend.setTextSize(12f);//字体  
        mLegend.setTextColor(Color.WHITE);//颜色
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//显示位置  
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//是否横向显示
        mLegend.setDrawInside(false);
        mLegend.setEnabled(false);

        Description description = new Description();
        // Hides the chart's description text. setDescription replaces this object when text is
        // needed.
        description.setEnabled(false);
        mLineChart.setDescription(description);

    }

    public void showLineChart(List<Float> datax, List<Float> dataY, String name, int color) {
        List<Entry> entries = new ArrayList<>();
        // With no x values the chart is cleared and keeps no data. The list-of-lists overload
        // instead sets an empty LineData.
        if (datax.size() == 0) {
            mLineChart.clear();
            return;
        } else {
            for (int i = 0; i < datax.size(); i++) {
                // Points are paired by index, so dataY needs at least datax.size() elements. Any
                // extra y values are ignored.
                Entry entry = new Entry(datax.get(i), dataY.get(i));
                entries.add(entry);
            }
        }

        // 每一个LineDataSet代表一条线  
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        // Both overloads pass LINEAR, so the CUBIC_BEZIER fallback in initLineDataSet is never
        // reached from this class.
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        LineData lineData = new LineData(lineDataSets);
        mLineChart.setData(lineData);// 设置数据  
        // Animates the lines drawing from left to right over 1000 ms.
        mLineChart.animateX(1000);// 立即执行的动画,x轴  
        mLineChart.invalidate();
    }

    /**
     * Each inner list becomes one line, with x set to the point's index (0, 1, 2...). names and
     * colors need at least seriesValues.size() elements. An empty outer list sets empty
     * LineData. An empty inner list is left out with its name and colour, so the others keep
     * theirs.
     */
    public void showLineChart(List<List<Float>> seriesValues, List<String> names, List<Integer> colors) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        for (int i = 0; i < seriesValues.size(); i++) {
            if (seriesValues.get(i).isEmpty()) continue;
            List<Entry> entries = new ArrayList<Entry>();
            for (int j = 0; j < seriesValues.get(i).size(); j++) {
                Entry entry = new Entry(j, seriesValues.get(i).get(j));
                entries.add(entry);
            }
            // 每一个LineDataSet代表一条线  
            LineDataSet lineDataSet = new LineDataSet(entries, names.get(i));
            initLineDataSet(lineDataSet, colors.get(i), LineDataSet.Mode.LINEAR);
            lineDataSets.add(lineDataSet);
        }
        // If every inner list is empty, the result is the same as an empty outer list: LineData
        // with no data sets, not a cleared chart.
        LineData lineData = new LineData(lineDataSets);
        mLineChart.setData(lineData);// 设置数据  
        mLineChart.animateX(1000);// 立即执行的动画,x轴  
        mLineChart.invalidate();
    }

    //设置一条ChartLine的显示效果 
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // The colour applies to both the line and its circles. Circles, values and fill are all
        // switched off below, so only a 2-pixel line shows. The circle radius and hole settings
        // only matter if circles are turned back on.
        lineDataSet.setColor(color);// 线条的颜色  
        lineDataSet.setCircleColor(color);//点的颜色 
        lineDataSet.setLineWidth(2f);// 线条宽度  
        lineDataSet.setCircleRadius(3f);// 显示的圆形大小  
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        lineDataSet.setDrawCircles(false);// 设置是否显示点  
        lineDataSet.setDrawValues(false);

        // A null mode falls back to a smoothed curve.
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * If max is below min the call does nothing. Equal values are accepted. This replaces the 0
     * floor set in initChart.
     */
    public void setYAxis(float maxYValue, float minYValue, int labelCount) {
        if (maxYValue < minYValue) {
            return;
        }
        leftYAxis.setAxisMaximum(maxYValue);
        leftYAxis.setAxisMinimum(minYValue);
        // Passing false lets the library round label positions instead of forcing exact spacing.
        leftYAxis.setLabelCount(labelCount, false);
        mLineChart.invalidate();
    }

    /**
     * dates must not be empty, because each axis value is taken modulo dates.size(). For example,
     * with 12 dates, axis value 13 shows dates.get(1).
     */
    public void setXAxis(ArrayList<String> dates) {
        IAxisValueFormatter mXAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String date = dates.get((int) value % dates.size());
                if (date.contains("-")) {
                    String[] split = date.split("-");
                    // Only strings containing "-" are rewritten. Two parts are read as yyyy-MM and
                    // show the month followed by 月, three parts as yyyy-MM-dd and show the day
                    // followed by 日. Other strings are shown unchanged.
                    if (split.length == 2) {
                        date = StringUtils.format("%s月", Util.formatDate("yyyy-MM", "MM", date));
                    } else if (split.length == 3) {
                        date = StringUtils.format("%s日", Util.formatDate("yyyy-MM-dd", "dd", date));
                    }
                }
                return date;
            }
        };
        xAxis.setValueFormatter(mXAxisValueFormatter);
        mLineChart.invalidate();
    }

    /**
     * 设置高限制线
     */
    public void setHighLimitLine(float value, String name, int color) {
        // Each call adds another limit line to the left axis, and nothing in this class removes
        // them. A null name uses the default label.
        if (name == null) {
            name = "高限制线";
        }
        LimitLine highLimit = new LimitLine(value, name);
        highLimit.setLineWidth(4f);
        highLimit.setTextSize(10f);
        highLimit.setLineColor(color);
        highLimit.setTextColor(color);
        leftYAxis.addLimitLine(highLimit);
        mLineChart.invalidate();
    }

    /**
     * 设置低限制线
     */
    public void setLowLimitLine(int value, String name) {
        // The value is an int, unlike in setHighLimitLine. No line or text colour is set here, so
        // the library defaults are used.
        if (name == null) {
            name = "低限制线";
        }
        LimitLine lowLimit = new LimitLine(value, name);
        lowLimit.setLineWidth(4f);
        lowLimit.setTextSize(10f);
        leftYAxis.addLimitLine(lowLimit);
        mLineChart.invalidate();
    }

    /**
     * Replaces the disabled description from initChart with a new one holding str.
     */
    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        mLineChart.setDescription(description);
        mLineChart.invalidate();
    }

    /**
     * Works on the chart passed in, not on mLineChart. It reads that chart's X formatter at call
     * time, so setXAxis must come first. A type of "float" shows raw values; any other type uses
     * the grouped number format.
     */
    public void setMarkerView(Context context, LineChart chart, String type) {
        MarkViewChart mv = new MarkViewChart(context, chart.getXAxis().getValueFormatter(), type);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.invalidate();
    }

    public void setXzoom(List<Float> datax) {
        // About seven points fill the screen width. For example, 21 values give a scale of 3.
        // Fewer than seven values give a scale below 1.
        float scale = datax.size() / 7f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, 1f);//x轴的放大倍数。
        // The new matrix replaces the viewport's current transform, so earlier pans or zooms are
        // dropped rather than stacked.
        mLineChart.getViewPortHandler().refresh(matrix, mLineChart, false);
    }
}
