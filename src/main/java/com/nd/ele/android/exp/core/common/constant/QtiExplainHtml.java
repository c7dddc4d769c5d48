/*
 * Holds HTML templates for answer-explanation blocks, written as String.format patterns with
 * explicit positions such as %1$s. A caller must pass at least as many arguments as the highest
 * position, or format throws MissingFormatArgumentException; extra arguments are ignored.
 * Arguments go into the markup as-is, so any HTML inside them is kept as markup. Most templates
 * have a bare slot between fields (%6$s, %3$s or %5$s) that takes raw markup, for example a
 * formatted REMARK_EXPLAIN_HTML block. An empty string leaves that slot blank.
 */
package com.nd.ele.android.exp.core.common.constant;

import com.nd.sdp.imapp.fix.Hack;

public class QtiExplainHtml {
    // 问题解析
    public static final String SUBJECT_EXPLAIN_HTML =
            "<div class=\"im-result\">\n" +
                    "   <div class=\"im-field\">\n" +
                    "       <div class=\"im-field__title\">%1$s</div>\n" +
                    "       <div class=\"im-field__content\">\n" +
                    "           <span class=\"im-answer__item %2$s\">%3$s</span> \n" +
                    "       </div>\n" +
                    "   </div>\n" +
                    "   <div class=\"im-field\">\n" +
                    "       <div class=\"im-field__title\">%4$s</div>\n" +
                    "       <div class=\"im-field__content\">\n" +
                    "           <span class=\"im-answer__result\">%5$s</span> \n" +
                    "       </div>\n" +
                    "   </div>\n" +
                    "   %6$s" +
                    "   <div class=\"im-field\">\n" +
                    "       <div class=\"im-field__title\">%7$s</div>\n" +
                    "       <div class=\"im-field__content\">%8$s</div>\n" +
                    "   </div>\n" +
                    "</div>";
    /**
     * These two values are used as CSS class names inside a template, not as displayed text.
     */
    public static final String SUBJECT_CORRECT = "correct";
    public static final String SUBJECT_WRONG = "wrong";
    /**
     * Two arguments, title then content, giving a single im-field block with no im-result wrapper,
     * so it fits inside a slot of another template.
     */
    public static final String REMARK_EXPLAIN_HTML = "" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%1$s</div>\n" +
            "       <div class=\"im-field__content\">%2$s</div>\n" +
            "   </div>\n";//备注

    // 选择题解析
    public static final String OBJECT_REFER_EXPLAIN_HTML = "<div class=\"im-result\">\n" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%1$s</div>\n" +
            "       <div class=\"im-field__content\">\n" +
            "            <span class=\"im-answer__result\">%2$s</span> \n" +
            "            <span class=\"im-answer__item correct\">%3$s</span> \n" +
            "       </div>\n" +
            "   </div>\n" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%4$s</div>\n" +
            "       <div class=\"im-field__content\">%5$s</div>\n" +
            "   </div>\n" +
            "</div>";

    /**
     * Five arguments: a single result span with no correct or wrong class, a raw slot at %3$s,
     * then one titled field.
     */
    public static final String OBJECT_RIGHT_EXPLAIN_HTML = "<div class=\"im-result\">\n" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%1$s</div>\n" +
            "       <div class=\"im-field__content\">\n" +
            "            <span class=\"im-answer__result\">%2$s</span>" +
            "       </div>\n" +
            "   </div>\n" +
            "   %3$s" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%4$s</div>\n" +
            "       <div class=\"im-field__content\">%5$s</div>\n" +
            "   </div>\n" +
            "</div>";

    /**
     * Seven arguments: the result span always has the wrong class, %3$s is inserted directly
     * between it and the correct item span inside im-answer-wrap, and %5$s is the raw slot.
     */
    public static final String OBJECT_ERROR_EXPLAIN_HTML = "<div class=\"im-result\">\n" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%1$s</div>\n" +
            "       <div class=\"im-field__content\">\n" +
            "           <div class=\"im-answer-wrap\">\n" +
            "               <span class=\"im-answer__result wrong\">%2$s</span>%3$s" +
            "               <span class=\"im-answer__item correct\">%4$s</span>" +
            "            </div>\n" +
            "       </div>\n" +
            "   </div>\n" +
            "   %5$s" +
            "   <div class=\"im-field\">\n" +
            "       <div class=\"im-field__title\">%6$s</div>\n" +
            "       <div class=\"im-field__content\">%7$s</div>\n" +
            "   </div>\n" +
            "</div>";

    public QtiExplainHtml() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
