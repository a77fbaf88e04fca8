/*
 * Wraps one BarChart. The constructor caches the left and X axes, turns off the right axis and
 * applies a fixed white-on-transparent style. showBarChart then replaces the chart data with a
 * single data set on each call. Callers set the X label formatter through the exposed axis before
 * calling setMarkerView, because that method reads the formatter when it builds the marker.
 */
package evralio.powermonitor.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图管理：只用左侧Y轴，x轴的文字格式由调用方设置
 */
public class ManagerBarChart {

    private BarChart mBarChart;
    private YAxis leftAxis;
    private XAxis xAxis;

    public ManagerBarChart(BarChart barChart) {
        this.mBarChart = barChart;
        leftAxis = barChart.getAxisLeft();
        barChart.getAxisRight().setEnabled(false);
        xAxis = barChart.getXAxis();
        initChart();
    }

    private void initChart() {
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBorders(false);
        mBarChart.setBackgroundColor(Color.TRANSPARENT);
        // Only horizontal zoom stays enabled.
        mBarChart.setScaleYEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 stops labels from appearing at fractional x steps when zoomed in.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);
        // Bars grow from zero, not from the lowest value in the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(Color.parseColor("#666666"));
        leftAxis.setTextColor(Color.WHITE);
        mBarChart.getLegend().setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        mBarChart.setDescription(description);
    }

    public XAxis getxAxis() {
        return xAxis;
    }

    /**
     * 显示一组柱子，x为每根柱子的位置
     */
    public void showBarChart(List<Float> xValues, List<Float> yValues, String label, int color) {
        List<BarEntry> entries = new ArrayList<>();
        // xValues and yValues are paired by index, so yValues needs at least as many items as
        // xValues.
        for (int i = 0; i < xValues.size(); i++) {
            entries.add(new BarEntry(xValues.get(i), yValues.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(entries, label);
        barDataSet.setColor(color);
        barDataSet.setValueTextColor(color);
        barDataSet.setValueTextSize(10f);
        BarData barData = new BarData();
        barData.addDataSet(barDataSet);
        barData.setDrawValues(false);
        // Bar width is measured in x units, so bars one unit apart leave a gap of half a unit.
        barData.setBarWidth(0.5f);
        // One label per bar; false leaves the chart free to place labels without forcing that
        // exact count.
        xAxis.setLabelCount(xValues.size(), false);
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }

    public void setMarkerView(Context context, BarChart chart, String type) {
        // The marker receives whatever formatter the axis holds at the moment of this call.
        MarkViewChart mv = new MarkViewChart(context, chart.getXAxis().getValueFormatter(), type);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.invalidate();
    }
}
