/*
 * A String-to-Serializable map that also records a persistent flag per key in a side map. The
 * three-argument put stores both the flag and the value, isPersistent reads the flag, and
 * getPersistentData copies out the entries flagged true. Values added through the inherited put
 * carry no flag and count as not persistent. Because the flags live outside the entries, the
 * equals and hashCode inherited from HashMap ignore them.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class ExtendData extends HashMap<String, Serializable> {

    HashMap<String, Boolean> mPersistentMap = new HashMap<String, Boolean>();

    public ExtendData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据key获取值
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T get(String key, Class<? extends Serializable> tClass) {
        // The cast is unchecked, so a wrong T surfaces as ClassCastException at the caller's
        // assignment, not here.
        return (T) get(key);
    }

    public Serializable put(String key, Serializable value, boolean isPersistent) {
        mPersistentMap.put(key, isPersistent);
        // Putting an existing key again overwrites its flag as well as its value.
        return super.put(key, value);
    }

    public boolean isPersistent(String key) {
        boolean isPersistent = false;
        if (mPersistentMap != null && key != null && mPersistentMap.containsKey(key)) {
            isPersistent = mPersistentMap.get(key);
        }
        return isPersistent;
    }

    /**
     * Builds a new ExtendData from every key that has a recorded flag of true. A key flagged
     * false is not copied.
     */
    public ExtendData getPersistentData() {
        ExtendData persitentData = new ExtendData();
        if (mPersistentMap != null && !mPersistentMap.isEmpty()) {
            Iterator<String> keyIt = mPersistentMap.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                if (isPersistent(key)) {
                    // The single-argument put is used, so the copy holds values but no flags, and
                    // isPersistent on the result returns false for every key. Example: put("a", x,
                    // true) and put("b", y, false) give a copy holding only a=x.
                    persitentData.put(key, get(key));
                }
            }
        }
        return persitentData;
    }
}
