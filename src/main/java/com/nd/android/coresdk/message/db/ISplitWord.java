package com.nd.android.coresdk.message.db;

/** Splits text into the words of the full-text index, separated by spaces. */
public interface ISplitWord {
    String split(String source);
}
