package com.nd.sdp.android.common.ui.bottomsheet.common;

/**
 * Styles of the bottom sheet menu.
 */
public final class NdBottomSheetConstant {

    private NdBottomSheetConstant() {
    }

    /** A list with icons, a list of titles only, or a grid of icons with titles. */
    public enum Style {
        ListIcon, ListNoIcon, Grid
    }
}
