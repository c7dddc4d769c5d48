/*
 * Pairs a reflected field with the XML annotation found on it and a consumed flag; XmlParser skips
 * descriptors whose flag is set, and setIsConsumed is the only way the flag changes.
 */
package com.nd.android.coresdk.common.tools.xmlUtils;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class XmlField {
    private final Field field;
    private Annotation annotation;
    private boolean consumed = false;

    public XmlField(@NonNull Field field, @NonNull Annotation annotation) {
        this.field = field;
        this.annotation = annotation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setIsConsumed(boolean isConsumed) {
        this.consumed = isConsumed;
    }

    public Field getField() {
        return field;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * 复制一个内容相同的
     */
    public XmlField copy() {
        // The copy starts with consumed false whatever this one holds, so marking the copy leaves
        // the descriptor it came from untouched.
        return new XmlField(field, annotation);
    }

}
