package com.nd.hy.android.sdp.qa.view.model;

/**
 * A row of the grouped Q&A list: a month group (type 0, a QaItemGroup) or a question (type 1, a
 * QuestionList.QuestionItem).
 */
public class QaItem {

    private final int type;
    private final Object data;

    public QaItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
