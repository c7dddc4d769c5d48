package com.nd.sdp.star.wallet.base;

/**
 * A wallet page shown over the page below it (a translucent theme in the manifest).
 */
public class BaseTransparentActivity extends BaseActivity {
}
