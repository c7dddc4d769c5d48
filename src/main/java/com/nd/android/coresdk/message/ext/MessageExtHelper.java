/*
 * Converts message extension entries to and from one flat JSON object that maps keys to values.
 * Both methods are static and keep no state. A round trip keeps only keys and values: remote,
 * forwardable and the delayed subtype are lost, and unpacked entries are plain MessageExt with
 * local true.
 */
package com.nd.android.coresdk.message.ext;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageExtHelper {

    public MessageExtHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String packExt(Collection<MessageExt> extCollection) {
        // A null collection gives "", while an empty collection gives "{}".
        if (extCollection == null) {
            return "";
        }
        String extString = "";
        try {
            final JSONObject extJson = new JSONObject();
            for (final MessageExt ext : extCollection) {
                // Entries with local false are left out unless they are MessageExtDelayed.
                if (ext.isLocal() || ext instanceof MessageExtDelayed) {
                    // If two entries share a key, the later one overwrites the earlier one in the
                    // JSON.
                    extJson.put(ext.getKey(), ext.getValue());
                }
            }
            extString = extJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extString;
    }


    public static ConcurrentHashMap<String, MessageExt> unpackExt(String extString) {
        final ConcurrentHashMap<String, MessageExt> map = new ConcurrentHashMap<>();
        if (!TextUtils.isEmpty(extString)) {
            try {
                JSONObject extJson = new JSONObject(extString);
                final Iterator<String> keys = extJson.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    // optString returns non-string JSON values in string form, so a packed number
                    // comes back as its text.
                    final MessageExt ext = new MessageExt(key, extJson.optString(key)).toLocalDb(true);
                    map.put(key, ext);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
