/*
 * Turns the script map array returned by a collection operation into a ResultEntry. Only the first
 * map is read. On success it replaces the sticky "refresh_collection_list" event so the collection
 * list reloads.
 */
package com.nd.ele.collection.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class TransferResultEntryUtil {
    public TransferResultEntryUtil() {
    }

    public static ResultEntry transferResultEntry(Context context, MapScriptable[] collectionInfos) {
        return transferResultEntry(context, collectionInfos, false);
    }

    /**
     * isDeleteOper skips reading "fav_id", because a delete result has no new collection id to
     * report.
     */
    public static ResultEntry transferResultEntry(Context context, MapScriptable[] collectionInfos, boolean isDeleteOper) {

        ResultEntry entry = new ResultEntry();

        if (collectionInfos == null || collectionInfos.length == 0) {
            entry.setSuccess(false);
            entry.setMessage(context.getString(R.string.ele_my_collect_unknown_error));
            return entry;
        }

        MapScriptable mapScriptable = collectionInfos[0];

        // The first map must hold a Boolean under "result"; a missing value makes the unboxing
        // throw a NullPointerException.
        boolean result = (Boolean) mapScriptable.get("result");
        if (result) {
            entry.setSuccess(true);
            // Clearing before posting leaves exactly one pending sticky refresh event, which
            // MyCollectionListFragment consumes and clears again in onRefreshCollectionListEvent.
            EventBus.clearStickyEvents("refresh_collection_list");
            EventBus.postEventSticky("refresh_collection_list");

            if (!isDeleteOper) {
                // "fav_id" must be a Long here, or the cast fails.
                entry.setCollectionId((Long) mapScriptable.get("fav_id"));
            }
        } else {
            entry.setSuccess(false);
            entry.setMessage((String) mapScriptable.get("error"));
        }
        return entry;
    }
}
