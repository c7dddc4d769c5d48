package com.nd.pbl.pblcomponent.setting.photo;

import android.support.v4.app.Fragment;

import com.nd.sdp.star.starmodule.util.cropPhoto.CropParams;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment without a view that takes or picks a photo and crops it for its page: the listener
 * gets the crop, written where the crop params say, at sizeForMyAvatar pixels a side; the page
 * may give its own texts for the messages (a default string resource to its own).
 */
public class PhotoBaseFragment extends Fragment {
    protected PhotoCropListener mCropListener;
    protected int sizeForMyAvatar = CropParams.DEFAULT_OUTPUT;
    private final Map<Integer, Integer> convertString = new HashMap<>();
    private CropParams cropParams;

    public void setCropListener(PhotoCropListener listener) {
        this.mCropListener = listener;
    }

    public void setConvertString(Map<Integer, Integer> convert) {
        convertString.clear();
        if (convert != null) {
            convertString.putAll(convert);
        }
    }

    public void setSizeForMyAvatar(int size) {
        this.sizeForMyAvatar = size;
    }

    protected CropParams getCropParams() {
        if (cropParams == null) {
            cropParams = new CropParams(getActivity()) {
                @Override
                public int getString(int defaultResId) {
                    Integer own = convertString.get(defaultResId);
                    return own == null ? defaultResId : own;
                }
            };
            cropParams.outputX = sizeForMyAvatar;
            cropParams.outputY = sizeForMyAvatar;
        }
        return cropParams;
    }
}
