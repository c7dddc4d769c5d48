package com.nd.hy.android.video.player.conver;

import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * A request's document type number (0 images, 1 PDF, 2 HTML) as the reader's type; another
 * number is images.
 */
public class DocTypeConverter {

    public static Document.Type convertIntToDocType(int type) {
        Document.Type[] values = Document.Type.values();
        return type >= 0 && type < values.length ? values[type] : Document.Type.IMAGE;
    }
}
