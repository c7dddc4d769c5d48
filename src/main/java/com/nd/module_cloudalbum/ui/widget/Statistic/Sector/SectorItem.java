package com.nd.module_cloudalbum.ui.widget.Statistic.Sector;

/**
 * A sector of the statistics chart: its value and its colour.
 */
public class SectorItem {
    private final int value;
    private final int color;

    public SectorItem(int value, int color) {
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
