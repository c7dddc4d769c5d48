/*
 * Keeps a process-wide, in-memory map from wrong-reason tag id to display name and uses it to turn
 * a question's tag list into readable reason names. The map is filled wholesale by setWrongReasons
 * or changed entry by entry through add, delete and update. getWrongReasons prefers a cached name
 * over each tag's own value. Only updateWrongReason tells registered listeners of a change,
 * passing the id and new value.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.text.TextUtils;

import com.nd.ele.android.exp.core.data.model.TagType;
import com.nd.ele.android.exp.data.model.wq.UserTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题原因缓存
 */
public class WrongReasonsCacheManager {

    /**
     * Created lazily by getInstance, which is synchronized so two concurrent first calls cannot
     * build two instances.
     */
    private static WrongReasonsCacheManager sInstance;

    private List<OnWrongReasonRefreshListener> listeners;

    public static final String DEFAULT_WRONG_REASON_ID = "f0000000-0000-0000-0000-000000000001";

    /**
     * 错题原因缓存map<错题原因id, 错题原因名称>
     */
    private Map<String, String> mWrongReasons;

    private WrongReasonsCacheManager() {
        listeners = new ArrayList<>();
    }

    public static final synchronized WrongReasonsCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new WrongReasonsCacheManager();
        }

        return sInstance;
    }

    /**
     * Returns null for a null or empty list, otherwise a new list of names for tags typed
     * wrong_reason, in input order. A tag whose id equals DEFAULT_WRONG_REASON_ID is skipped, and
     * when it is the only tag the loop ends, so a list holding just that tag yields an empty list.
     * Example: with cache {a: Careless}, tags a (value old) and b (value Slip) give [Careless,
     * Slip], and b falls back to its own value because it has no cached name.
     */
    public List<String> getWrongReasons(List<UserTag> wrongReasons) {
        List<String> wrongReasonList = null;
        if (wrongReasons != null && !wrongReasons.isEmpty()) {
            wrongReasonList = new ArrayList<>();
            for (UserTag userTag : wrongReasons) {
                if (TagType.WRONG_REASON.getName().equals(userTag.getTagType())) {
                    if (DEFAULT_WRONG_REASON_ID.equals(userTag.getUserTagId())) {
                        if (wrongReasons.size() == 1) {
                            break;
                        } else {
                            continue;
                        }
                    }

                    String wrongReason = userTag.getTagValue();
                    if (mWrongReasons != null) {
                        String reason = mWrongReasons.get(userTag.getUserTagId());
                        if (!TextUtils.isEmpty(reason)) {
                            wrongReason = reason;
                        }
                    }
                    wrongReasonList.add(wrongReason);
                }
            }
        }

        return wrongReasonList;
    }

    public void setWrongReasons(List<UserTag> wrongReasons) {
        // A fresh map replaces the old one, so ids absent from the new list are dropped. A null or
        // empty list leaves an empty, non-null map, and duplicate ids keep the last value.
        mWrongReasons = new HashMap<>();
        if (wrongReasons != null && !wrongReasons.isEmpty()) {
            for (UserTag wrongReason : wrongReasons) {
                mWrongReasons.put(wrongReason.getUserTagId(), wrongReason.getTagValue());
            }
        }
    }

    /**
     * Creates the map on first use and overwrites any entry with the same id. Unlike
     * updateWrongReason, it notifies no listener.
     */
    public void addWrongReason(UserTag userTag) {
        if (userTag != null) {
            if (mWrongReasons == null) {
                mWrongReasons = new HashMap<>();
            }

            mWrongReasons.put(userTag.getUserTagId(), userTag.getTagValue());
        }
    }

    public void deleteWrongReason(UserTag userTag) {
        if (userTag != null && mWrongReasons != null) {
            mWrongReasons.remove(userTag.getUserTagId());
        }
    }

    /**
     * The value is stored before the listeners run, so a listener that reads the cache in
     * onRefresh sees the new name. A null id or value is stored as given.
     */
    public void updateWrongReason(String userTagId, String value) {
        if (mWrongReasons == null) {
            mWrongReasons = new HashMap<>();
        }
        mWrongReasons.put(userTagId, value);

        if (listeners != null) {
            for (OnWrongReasonRefreshListener listener : listeners) {
                listener.onRefresh(userTagId, value);
            }
        }
    }

    /**
     * Adds without a duplicate check, so a listener added twice is called twice per update, and
     * each remove call drops one occurrence.
     */
    public void addOnWrongReasonRefreshListener(OnWrongReasonRefreshListener listener) {
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOnWrongReasonRefreshListener(OnWrongReasonRefreshListener listener) {
        if (listeners != null && listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface OnWrongReasonRefreshListener {
        void onRefresh(String userTagId, String value);
    }
}
