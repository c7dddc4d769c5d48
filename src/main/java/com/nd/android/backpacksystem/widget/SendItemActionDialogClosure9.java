/*
 * Updates the word-count label after each edit of the text. The label text comes from the dialog
 * for the current length. Above 140 characters, the count part of the label is coloured red. The
 * label's spoken description always gives the limit 140 and the current length.
 */
package com.nd.android.backpacksystem.widget;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 发送物品文字字数变化监听器
 */
class SendItemActionDialogClosure9 implements TextWatcher {
    final SendItemActionDialog dialog;

    SendItemActionDialogClosure9(SendItemActionDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is counted in UTF-16 chars of the whole text, not in words.
        int length = s.toString().length();

        String wordsLengthMessage = SendItemActionDialog.access$1800(dialog, length);

        // 大于140显示红色
        if (length > 140) {
            // The red span runs from just after the first "(" to just before the first "/", so a
            // label such as "(150/140)" has only 150 coloured. SPAN_EXCLUSIVE_INCLUSIVE makes text
            // inserted at the span's end also turn red.
            int startIdx = wordsLengthMessage.indexOf("(");
            int endIdx = wordsLengthMessage.indexOf("/");
            SpannableStringBuilder builderSpanned = new SpannableStringBuilder(wordsLengthMessage);
            builderSpanned.setSpan(new ForegroundColorSpan(Color.RED), startIdx + 1, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.inputWordsLengthView.setText(builderSpanned);
        } else {
            dialog.inputWordsLengthView.setText(wordsLengthMessage);
        }
        // 朗读字数
        dialog.inputWordsLengthView.setContentDescription(dialog.getContext().getString(R.string.bp_read_text_count_change, 140, length));
    }
}
