package com.nd.sdp.android.ele.banner;

/**
 * Told which of a banner's items was clicked.
 */
public interface OnBannerItemClickListener {

    void onItemClick(int position);
}
