package com.nd.hy.android.e.exam.center.main.utils;

/**
 * Whether the device is online before an exam center list loads (the training's check).
 */
public class NetWorkUtil extends com.nd.hy.android.e.train.certification.library.utils.NetWorkUtil {
}
