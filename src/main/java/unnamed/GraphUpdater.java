/*
 * Rebuilds the traffic chart from TrafficHistory. update copies both sample lists, turns each into
 * entries indexed by position, and replaces the chart's data with a green download line and a blue
 * upload line. updateRunnable repeats this every second on the static handler. It keeps
 * rescheduling itself until it is removed from that handler, and both handler and chart must be
 * set before it is first posted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the download and upload histories of TrafficHistory on the traffic chart, and redraws
 * them once a second through updateRunnable.
 */
public final class GraphUpdater {
    public static GraphUpdater instance;
    public static Handler handler;

    public Context context;
    public LineChart chart;

    /** Calls update(), then posts itself again on handler one second later. */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 1000L);
        }
    };

    public final void update() {
        // Copies, since the traffic thread shifts the histories while this runs.
        List<Long> rx = new ArrayList<>(TrafficHistory.rxHistory);
        List<Long> tx = new ArrayList<>(TrafficHistory.txHistory);
        LineDataSet download = new LineDataSet(toEntries(rx), "Download");
        download.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        LineDataSet upload = new LineDataSet(toEntries(tx), "Upload");
        upload.setColor(Color.rgb(0x21, 0x96, 0xF3));
        chart.setData(new LineData(download, upload));
        chart.invalidate();
    }

    private static List<Entry> toEntries(List<Long> values) {
        List<Entry> entries = new ArrayList<>(values.size());
        for (int i = 0; i < values.size(); i++) {
            // The x value is the sample's index, so 30 samples span x 0 to 29; each long is
            // widened to float for the Entry.
            entries.add(new Entry(i, values.get(i)));
        }
        return entries;
    }
}
