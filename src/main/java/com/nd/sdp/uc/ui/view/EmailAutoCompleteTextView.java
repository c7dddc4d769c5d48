/*
 * Suggests email domains while the user types an address. Filtering runs on the text from the
 * first '@' onward, or on a bare '@' while none is typed yet. The adapter shows each suffix joined
 * to the typed local part, and picking one rebuilds the field as local part plus suffix. The
 * adapter is built over mEmailSuffixList, and setEmailSuffixList refills that same object in
 * place.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final String TAG = "EmailAutoCompleteTextView";
    /**
     * This is the list handed to the adapter at construction, so the setter clears and refills
     * this object instead of assigning a new one.
     */
    private List<String> mEmailSuffixList = new ArrayList<>();

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The suffixes are replaced in place. A null or empty argument leaves the list empty.
     */
    public void setEmailSuffixList (List<String> suffixList) {
        mEmailSuffixList.clear();
        if (null != suffixList && !suffixList.isEmpty()) {
            mEmailSuffixList.addAll(suffixList);
        }
    }

    /**
     * A threshold of 1 lets a single typed character start filtering, which performFiltering then
     * reduces to the '@' part.
     */
    private void init(Context context) {
        setAdapter(new EmailAutoCompleteAdapter(context, android.R.layout.simple_dropdown_item_1line, mEmailSuffixList));
        setThreshold(1);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // The picked item is only a suffix, so the local part of the current text is put in front
        // of it. For example, "user@a" with "@abc" picked becomes "user@abc" rather than just
        // "@abc".
        String t = getNameFormEmail(getText().toString()) + text;
        super.replaceText(t);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // While the view is disabled, no filtering is started.
        if (isEnabled()) {
            String t = text.toString();
            int index = t.indexOf("@");
            if (index == -1) {
                // With no '@' yet, a local part made only of letters, digits and ._%+- is filtered
                // by "@", which offers the suffixes matching "@". Any other character closes the
                // drop-down.
                if (t.matches("^[A-Z0-9a-z._%+-]+$")) {
                    super.performFiltering("@", keyCode);
                } else {
                    dismissDropDown();
                }
            } else {
                // From the first '@' on, so "user@ab" filters by "@ab".
                super.performFiltering(t.substring(index), keyCode);
            }
        }
    }

    /**
     * Returns the text before the first '@', or the whole string when there is none. Null or empty
     * input is returned unchanged.
     */
    private String getNameFormEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            int index = email.indexOf("@");
            if (index >= 0) {
                email = email.substring(0, index);
            }
        }

        return email;
    }

    /**
     * Rows show full addresses: each item is prefixed with the local part of the field text, read
     * again at every getView call.
     */
    private class EmailAutoCompleteAdapter extends ArrayAdapter<String> {
        public EmailAutoCompleteAdapter(Context context, int textViewResourceId, List<String> emailSuffixList) {
            super(context, textViewResourceId, emailSuffixList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.i("EmailAutoCompleteTextView", "GetView start");

            View v = super.getView(position, convertView, parent);
            // Only TextView rows are rewritten. Any other row is returned as the base adapter
            // built it.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                String t = getText().toString();
                String text = getNameFormEmail(t) + getItem(position);
                tv.setText(text);
            }
            Logger.i("EmailAutoCompleteTextView", "GetView end");
            return v;
        }
    }

}
