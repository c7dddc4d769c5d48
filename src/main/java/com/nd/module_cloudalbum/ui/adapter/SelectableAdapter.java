/*
 * Tracks which photos are selected, on top of RecyclerArrayAdapter's photo list, for screens that
 * act on a chosen set such as downloading. The selection is a list separate from the adapter data.
 * Adding a photo checks for duplicates by equals, and the count and download flag are both read
 * from that list.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.widget.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的 RecyclerView Adapter.
 */
public abstract class SelectableAdapter extends RecyclerArrayAdapter<PhotoExt> {

    // 保存被选择的列表.
    private final List<PhotoExt> mSelectedList = new ArrayList<>();

    public SelectableAdapter(Context context, ArrayList<PhotoExt> data) {
        super(context, data);
    }

    /**
     * 添加所有项
     * @param data
     */
    public void addAllPhoto(List<PhotoExt> data) {
        // Replaces the selection with the given photos; duplicates inside data are kept.
        mSelectedList.clear();

        mSelectedList.addAll(data);
    }

    /**
     * 添加选中的对象.
     * @param photoExt
     */
    public void addPhoto(PhotoExt photoExt) {
        if (!mSelectedList.contains(photoExt)) {
            mSelectedList.add(photoExt);
        }
    }

    @Override
    public void clear() {
        mSelectedList.clear();
    }

    /**
     * 获取选择的图片数量。
     * @return
     */
    public int getChoosePhotoCount() {
        return mSelectedList.size();
    }

    /**
     * Returns the live list, so changes the caller makes to it change the selection.
     */
    public List<PhotoExt> getSelectedList() {
        return mSelectedList;
    }

    public boolean isDownloadEnable() {
        // Download is enabled as soon as at least one photo is selected.
        return !mSelectedList.isEmpty();
    }

    /**
     * 是否被选择.
     * @param photoExt
     * @return
     */
    public boolean isSelected(PhotoExt photoExt) {
        return mSelectedList.contains(photoExt);
    }

    /**
     * 去掉选择的对象.
     * @param photoExt
     */
    public void removePhoto(PhotoExt photoExt) {
        mSelectedList.remove(photoExt);
    }
}
