/*
 * Provides a chart marker that, when a point is highlighted, lists one row per data set as "label
 * value", optionally under a formatted X label. refreshContent rebuilds the shared row list from
 * whatever chart type it is attached to (pie, line, bar or combined), then tells the RecyclerView
 * adapter to redraw. Each row carries a colour for its swatch and a text. The type string decides
 * whether values show as raw floats or through Util.parseNumber. getOffset places the marker
 * centred above the touched point.
 */
package evralio.powermonitor.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.CommParams;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.Util;

public class MarkViewChart extends MarkerView {

    private TextView tvDate;
    private IAxisValueFormatter xAxisValueFormatter;
    /**
     * The same list instance is passed to the adapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the rows.
     */
    private List<CommParams> list = new ArrayList<>();
    private MarkViewAdapter mAdapter;
    /**
     * Only an exact "float" switches to raw float text. Any other value, including null, uses the
     * ",###,###" pattern.
     */
    private String type;

    public MarkViewChart(Context context, IAxisValueFormatter xAxisValueFormatter, String type) {
        super(context, R.layout.comm_layout_markview);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.type = type;
        tvDate = findViewById(R.id.tv_date);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MarkViewAdapter(list);
        recyclerview.setAdapter(mAdapter);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Cleared on every refresh so rows from the previous highlight don't remain.
        list.clear();
        if (xAxisValueFormatter != null) {
            tvDate.setVisibility(VISIBLE);
            // The axis argument is null; the formatter set by ManagerLineChart.setXAxis only uses
            // the value.
            String stringDate = xAxisValueFormatter.getFormattedValue(e.getX(), null);
            tvDate.setText(stringDate);
        } else {
            tvDate.setVisibility(GONE);
        }
        Chart chart = getChartView();
        if (chart instanceof PieChart) {
            PieChart mChart = (PieChart) chart;
            PieData pieData = mChart.getData();
            List<IPieDataSet> dataSets = pieData.getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                PieDataSet dataSet = (PieDataSet) dataSets.get(i);
                // A slice's x is always 0, so the highlight's x (the slice's index) is the position
                // in every data set's values. Data sets too short for that position get no row.
                if (dataSet.getValues().size() > (int) highlight.getX()) {
                    PieEntry entry = dataSet.getValues().get((int) highlight.getX());
                    String value;
                    // For example, a y of 1234.5 shows as the label, three spaces and "1234.5" in
                    // float mode.
                    if (TextUtils.equals(type, "float")) {
                        float y = entry.getY();
                        value=StringUtils.format("%s   %s",entry.getLabel(),y);
                    }else{
                        String number = Util.parseNumber(",###,###", entry.getY());
                        value=StringUtils.format("%s   %s",entry.getLabel(),number);
                    }
                    // Colour 0 makes the adapter hide the swatch, so pie rows show text only.
                    CommParams params = new CommParams(0, value);
                    list.add(params);
                }
            }

        } else if (chart instanceof LineChart) {
            LineChart mChart = (LineChart) chart;
            List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                // Entries are looked up by list position (int) e.getX(). This matches the touched
                // point when a set's x values run 0, 1, 2..., as the index-based showLineChart
                // builds them. Sets too short for that position get no row.
                if (dataSet.getValues().size() > (int) e.getX()) {
                    String value;
                    if (TextUtils.equals(type, "float")) {
                        float y=dataSet.getValues().get((int) e.getX()).getY();
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),y);
                    }else{
                        String number =Util. parseNumber(",###,###",dataSet.getValues().get((int)e.getX()).getY());
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),number);
                    }
                    // The data set's main colour becomes the row's swatch, matching the line drawn
                    // on the chart.
                    CommParams params = new CommParams(dataSet.getColor(), value);
                    list.add(params);
                }
            }

        } else if (chart instanceof BarChart) {
            // Bar charts use the same index lookup and row format as line charts.
            BarChart mChart = (BarChart) chart;
            List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                BarDataSet dataSet = (BarDataSet) dataSets.get(i);
                if (dataSet.getValues().size() > (int) e.getX()) {
                    String value;
                    if (TextUtils.equals(type, "float")) {
                        float y = dataSet.getValues().get((int) e.getX()).getY();
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),y);
                    }else{
                        String number =Util. parseNumber(",###,###",dataSet.getValues().get((int)e.getX()).getY());
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),number);
                    }
                    CommParams params = new CommParams(dataSet.getColor(), value);
                    list.add(params);
                }
            }
        } else if (chart instanceof CombinedChart) {
            // In a combined chart, bar rows are added first and line rows after them, each group
            // in its data set order.
            CombinedChart mChart = (CombinedChart) chart;
            CombinedData data = mChart.getCombinedData();
            BarData barData = data.getBarData();
            LineData lineData = data.getLineData();

            List<IBarDataSet> barDataSets = barData.getDataSets();
            List<ILineDataSet> lineDataSets = lineData.getDataSets();

            for (IBarDataSet barDataSet : barDataSets) {
                BarDataSet dataSet = (BarDataSet) barDataSet;
                if (dataSet.getValues().size() > (int) e.getX()) {
                    String value;
                    if (TextUtils.equals(type, "float")) {
                        float y = dataSet.getValues().get((int) e.getX()).getY();
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),y);
                    }else{
                        String number =Util. parseNumber(",###,###",dataSet.getValues().get((int)e.getX()).getY());
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),number);
                    }
                    CommParams params = new CommParams(dataSet.getColor(), value);
                    list.add(params);
                }
            }

            for (ILineDataSet lineDataSet : lineDataSets) {
                LineDataSet dataSet = (LineDataSet) lineDataSet;
                if (dataSet.getValues().size() > (int) e.getX()) {
                    String value;
                    if (TextUtils.equals(type, "float")) {
                        float y = dataSet.getValues().get((int) e.getX()).getY();
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),y);
                    }else{
                        String number =Util. parseNumber(",###,###",dataSet.getValues().get((int)e.getX()).getY());
                        value=StringUtils.format("%s   %s",dataSet.getLabel(),number);
                    }
                    CommParams params = new CommParams(dataSet.getColor(), value);
                    list.add(params);
                }
            }
        }
        // Both calls come after the rows and date are set, so the base class lays out the marker
        // with the new content.
        mAdapter.notifyDataSetChanged();
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height. For example, a 200×80
        // marker is drawn at (-100, -80) from the point, so it sits centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * Binds each row to comm_item_markview: a colour swatch and the value text.
     */
    public class MarkViewAdapter extends BaseQuickAdapter<CommParams, BaseViewHolder> {

        public MarkViewAdapter(@Nullable List<CommParams> data) {
            super(R.layout.comm_item_markview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommParams item) {
            // A colour of 0 hides the swatch. The fallback background is still set but does not
            // show while the swatch is hidden.
            helper.setVisible(R.id.tv_color, item.color != 0);
            helper.setBackgroundColor(R.id.tv_color, item.color != 0 ? item.color : Color.parseColor("#88F3E3"));
            // A null value is shown as an empty string.
            helper.setText(R.id.tv_value, item.value != null ? item.value : "");
        }
    }

}
