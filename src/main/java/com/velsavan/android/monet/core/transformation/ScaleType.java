package com.velsavan.android.monet.core.transformation;

/**
 * How a loaded bitmap is fitted to the size of its target.
 */
public enum ScaleType {
    /** Stretched to fill the target exactly. */
    FitXY,
    /** Scaled to cover the target, the overflow cut off. */
    CenterCrop,
    /** Scaled to fit inside the target, whole. */
    FitCenter
}
