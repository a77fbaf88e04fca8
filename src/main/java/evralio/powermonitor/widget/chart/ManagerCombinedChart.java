/*
 * Configures a CombinedChart once at construction, then fills it with one bar data set and one
 * line data set on the left Y axis and an index-based X axis. The constructor caches the axes and
 * applies fixed styling through initChart. showCombinedChartSpecial then installs the date labels,
 * builds both data sets, applies horizontal zoom and redraws. Bars are drawn before the line, so
 * the line sits on top.
 */
package evralio.powermonitor.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.Util;

public class ManagerCombinedChart {
    private CombinedChart mCombinedChart;

    private YAxis leftAxis;

    private XAxis xAxis;

    /**
     * The axes are cached and the right axis hidden before initChart, which styles the cached
     * fields; calling initChart first would find them null.
     */
    public ManagerCombinedChart(CombinedChart mCombinedChart) {
        this.mCombinedChart = mCombinedChart;

        leftAxis = this.mCombinedChart.getAxisLeft();
        this.mCombinedChart.getAxisRight().setEnabled(false);
        xAxis = this.mCombinedChart.getXAxis();


        initChart();
    }

    /**
     * Applies styling only and sets no data; pinch scaling is off, so horizontal zoom comes only
     * from the viewport matrix in setXzoom.
     */
    private void initChart() {


//设置描述
        mCombinedChart.getDescription().setEnabled(false);
// 设置绘制顺序
        mCombinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
//设置不能Y轴缩放
        mCombinedChart.setScaleYEnabled(false);
//设置不能缩放
        mCombinedChart.setScaleEnabled(false);
//设置gridline 虚线的样式
        leftAxis.enableGridDashedLine(5f, 0f, 0f);
        // A 5 px dash with a 0 gap makes the grid lines draw solid.
        leftAxis.setGridColor(Color.parseColor("#666666"));
//设置背景颜色
        mCombinedChart.setBackgroundColor(Color.TRANSPARENT);
// 设置一个在图标上不画背景
        mCombinedChart.setDrawGridBackground(false);

        mCombinedChart.setDrawBarShadow(false);

        mCombinedChart.setHighlightFullBarEnabled(false);


//连图标上的边框也不画
        mCombinedChart.setDrawBorders(false);
//绘图标注
        Legend l = mCombinedChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // The legend settings above have no visible effect while it stays disabled.
        l.setEnabled(false);

//设置左边Y轴显示格式也包括颜色线宽等
//是否显示Y轴上带数字的横坐标虚线标度
        leftAxis.setDrawGridLines(true);
// 设置Y轴最小值
        leftAxis.setAxisMinimum(0f);
// 是否画Y轴坐标线
        leftAxis.setDrawAxisLine(false);
// 设定Y轴刻度文字的颜色
        leftAxis.setTextColor(Color.WHITE);
// 设置Y轴最多label的数量
        leftAxis.setLabelCount(6);
//设置下面的X轴label
//设置字号size
        xAxis.setTextSize(12f);
// 字体颜色
        xAxis.setTextColor(Color.WHITE);
// 是否绘制X轴的网格线
        xAxis.setDrawGridLines(false);


        mCombinedChart.animateY(1000, Easing.EasingOption.Linear);
    }

    /**
     * Puts one label per data index at the bottom, so the date list must line up index for index
     * with the data lists.
     */
    public void setXAxis(List<String> mArrayDate) {
        XAxis xAxis = mCombinedChart.getXAxis();
//设置x轴的位置，默认的数据是在顶部，把它改变到底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
//设置x轴的显示间隔
        xAxis.setGranularity(1f);
//是否绘制x轴的文字
        xAxis.setEnabled(true);
//x轴的字的个数
        xAxis.setLabelCount(mArrayDate.size(), false);


        // The X value is truncated and wrapped with modulo, so with 7 dates a value of 9 gets the
        // label for index 2. The date string is converted from the "yyyy-MM-dd" pattern to "dd"
        // and suffixed with 日. The lambda captures the list, which must not be empty when labels
        // are drawn.
        xAxis.setValueFormatter((value, axis) ->
                StringUtils.
                        format("%s日", Util.formatDate("yyyy-MM-dd", "dd", mArrayDate.get((int) value % mArrayDate
                                .size()))));
        mCombinedChart.invalidate();
    }

