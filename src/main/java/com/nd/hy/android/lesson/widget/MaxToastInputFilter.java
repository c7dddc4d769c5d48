/*
 * An InputFilter that caps text at a maximum length, truncates input that would go past it, and
 * shows a toast naming the limit when input is cut.
 */
package com.nd.hy.android.lesson.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;

public class MaxToastInputFilter implements InputFilter {

    private int mMaxLength;


    public MaxToastInputFilter(int max) {
        this.mMaxLength=max;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Room left after the replaced range is freed. With max 10, 8 chars in dest and 2 being
        // replaced, keep is 10 - 6 = 4; pasting 5 chars shows the toast and keeps the first 4.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if(keep < (end - start)){
            ToastUtil.showSignToast(AppContextUtil.getString(R.string.ele_lesson_note_limit,mMaxLength));
        }

        // A cut that would split a surrogate pair leaves out its high half too.
        if (keep > 0 && keep < end - start && Character.isHighSurrogate(source.charAt(start + keep - 1))) {
            keep--;
        }
        // Per the InputFilter contract, "" rejects the input, null accepts it unchanged and a
        // subsequence replaces it.
        return keep <= 0 ? "" : (keep >= end - start ? null : source.subSequence(start,
                start + keep));
    }
}
