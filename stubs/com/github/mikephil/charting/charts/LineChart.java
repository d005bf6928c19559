// Small stand-in for MPAndroidChart, which no registry serves here: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * View that draws each data set as a polyline in its colour: x spans the entry count, y runs
 * from 0 (bottom) to the largest value of all sets (top).
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
        // text.
        if (data == null) {
            return;
        }
        float maxY = 0f;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                maxY = Math.max(maxY, e.getY());
            }
        }
        float w = getWidth();
        float h = getHeight();
        for (LineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            // Assumes x runs from 0 to n-1; MPAndroidChart scales between the data's smallest and
            // largest x.
            float xScale = w / Math.max(1, n - 1);
            paint.setColor(set.getColor());
            for (int i = 1; i < n; i++) {
                Entry a = set.getEntries().get(i - 1);
                Entry b = set.getEntries().get(i);
                canvas.drawLine(a.getX() * xScale, yOf(a, maxY, h), b.getX() * xScale, yOf(b, maxY, h), paint);
            }
        }
    }

    private static float yOf(Entry e, float maxY, float h) {
        return maxY <= 0f ? h : h - e.getY() / maxY * h;
    }
}