    /**
     * Entry x values are the list indexes 0..n-1, matching the bar entries and the labels. Circles
     * and values are off, so only the 2 px line shows.
     */
    private LineData getLineData(List<Float> mArrayData, String type_name, int color) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int index = 0; index < mArrayData.size(); index++) {
            entries.add(new Entry(index, mArrayData.get(index)));
        }
        LineDataSet set = new LineDataSet(entries, type_name);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(2f);
        set.setCircleRadius(4f);
        set.setDrawCircleHole(true);
        set.setValueTextColor(color);
        set.setHighLightColor(Color.TRANSPARENT);
//无折线点
        set.setDrawCircles(false);
//是否显示坐标点的数值
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(set);
        return d;
    }

    /**
     * Uses the same index x values as the line, and changes the shared X axis range as a side
     * effect.
     */
    private BarData getBarData(List<Float> mArrayData, String type_name, int color) {
        BarData bd = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < mArrayData.size(); index++) {
            entries.add(new BarEntry(index, mArrayData.get(index)));
        }

        BarDataSet barDataSet = new BarDataSet(entries, type_name);
        barDataSet.setColor(color);
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(color);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //设置高亮
        barDataSet.setHighLightAlpha(255);
        //设置点击后高亮显示区域颜色
        barDataSet.setHighLightColor(Color.parseColor("#FFD81D"));
        bd.addDataSet(barDataSet);
        //设置不能显示每个柱状图顶上的文本
        bd.setDrawValues(false);
        //设置高亮显示
        bd.setHighlightEnabled(true);
        // Pads the axis by 0.2 on each side so the 0.2-wide end bars are not clipped; with 5
        // values, xMax is 4 and the range is -0.2 to 4.2.
        xAxis.setAxisMinimum(-0.2f);
        xAxis.setAxisMaximum(bd.getXMax() + 0.2f);
        bd.setBarWidth(0.2F);

        return bd;
    }

    /**
     * 更新组合图
     *
     * @param color      柱状图和折线图的颜色
     */
    public void showCombinedChartSpecial(List<String> mArrayDate, List<Float> mArrayData,
                                         List<Float> mArrayData2, String type_name,
                                         String type_name2,
                                         List<Integer> color) {
        // Labels go in first so the final redraw uses them. color needs at least two entries: the
        // first for the bars, the second for the line.
        setXAxis(mArrayDate);
        CombinedData data = new CombinedData();
        // 柱状图显示
        BarData d = getBarData(mArrayData, type_name, color.get(0));
        data.setData(d);

        // 折线图显示
        LineData d2 = getLineData(mArrayData2, type_name2, color.get(1));
        data.setData(d2);

        setXzoom(mArrayData);
        mCombinedChart.setData(data);
        mCombinedChart.invalidate();
    }

    public void setMarkerView(Context context, CombinedChart mCombinedChart) {
        // The marker takes the X axis formatter present at this moment, so its labels match the
        // axis only if setXAxis ran before.
        MarkViewChart mv = new MarkViewChart(context,
                mCombinedChart.getXAxis().getValueFormatter(), "String");
        mv.setChartView(mCombinedChart);
//设置标记视图
        mCombinedChart.setMarker(mv);
        mCombinedChart.invalidate();
    }

    /**
     * 设置x轴缩放
     */
    public void setXzoom(List<Float> mArrayData) {
//x轴方向进行缩放
        float scale = mArrayData.size() / 7f;
// scaleX, scaleY - 缩放因子
        Matrix matrix = new Matrix();
        matrix.postScale(scale, 1f);
        // Passing false skips the redraw here; showCombinedChartSpecial invalidates afterwards.
        mCombinedChart.getViewPortHandler().refresh(matrix, mCombinedChart, false);
    }
}
