/*
 * Handles a tap on a grid item's checkbox by toggling that photo's selection in the
 * PhotoGridAdapter. A photo that is already selected is removed. Otherwise the position is handed
 * to the adapter and selection is attempted, and each rejection the adapter signals with an
 * exception is shown as a toast. The item is redrawn only when the toggle succeeded, so the
 * adapter's state, not the checkbox's own toggle, decides what the box shows.
 */
package com.nd.android.sdp.common.photopicker.event;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.FileNotFoundException;

/**
 * 图片选择触发事件
 */
public class OnPhotoSelectListener {

    private PhotoGridAdapter mAdapter;

    public OnPhotoSelectListener(PhotoGridAdapter adapter) {
        mAdapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onPhotoSelect(View v, Photo photo, int position) {

        // v must be a CheckBox, or the cast throws. It is unchecked at once so the widget's
        // automatic toggle does not stay; the real state appears when the adapter rebinds the
        // item.
        CheckBox checkBox = (CheckBox) v;
        checkBox.setChecked(false);
        boolean isEnable = true;
        // When getSelectedPhotos returns null, the photo is treated as unselected and the select
        // branch runs.
        if (mAdapter.getSelectedPhotos() != null && mAdapter.getSelectedPhotos().contains(photo)) {
            mAdapter.removePhoto(photo);
        } else {
            Context context = v.getContext();

            try{
                // The position is passed to the adapter before the selection attempt.
                mAdapter.setSelectIndex(position);
                mAdapter.selectPhoto(photo);
            } catch (FileTooBigException e) {
                Toast.makeText(context, context.getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                isEnable = false;
            }catch (OverRangeException e){
                // The adapter's choose count is put into the message, so the toast names the limit
                // that was hit.
                Toast.makeText(context, context.getString(R.string.picker_over_max_count_tips, mAdapter.getChoosePhotoCount()), Toast.LENGTH_LONG).show();
                isEnable = false;
            }catch (VideoOverRangeException e) {
                Toast.makeText(context, context.getString(R.string.picker_video_over_max_count_tips, mAdapter.getVideoMaxCount()), Toast.LENGTH_LONG).show();
                isEnable = false;
            }catch (FileNotFoundException e){
                Toast.makeText(context, context.getString(R.string.picker_file_not_exist), Toast.LENGTH_SHORT).show();
                isEnable = false;
            }
        }

        // On any caught failure no rebind happens, so the box stays unchecked as set at the top.
        if (isEnable) {
            mAdapter.notifyItemChanged(position);
        }
    }
}
