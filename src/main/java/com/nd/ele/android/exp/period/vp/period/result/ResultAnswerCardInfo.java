/*
 * Holds one answer card group for the result screen: a part title and one Sub per question on the
 * current page, each with its mark status, as built by the presenter.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ResultAnswerCardInfo {
    private String title;
    private List<Sub> subs;

    public ResultAnswerCardInfo(String title, List<Sub> subs) {
        this.title = title;
        this.subs = subs;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return title;
    }

    public List<Sub> getSubs() {
        return subs;
    }

    public static class Sub {
        /**
         * Mark status from UserQuestionMark, or 0 when no mark matched.
         */
        private int status;

        public Sub(int status) {
            this.status = status;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getStatus() {
            return status;
        }
    }
}
