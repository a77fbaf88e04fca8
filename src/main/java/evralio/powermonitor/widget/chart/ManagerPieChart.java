/*
 * Wraps an MPAndroidChart PieChart as a donut chart with fixed styling and no legend or
 * description. The constructor applies that styling, showPieChart loads one data set with its
 * slice colours and hole colour, and setMarkerView attaches a marker that lists values when a
 * slice is tapped.
 */
package evralio.powermonitor.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class ManagerPieChart {

    private PieChart mPieChart;

    public ManagerPieChart(PieChart pieChart) {
        this.mPieChart = pieChart;
        initChart(mPieChart);
    }

    private void initChart(PieChart pieChart) {
        // Entry labels are drawn, since showPieChart enables them, but their colour is
        // transparent, so slice names only show in the marker.
        pieChart.setEntryLabelColor(Color.TRANSPARENT);
        Legend mLegend = pieChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setTextColor(Color.WHITE);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);//显示位置  
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);//是否横向显示
        mLegend.setDrawInside(false);
        mLegend.setEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
    }

    public void showPieChart(List<PieEntry> entries, String name, List<Integer> colors, int circleColor) {

        // The animation is started before the data is set. Each axis animates over 500 ms.
        mPieChart.animateXY(500, 500);
        PieDataSet pieDataSet = new PieDataSet(entries, name);
        pieDataSet.setSliceSpace(0f);//设置个饼状图之间的距离  
        pieDataSet.setColors(colors);
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueTextColor(Color.WHITE);
        PieData pieData = new PieData(pieDataSet);
        mPieChart.setData(pieData);
        mPieChart.setUsePercentValues(false);
        mPieChart.setDrawEntryLabels(true);
        // The hole takes 66 percent of the radius, so the slices form a ring filled with
        // circleColor.
        mPieChart.setHoleRadius(66f);
        mPieChart.setHoleColor(circleColor);
        mPieChart.invalidate();
    }

    public void setMarkerView(Context context, PieChart chart) {
        // A null formatter hides the marker's date row. "String" is not "float", so values use the
        // grouped number format.
        MarkViewChart mv = new MarkViewChart(context, null, "String");
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.invalidate();
    }

}
