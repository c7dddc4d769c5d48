/*
 * Provides an input view for secret text and exposes the typed content with "的" appended, whether
 * it is empty, and whether it exceeds a word limit. A text watcher re-evaluates the button state
 * and refreshes the word counter on every edit, reporting through ButtonStatusListener. setContent
 * stores earlier content with the suffix's length trimmed off, and restoreContent puts that text
 * back into the input.
 */
package com.nd.android.weiboui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.weiboui.CommentAtSpanFilter;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;

import utils.ContentUtils;
import utils.StringUtils;

public class EditSecretView extends FrameLayout {
    private ButtonStatusListener buttonStatusListener;
    private EditText secretInput;
    private TextView wordLengthView;
    private String savedContent;

    public void setOnButtonStatusListener(ButtonStatusListener l) {
        this.buttonStatusListener = l;
    }

    public EditSecretView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.weibo_dialog_edit_secret, this);
        secretInput = (EditText) findViewById(R.id.et_secret_input);
        wordLengthView = (TextView) findViewById(R.id.tv_word_length);

        secretInput.addTextChangedListener(textWatcher);
        secretInput.setFilters(new InputFilter[]{
                new CommentAtSpanFilter(getContext(), secretInput.getTextSize())
        });
        wordLengthView.setText(getResources().getString(R.string.weibo_format_edit_secret_wordlength, 0));
    }

    public String getSecretContent() {
        // Keeps only what ContentUtils.getOnlyAtContent returns, drops line breaks and appends
        // "的". An empty input therefore yields just "的".
        String finalContent = ContentUtils.getOnlyAtContent(secretInput.getText().toString()).replace("\n", "");
        return finalContent + "的";
    }

    public boolean isContentEmpty() {
        return getSecretContent().equals("的");
    }

    public boolean isOverWordLimit() {
        float[] strLength = WeiboViewUtils.getWordCount(getSecretContent(), false);
            // The count includes the appended suffix and is compared as a float against 50.5.
            return strLength[0] > 50.5f;
    }

    public void setContent(String content) {
        // Removes as many trailing characters as getImageHolderLength reports, so the content must
        // be at least that long.
        savedContent = content.substring(0, content.length() - getImageHolderLength());
    }

    public void restoreContent() {
        secretInput.setText(savedContent);
    }

    /**
     * Content counts as valid when the input has text or saved content exists. The listener must
     * be set before any edit triggers this.
     */
    public void updateButtonState() {
        boolean isEmpty = isContentEmpty();
        if (isEmpty) {
            if (StringUtils.isEmpty(savedContent)) {
                buttonStatusListener.onContentEmpty();
            } else {
                buttonStatusListener.onContentValid();
            }
        } else {
            buttonStatusListener.onContentValid();
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();

            float[] strLength = WeiboViewUtils.getWordCount(getSecretContent(), false);
                // The counter shows the count truncated to an integer, and, like the limit check,
                // it includes the suffix.
                wordLengthView.setText(getResources().getString(
                        R.string.weibo_format_edit_secret_wordlength, (int) strLength[0]));

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    public int getImageHolderLength() {
        return (int)WeiboViewUtils.getWordCount("的", false)[0];
    }

    public interface ButtonStatusListener {
        public void onContentValid();
        public void onContentEmpty();
    }

}
