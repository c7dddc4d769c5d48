package com.velsavan.android.rt.convert.tag;

/**
 * What a tag converter keeps between the opening and the closing of its tags in one text.
 */
public interface ITagHolder {
}
