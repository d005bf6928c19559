// Small stand-in for MPAndroidChart, which no registry serves here: only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one chart line, with its label and colour.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    /**
     * Black by default here; MPAndroidChart's data sets default to a light blue.
     */
    private int color = 0xFF000000;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
