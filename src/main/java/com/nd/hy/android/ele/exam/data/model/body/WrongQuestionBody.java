package com.nd.hy.android.ele.exam.data.model.body;

import java.io.Serializable;

/**
 * What a wrong question added to the wrong-question book carries; here its source: the component,
 * value and label of the page the exam was opened from, which the measure pages hand on to the
 * wrong-question and note pages.
 */
public class WrongQuestionBody implements Serializable {

    public static class Source implements Serializable {

        private String component;
        private String value;
        private String label;

        public Source(String component, String value, String label) {
            this.component = component;
            this.value = value;
            this.label = label;
        }

        public String getComponent() {
            return component;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
