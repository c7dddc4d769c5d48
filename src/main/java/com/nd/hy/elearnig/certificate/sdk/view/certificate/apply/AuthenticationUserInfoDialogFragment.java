/*
 * Shows a full-screen real-name authentication notice that the user can leave only through its
 * confirm button. afterCreate makes the window transparent and undimmed and blocks cancelling by
 * back press or outside touch. It then looks up the button before binding its listener. Pressing
 * the button dismisses the dialog and posts the "event_ele_ctf_finish_activity" event.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

/**
 * Description :  实名认证dialogfragment
 */
public class AuthenticationUserInfoDialogFragment extends BaseDialogFragment {
    
    public static final String TAG = AuthenticationUserInfoDialogFragment.class.getSimpleName();
    
    TextView mBtnSure;
    
    public static AuthenticationUserInfoDialogFragment newInstance() {
        
        AuthenticationUserInfoDialogFragment fragment = new AuthenticationUserInfoDialogFragment();
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.EleCtfTransparentFullScreen);
    }
    
    @Override
    protected int getAnimStyle() {
        return R.style.EleCtfDialogWindowAnimFade;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_authentication_user_into;
    }
    
    @Override
    protected void afterCreate(Bundle bundle) {
        
        Dialog dialog = getDialog();
        
        // A 0x0 color is fully transparent, so only the layout's own drawing shows, and a dim
        // amount of 0 leaves the screen behind unchanged.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        dialog.getWindow().setDimAmount(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        
        // initView must run first because bindLisnter sets a listener on the mBtnSure that
        // initView looks up.
        initView();
        
        bindLisnter();
        
    }
    
    public void initView() {
        
        mBtnSure = (TextView) findViewCall(R.id.btn_sure);
    }
    
    public void bindLisnter() {
        
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // An exception from dismissing or from posting the event is logged at debug level
                // and swallowed, so the tap does not propagate it.
                try {
                    dismiss();
                    EventBus.postEvent("event_ele_ctf_finish_activity");
                } catch (Exception e) {
                    Ln.d(e.getMessage());
                }
                
            }
        });
        
    }
    
}
