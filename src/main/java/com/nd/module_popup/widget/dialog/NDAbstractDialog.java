/*
 * Base class for the module's dialogs: it fixes the dialog theme, subscribes each instance to a
 * bus-wide "dismiss all" event, and unsubscribes when the window is detached. Subclasses supply
 * their views through setupViews and an optional accessibility text, which is added to
 * window-state-changed accessibility events. show() first hides the soft keyboard of the focused
 * view in the hosting activity and then delays the real show by 200 ms. If there is no focused
 * view or no input method service, it shows at once.
 */
package com.nd.module_popup.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.widget.dialog.animations.NDDialogAnimationStyle;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

/**
 *
 * 模拟实现对话框代码基类
 *
 */
public abstract class NDAbstractDialog extends Dialog implements NDDialogAnimationStyle {
    private int mAnimationStyle = 0;
    private String mIdentifier;
    /**
     * Kept from the constructor so show() can reach the input method service and walk back to the
     * hosting Activity.
     */
    private Context mContext;
    protected abstract void setupViews();

    /**
     * Any bus event with this id dismisses every instance that is still registered and currently
     * showing.
     */
    static final String EVENT_COMMON_POPUP_DIALOG_DISMISS_ALL = "event_common_popup_dialog_dismiss_all";
    /**
     * The isShowing check makes hidden instances ignore the event instead of calling dismiss on
     * them again.
     */
    EventReceiver mEventReceiver = new EventReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onEvent(String eventId, Object o) {
            if (EVENT_COMMON_POPUP_DIALOG_DISMISS_ALL.equals(eventId) && isShowing()){
                dismiss();
            }
        }
    };

    /**
     * Registration happens here, while unregistration happens only in onDetachedFromWindow, so the
     * receiver stays subscribed until the window has been attached and then detached.
     */
    public NDAbstractDialog(@NonNull Context context) {
        super(context, R.style.CommonPopupSpecialDialogBase);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        // The identifier is the context hash, then "::", then a random UUID. For example, hash
        // 12345 gives "12345::" followed by the UUID text.
        mIdentifier = context.hashCode() + "::" + UUID.randomUUID().toString();
        registerEventBus();
    }

    private void registerEventBus() {
        EventBus.registerReceiver(mEventReceiver, EVENT_COMMON_POPUP_DIALOG_DISMISS_ALL);
    }

    private void unregisterEventBus() {
        EventBus.unregisterReceiver(mEventReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is removed after the framework detach work, so the instance stops reacting
        // to dismiss-all events.
        unregisterEventBus();
    }

    /**
     * Style 1 slides in from the right and style 2 slides in from the bottom. Any other value
     * leaves the window animation untouched. The style is not stored in mAnimationStyle.
     */
    public void setAnimationStyle(int style) {
        switch (style) {
            case 1:
                getWindow().setWindowAnimations(R.style.CommonPopupDialogTranslateAnim_InRightToCenter);
                break;
            case 2:
                getWindow().setWindowAnimations(R.style.CommonPopupDialogTranslateAnim_InDownToCenter);
                break;
            default:
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // The result of the framework call is ignored. This returns true only for a
        // window-state-changed event with non-null subclass text, after appending that text; in
        // every other case it returns false.
        super.dispatchPopulateAccessibilityEvent(event);
        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
            //对话框显示的时候
            if(this.getAccessibilityText() != null) {
                event.getText().add(this.getAccessibilityText());
                return true;
            }
        }
        return false;
    }

    @Nullable
    protected abstract String getAccessibilityText();

    @Override
    public void show() {

        // When the context does not unwrap to an Activity, or that Activity has no focused view, v
        // stays null and the dialog is shown immediately.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = null;
        Activity act = getActivity(mContext);
        if (act != null){
            v = act.getCurrentFocus();
        }
        if (imm != null && v != null)
        {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The real show is posted on the focused view 200 ms later, so the caller returns
            // before the dialog is actually visible.
            v.postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    NDAbstractDialog.super.show();
                }
            }, 200);
        }
        else {
            super.show();
        }
    }

    /**
     * Recursively unwraps ContextWrapper.getBaseContext() until an Activity is found. It returns
     * null for a null context or for a chain that ends in a non-wrapper.
     */
    private Activity getActivity(Context context){
        if (context == null){
            return null;
        }else if (context instanceof Activity){
            return (Activity) context;
        }else if (context instanceof ContextWrapper){
            return getActivity(((ContextWrapper) context).getBaseContext());
        }else {
            return null;
        }
    }
}
