/*
 * A bottom-anchored dialog that combines a GridPasswordView, a keypad panel and an optional
 * extension area, and turns user actions into PasswordInputResult values for an
 * IPasswordInputDlgCallBack. Its views exist only after onCreate, so each setter stores its value
 * in a field and applies it at once only if the views are already there. initView then replays the
 * stored values when the layout is built, and also wires a PasswordInputHelper between the keypad
 * and the password view. Completing the password, pressing the close button or pressing back each
 * sends one result to the callback.
 */
package com.nd.sdp.android.password.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.password.IPasswordInputDlgCallBack;
import com.nd.sdp.imapp.fix.Hack;

public class PasswordInputMainDialog extends Dialog {
    private IPasswordInputDlgCallBack mDlgCallBack;
    private GridPasswordView mPwdInputTextView = null;
    private PasswordInputButtonPannel mPannelInputButtons;
    private LinearLayout mExpendGroupView;
    private TextView mtvTitle;
    private Button mbtnClose;
    private String mstrTitle;
    private int miBtnResId;
    /**
     * Created in initView and null before the dialog's content is built, which is why the setters
     * check it.
     */
    private PasswordInputHelper mInputHelper = null;
    private View mExpendView;
    /**
     * Zero means no transformation was set, and initView then keeps the view's default.
     */
    private char mchTransformation;
    private CharSequence mDelContentDescription;
    private String mPwdContentDescriptionFormat;

    public PasswordInputMainDialog(Context context, int theme, IPasswordInputDlgCallBack dlgCallBack) {
        super(context, theme);
        mDlgCallBack = dlgCallBack;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCloseBtnBgn(int iResId) {
        miBtnResId = iResId;
        if (mbtnClose != null) {
            mbtnClose.setBackgroundResource(iResId);
        }
    }

    /**
     * 将当前输入的密码清除
     */
    public void clearPassword() {
        if (mInputHelper != null) {
            mInputHelper.clearPassword();
        }
    }

    public void setTitle(String strTitle) {
        mstrTitle = strTitle;
        if (mtvTitle != null) {
            mtvTitle.setText(mstrTitle);
            // Announcing is limited to API 16 and above. Only a title set after the view exists is
            // announced; a title set earlier is just displayed by initView.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mtvTitle.announceForAccessibility(mstrTitle);
            }
        }
    }

    /**
     * 密码的输入样式
     *
     * @param chTransformation 密码的显示样式
     */

    public void setPwdTransformation(char chTransformation) {
        mchTransformation = chTransformation;
        if (mInputHelper != null) {
            mInputHelper.setPwdTransformation(chTransformation);
        }
    }

    /**
     * 设置删除键的contentDescription
     *
     * @param contentDescription 删除键的contentDescription
     */
    public void setDeleteButtonContentDescription(CharSequence contentDescription) {
        if (mPannelInputButtons != null) {
            mPannelInputButtons.setDeleteButtonContentDescription(contentDescription);
        }
        // The description is stored either way, so initView can apply it if the panel does not
        // exist yet.
        mDelContentDescription = contentDescription;
    }

    /**
     * 设置密码输入框的contentDescription
     *
     * @param contentDescriptionFormat 密码输入框的contentDescription
     */

    public void setPwdContentDescriptionFormat(String contentDescriptionFormat) {
        if (mInputHelper != null) {
            mInputHelper.setPwdContentDescriptionFormat(contentDescriptionFormat);
        }
        mPwdContentDescriptionFormat = contentDescriptionFormat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_input_main_dialog);
        initView();

    }

    private void initView() {
        mExpendGroupView = (LinearLayout) findViewById(R.id.password_input_ll_expend);
        mbtnClose = (Button) findViewById(R.id.password_input_close_btn);
        mbtnClose.setOnClickListener(mClickListener);
        // A zero id means setCloseBtnBgn was never called, so the layout's own background stays.
        if (miBtnResId != 0) {
            mbtnClose.setBackgroundResource(miBtnResId);
        }
        mtvTitle = (TextView) findViewById(R.id.password_input_title);
        if (!TextUtils.isEmpty(mstrTitle)) {
            mtvTitle.setText(mstrTitle);
        }
        mPwdInputTextView = (GridPasswordView) findViewById(R.id.password_input_text);
        mPannelInputButtons = (PasswordInputButtonPannel) findViewById(R.id.passowrd_input_button_pannel);
        // The helper must exist before the panel receives it and before the stored transformation
        // and description format are applied below.
        mInputHelper = new PasswordInputHelper(mPwdInputTextView, mInputFinishListener);
        if (mchTransformation != 0) {
            mInputHelper.setPwdTransformation(mchTransformation);
        }
        mPannelInputButtons.setInputHelper(mInputHelper);
        mPwdInputTextView.forceInputViewGetFocus();

        if (mDelContentDescription != null) {
            mPannelInputButtons.setDeleteButtonContentDescription(mDelContentDescription);
        }
        if (mPwdContentDescriptionFormat != null) {
            mInputHelper.setPwdContentDescriptionFormat(mPwdContentDescriptionFormat);
        }

    }

    private PasswordInputHelper.OnPasswordInputFinishListener mInputFinishListener = new PasswordInputHelper.OnPasswordInputFinishListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onInputFinish(String psw) {
            // The finished password text is passed through unchanged, while the close button and
            // back key below report an empty string.
            mDlgCallBack.onInputOver(new PasswordInputResult(PasswordInputResult.InputResultCode.INPUT_FINISH, psw));
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.password_input_close_btn) {
                mDlgCallBack.onInputOver(new PasswordInputResult(PasswordInputResult.InputResultCode.CLICK_TOP_LEFT_BTN, ""));
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bhandled = false;
        // The back key is reported to the callback instead of being passed to super, so closing on
        // back is left to the callback. For example, PasswordInputManager dismisses the dialog
        // when auto-dismiss is on. The method returns false in this case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDlgCallBack.onInputOver(new PasswordInputResult(PasswordInputResult.InputResultCode.CLICK_KEY_BACK, ""));

        } else {
            bhandled = super.onKeyDown(keyCode, event);
        }
        return bhandled;
    }

    @Override
    public void show() {
        // super.show() comes first so the window and its content exist. The attributes then pin
        // the dialog to the bottom edge at full width, with content height and no decor padding.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.Style_Password_Input_Dlg_Anim);
    }

    public void addExtendView(View extendview) {
        if (extendview != null) {
            // Only one extension view is kept, so adding another removes the previous one first.
            if (mExpendView != null) {
                mExpendGroupView.removeView(mExpendView);
            }
            mExpendView = extendview;
            // The new view goes before the group's last child, e.g. with three children it lands
            // at index 2. With no children the index is -1, which addView treats as appending at
            // the end. mExpendGroupView is set in initView, so this needs the dialog's content to
            // have been created.
            int childAccount = mExpendGroupView.getChildCount();
            mExpendGroupView.addView(mExpendView, childAccount - 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

}
