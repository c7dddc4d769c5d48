/*
 * Keeps only the file items of one configured type and orders them by ascending file size, so a
 * caller taking the first element gets the smallest matching file. Quality filtering returns the
 * list unchanged.
 */
package com.nd.hy.android.lesson.core.download.doc;

import android.util.Log;

import com.nd.hy.android.lesson.core.download.base.AbsResourceAnalyzer;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文档资源Filter
 */
public class DocumentAnalyzer extends AbsResourceAnalyzer<DocumentFileItem> {

    private static final String TAG = DocumentAnalyzer.class.getSimpleName();
    /** 文档类型 */
    private String mType;

    public DocumentAnalyzer(String type) {
        mType = type;
    }

    @Override
    protected List<DocumentFileItem> filterQuality(List<DocumentFileItem> list) {
        return list;
    }

    @Override
    protected List<DocumentFileItem> filterType(List<DocumentFileItem> list) {
        List<DocumentFileItem> result = new ArrayList<DocumentFileItem>();
        for (DocumentFileItem item : list) {
            String type = item.getType();
            // The match ignores case, so an item typed "PDF" is kept for a configured "pdf"; an
            // empty input gives an empty result.
            if (type.equalsIgnoreCase(mType)) {
                result.add(item);
            }
        }
        Log.d(TAG, "filterType result size = " + result.size());
        return result;
    }

    @Override
    protected List<DocumentFileItem> filterSize(List<DocumentFileItem> list) {

        // Sorts the given list in place by ascending size; because Collections.sort is stable,
        // items of equal size keep their order.
        Collections.sort(list, new Comparator<DocumentFileItem>() {
            @Override
            public int compare(DocumentFileItem item1, DocumentFileItem item2) {
                if (item1.getFileSize() - item2.getFileSize() > 0) {
                    return 1;
                } else if (item1.getFileSize() - item2.getFileSize() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });


        return list;
    }

}
