package com.nd.hy.elearnig.certificate.sdk.utils;

import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 * The certificate pages' name for the frame's fragment helpers (a content container, a fragment added to it).
 */
public class FragmentUtil extends FragmentUtils {
}
