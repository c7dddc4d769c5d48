package com.nd.sdp.android.common.search_widget.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search portal's recommended search: the text it searches, or the page it opens.
 */
public class SuggestItem implements Parcelable {

    private final String queryText;
    private final String targetUrl;

    public SuggestItem(String queryText, String targetUrl) {
        this.queryText = queryText;
        this.targetUrl = targetUrl;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryText);
        dest.writeString(targetUrl);
    }

    public static final Creator<SuggestItem> CREATOR = new Creator<SuggestItem>() {
        @Override
        public SuggestItem createFromParcel(Parcel in) {
            return new SuggestItem(in.readString(), in.readString());
        }

        @Override
        public SuggestItem[] newArray(int size) {
            return new SuggestItem[size];
        }
    };
}
