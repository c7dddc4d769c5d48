package com.nd.sdp.android.ranking.userInterface;

import java.util.List;

/**
 * A row's user tag icons did not fit: another place shows them all.
 */
public interface IRankUTICallBack {

    void showAllTag(List<String> listTags);
}
