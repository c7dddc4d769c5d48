/*
 * Supplies the extra camera tile for the photo grid adapter. onCreateViewHolder inflates the
 * camera item layout into a ViewHolder that holds on to its take-photo image. onBindViewHolder
 * sets a click handler on that image, which passes taps on to the listener given to the
 * constructor. The bound Camera item is never read, so every camera tile behaves the same.
 */
package com.nd.android.sdp.common.photopicker.cameraext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.adapter.IExtItemBinder;
import com.nd.android.sdp.common.photopicker.adapter.PhotoViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class CameraTypeBinder implements IExtItemBinder<Camera, CameraTypeBinder.ViewHolder> {
    /**
     * May be null, in which case taps on the camera tile do nothing.
     */
    private View.OnClickListener mCameraClickListener;

    public CameraTypeBinder(View.OnClickListener cameraClickListener){
        mCameraClickListener = cameraClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false uses the parent's layout params but leaves adding the view to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_camera, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Camera item) {
        // A new listener is set on each bind and replaces any left on a recycled holder. The field
        // is checked for null at tap time, not at bind time.
        holder.takePhotoImage.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if(mCameraClickListener != null){
                    mCameraClickListener.onClick(v);
                }
            }
        });
    }




    public static class ViewHolder extends PhotoViewHolder {
        ImageView takePhotoImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks the image up once per holder, so binding does not repeat findViewById.
            takePhotoImage = (ImageView) itemView.findViewById(R.id.iv_take_photo);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
