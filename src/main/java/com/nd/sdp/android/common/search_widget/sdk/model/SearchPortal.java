package com.nd.sdp.android.common.search_widget.sdk.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.android.common.search_widget.util.SearchRequestHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A search portal: its code, the search sources (provider codes) it searches, its default keyword
 * and hint (shown when its search type is not 0), its recommended searches (when its suggestion
 * type is not 0), and its search history, kept through the SearchRequestHelper.
 */
public class SearchPortal implements Parcelable {

    private final String portalCode;
    private final ArrayList<String> providerCodes;
    private int searchType;
    private String hintKeyword;
    private String defaultKeyword;
    private int suggestionType;
    private ArrayList<SuggestItem> suggestItems = new ArrayList<>();

    public SearchPortal(String portalCode, List<String> providerCodes) {
        this.portalCode = portalCode == null ? "" : portalCode;
        this.providerCodes = providerCodes == null ? new ArrayList<String>() : new ArrayList<>(providerCodes);
    }

    public String getPortalCode() {
        return portalCode;
    }

    public List<String> getProviderCodes() {
        return providerCodes;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getHintKeyword() {
        return hintKeyword;
    }

    public String getDefaultKeyword() {
        return defaultKeyword;
    }

    public int getSuggestionType() {
        return suggestionType;
    }

    public List<SuggestItem> getSuggestItems() {
        return suggestItems;
    }

    public Observable<SearchHistoryResult> appendSearchHistory(Context context, SearchRequestHelper helper,
                                                              SearchHistoryItem item) {
        return helper.appendSearchHistory(context, portalCode, item);
    }

    public Observable<SearchHistoryResult> getSearchHistory(Context context, SearchRequestHelper helper) {
        return helper.getSearchHistory(context, portalCode);
    }

    public Observable<SearchHistoryResult> clearSearchHistory(Context context, SearchRequestHelper helper) {
        return helper.clearSearchHistory(context, portalCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(portalCode);
        dest.writeStringList(providerCodes);
        dest.writeInt(searchType);
        dest.writeString(hintKeyword);
        dest.writeString(defaultKeyword);
        dest.writeInt(suggestionType);
        dest.writeTypedList(suggestItems);
    }

    public static final Creator<SearchPortal> CREATOR = new Creator<SearchPortal>() {
        @Override
        public SearchPortal createFromParcel(Parcel in) {
            SearchPortal portal = new SearchPortal(in.readString(), in.createStringArrayList());
            portal.searchType = in.readInt();
            portal.hintKeyword = in.readString();
            portal.defaultKeyword = in.readString();
            portal.suggestionType = in.readInt();
            portal.suggestItems = in.createTypedArrayList(SuggestItem.CREATOR);
            return portal;
        }

        @Override
        public SearchPortal[] newArray(int size) {
            return new SearchPortal[size];
        }
    };
}
