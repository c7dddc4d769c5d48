package com.nd.sdp.android.view.template.vm;

/**
 * A row of a kind no template knows: its cover, title and description.
 */
public class UnknownModel extends TempViewModel {

    private final String mCover;
    private final String mTitle;
    private final String mDescription;

    public UnknownModel(String cover, String title, String description) {
        mCover = cover;
        mTitle = title;
        mDescription = description;
    }

    public String getCover() {
        return mCover;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
