package com.nd.android.weiboui.bean.multipicture;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 多图布局: a grid of cells and its icons.
 */
public class LayoutBean implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("colum_count")
    private int columCount;
    @JsonProperty("row_count")
    private int rowCount;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("pressed_icon")
    private String pressedIcon;
    @JsonProperty("cell_layouts")
    private List<CellBean> cellLayouts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getColumCount() {
        return columCount;
    }

    public void setColumCount(int columCount) {
        this.columCount = columCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPressedIcon() {
        return pressedIcon;
    }

    public void setPressedIcon(String pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public List<CellBean> getCellLayouts() {
        return cellLayouts;
    }

    public void setCellLayouts(List<CellBean> cellLayouts) {
        this.cellLayouts = cellLayouts;
    }

    /** How many pictures the layout holds: one a cell. */
    @JsonIgnore
    public int getImageCount() {
        return cellLayouts == null ? 0 : cellLayouts.size();
    }
}
