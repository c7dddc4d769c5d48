package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * A picture or video the picker hands on.
 */
public interface IPickerData extends Serializable {

    String getPath();

    MediaType getMediaType();
}
