/*
 * Shows a fixed-width popup in which the user types a group name, then passes the text to a
 * listener on confirm. The constructor inflates the layout, wires the cancel and confirm clicks
 * and a text watcher, and dims the host activity to half opacity. Dismissing restores full opacity
 * and drops the listener. The watcher shows a hint and makes confirm unclickable while the counted
 * length exceeds GROUP_NAME_WORD_LIMIT, and confirm itself refuses empty or blank input. With
 * ischanged true only the title changes; setOriginalGroupName pre-fills the field.
 */
package com.nd.android.weiboplugin.star.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import utils.ContentUtils;
import utils.DisplayUtil;

public class CreateGroupPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Upper bound on the length that ContentUtils.getWordCount reports for a name; the watcher
     * compares the first returned value against it.
     */
    public static final int GROUP_NAME_WORD_LIMIT = 8;

    View contentview;

    EditText editText;
    TextView tvCancel;
    TextView tvConfirm;
    TextView tvWordHint;
    TextView tvTitle;
    private Activity mContext;
    /**
     * Receives the entered name on confirm. It is cleared on dismiss, so a popup shown again after
     * dismissal calls no one unless setCreateListener is called first.
     */
    ICreateGroupPopupWindow createListener;

    public void setCreateListener(ICreateGroupPopupWindow createListener) {
        this.createListener = createListener;
    }

    public CreateGroupPopupWindow(Activity context, ICreateGroupPopupWindow listener, boolean ischanged) {
        super(context);
        mContext = context;
        createListener = listener;
        // Runs after both fields are set, because init reads mContext and its dismiss listener
        // works on createListener.
        init(ischanged);
    }


    private void init(boolean ischanged) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentview = layoutInflater.inflate(R.layout.weibo_plugin_star_window_create_group, null);
        editText = (EditText) contentview.findViewById(R.id.edit_name);
        editText.setFocusable(true);
        editText.addTextChangedListener(mEditTextWatcher);
        tvCancel = (TextView) contentview.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = (TextView) contentview.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvWordHint = (TextView) contentview.findViewById(R.id.tv_word_exceed_hint);
        tvTitle = (TextView) contentview.findViewById(R.id.tv_popup_title);
        // Without the flag the title stays as the layout sets it.
        if (ischanged) {
            tvTitle.setText(mContext.getResources().getString(R.string.weibo_plugin_star_title_edit_group_name));
        }


        setContentView(contentview);
        // Undoes the dimming applied at the end of init and detaches the listener, so every kind
        // of dismissal ends the same way.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                createListener = null;
                backgroundAlpha(mContext, 1f);
            }
        });

        // 270dp converted to pixels for the current density, for example 810px at density 3.0.
        setWidth(DisplayUtil.dip2px(mContext, 270f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setFocusable(true), this lets the EditText take focus and makes the soft
        // keyboard resize the window instead of covering the popup.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        backgroundAlpha(mContext, 0.5f);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 makes it half transparent and 1 restores
     * it. FLAG_DIM_BEHIND is added on each call and never cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The first test catches an empty field and the second a field of only whitespace such
            // as "   ". Either one shows the cannot-be-null hint and keeps the popup open.
            if (0 == editText.getEditableText().toString().length()
                    || 0 == editText.getEditableText().toString().trim().length()) {
                tvWordHint.setText(mContext.getResources().getString(R.string.weibo_plugin_star_popup_word_cannot_be_null));
                tvWordHint.setVisibility(View.VISIBLE);
                return;
            }
            if (null != createListener) {
                // The untrimmed text is passed, so leading or trailing spaces reach the listener.
                createListener.createRelationshipGroup(editText.getEditableText().toString());
            }
            // Dismiss must come after the callback, because the dismiss listener nulls
            // createListener.
            dismiss();
        }
    }

    /**
     * Filling the field fires the watcher, so an over-long name at once shows the exceed hint and
     * disables confirm.
     */
    public void setOriginalGroupName(String name) {
        editText.setText(name);
        if(!TextUtils.isEmpty(name)) {
            // Puts the cursor after the last character; this is skipped for a null or empty name.
            editText.setSelection(name.length());
        }
    }

    private TextWatcher mEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only element 0 of the returned array is read, as the length compared with the limit.
            float[] strLength = ContentUtils.getWordCount(s.toString(), false, GROUP_NAME_WORD_LIMIT);
            if (strLength[0] > GROUP_NAME_WORD_LIMIT) {
                tvWordHint.setText(mContext.getResources().getString(R.string.weibo_plugin_star_popup_word_exceed_hint));
                tvWordHint.setVisibility(View.VISIBLE);
                // The button is made unclickable rather than hidden, so it stays visible while the
                // name is too long; shortening the text makes it clickable again.
                tvConfirm.setClickable(false);
            } else {
                // INVISIBLE keeps the hint's space in the layout, so the dialog height does not
                // jump. It also hides the empty-name hint as soon as the user types.
                tvWordHint.setVisibility(View.INVISIBLE);
                tvConfirm.setClickable(true);
            }
        }

    };

    /**
     * Callback for the confirmed name, invoked from the click handler on the thread that handles
     * the click.
     */
    public interface ICreateGroupPopupWindow {
        void createRelationshipGroup(String groupName);
    }

}
