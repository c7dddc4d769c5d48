/*
 * Collects a title, a message, two buttons with listeners, cancelability and optional colours,
 * then builds and shows an AlertDialog in showMaterialDialog. Null or empty text leaves that part
 * out of the dialog. Colours are applied only after show(), once the dialog has created its
 * buttons and message view, and -1 means keep the default. The title colour is set by reflection
 * through the dialog's private mAlert controller and its mTitleView field.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MaterialDialogBuilder {
    private Context mContext;
    private boolean isCancelable;
    private String title;
    private CharSequence message;
    private String negativeBtnText;
    private String positiveBtnText;
    private DialogInterface.OnClickListener negativeBtnListener;
    private DialogInterface.OnClickListener positiveBtnListener;
    /**
     * Colour fields use -1 as "not set"; because -1 is also opaque white as an ARGB int, passing
     * white keeps the default colour.
     */
    private int titleTextColor;
    private int messageTextColor;
    private int negativeBtnColor;
    private int positiveBtnColor;

    public MaterialDialogBuilder(Context context) {
        mContext = context;
        initParams();
    }

    private void initParams() {
        this.isCancelable = true;
        // Empty strings mean "not set", since showMaterialDialog skips empty text.
        this.title = "";
        this.message = "";
        this.negativeBtnText = "";
        this.positiveBtnText = "";
        this.negativeBtnListener = null;
        this.positiveBtnListener = null;
        this.negativeBtnColor = -1;
        this.positiveBtnColor = -1;
        this.titleTextColor = -1;
        this.messageTextColor = -1;
    }

    /**
     * 对话框显示
     */
    public void showMaterialDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }
        if (message != null && !message.equals("")) {
            builder.setMessage(message);
        }
        // A button is added only when its text is non-empty; the listener alone does not create
        // one.
        if (negativeBtnText != null && !negativeBtnText.equals("")) {
            builder.setNegativeButton(negativeBtnText, negativeBtnListener);
        }
        if (positiveBtnText != null && !positiveBtnText.equals("")) {
            builder.setPositiveButton(positiveBtnText, positiveBtnListener);
        }
        // False stops the back key and outside touches from closing the dialog.
        builder.setCancelable(isCancelable);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Must follow show(), because the buttons and message view it colours are looked up on the
        // shown dialog.
        setCustomAttribute(dialog);
    }

    /**
     * 设定自定义的属性
     */
    private void setCustomAttribute(AlertDialog dialog) {
        Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // android.R.id.message is the framework id of the dialog's message text view.
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        if (negativeBtnColor != -1) {
            negativeBtn.setTextColor(negativeBtnColor);
        }
        if (positiveBtnColor != -1) {
            positiveBtn.setTextColor(positiveBtnColor);
        }
        if (messageTextColor != -1) {
            messageText.setTextColor(messageTextColor);
        }
        if (titleTextColor != -1) {
            try {
                // Reads AlertDialog.mAlert, then the controller's mTitleView; a missing field is
                // printed and the title keeps its default colour.
                Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object alertController = mAlert.get(dialog);
                Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
                mTitleView.setAccessible(true);
                TextView titleText = (TextView) mTitleView.get(alertController);
                // The title view may be null, and then nothing is coloured.
                if (titleText != null) {
                    titleText.setTextColor(titleTextColor);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置是否能够被取消
     */
    public void setCancelable(boolean Cancelable) {
        this.isCancelable = Cancelable;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Null or empty leaves the dialog without a title.
        this.title = title;
    }

    /**
     * 设定提示文字
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * 取消按钮的信息
     */
    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        // Empty or null text omits the button, whatever listener is given.
        this.negativeBtnText = text;
        this.negativeBtnListener = listener;
    }

    /**
     * 确定按钮的信息
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveBtnText = text;
        this.positiveBtnListener = listener;
    }

    /**
     * 设置取消按钮颜色值
     */
    public void setNegativeButtonColor(int negativeBtnColor) {
        this.negativeBtnColor = negativeBtnColor;
    }

    /**
     * 设置确定按钮颜色值
     */
    public void setPositiveButtonColor(int positiveBtnColor) {
        this.positiveBtnColor = positiveBtnColor;
    }

    /**
     * -1 keeps the theme's default title colour.
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * -1 keeps the theme's default message colour.
     */
    public void setMessageTextColor(int messageTextColor) {
        this.messageTextColor = messageTextColor;
    }
}
