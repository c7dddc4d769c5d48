/*
 * Groups string constants into two static nested holders, Action for access actions and Code for
 * response codes, so callers write ActionType.Action.PK_ACCESS or ActionType.Code.REDIRECT. The
 * outer class holds no constants of its own.
 */
package com.nd.ele.android.exp.data.model.type;

import com.nd.sdp.imapp.fix.Hack;

public class ActionType {
    public ActionType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Holds five access action keys, each a fixed lowercase snake_case string, one per kind of
     * access: ability exam, PK, questionnaire, online exam and periodic exam.
     */
    public static class Action {
        public static final String ABILITY_EXAM_ACCESS = "ability_exam_access";
        public static final String PK_ACCESS = "pk_access";
        public static final String QUESTIONNAIRE_ACCESS = "questionnaire_access";
        public static final String ONLINE_EXAM_ACCESS = "online_exam_access";
        public static final String PERIODICEXAM_ACCESS = "periodicexam_access";

        public Action() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Holds two code strings, "redirect" and "prompt". Being static, it can be reached without an
     * ActionType instance.
     */
    public static class Code {
        public static final String REDIRECT = "redirect";
        public static final String PROMPT = "prompt";

        public Code() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
