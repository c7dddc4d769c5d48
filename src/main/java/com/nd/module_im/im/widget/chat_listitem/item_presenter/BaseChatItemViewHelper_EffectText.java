/*
 * Variant of the chat row helper for effect-text layouts. It also looks up a multi-forward
 * container that is shown and hidden together with the checkbox, and uses a different failed-send
 * icon. It ignores read-text colour changes, so the tip keeps the colour from its layout.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.sdp.imapp.fix.Hack;

public class BaseChatItemViewHelper_EffectText extends BaseChatItemViewHelper{

    /**
     * Assigned in initView, which runs inside the super constructor, before this class's field
     * initializers. Giving this field an initializer would overwrite the value found there.
     */
    private LinearLayout mMultiForwardLayout;

    public BaseChatItemViewHelper_EffectText(Context context, @LayoutRes int layoutId, ViewGroup view) {
        super(context, layoutId, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mMultiForwardLayout = (LinearLayout)view.findViewById(R.id.multi_forward_ll);
        mSendStateIv.setImageResource(R.drawable.flashchat_icon_error);
    }

    @Override
    public void setMultiCheck(boolean isShowCheckBox, final MultiCheckController callback) {
        if(isShowCheckBox){

            mCbMultiForward.setVisibility(mMultiCheckVisibility);
            mMultiForwardLayout.setVisibility(mMultiCheckVisibility);
            if (null != mViewMultiClick) {
                mViewMultiClick.setVisibility(View.VISIBLE);
                mMultiForwardLayout.setVisibility(View.VISIBLE);
            }

            View.OnClickListener clickListener = new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if(mCbMultiForward.isChecked()){
                        mCbMultiForward.setChecked(false);
                        mMessage.removeExtraValue(EXT_KEY_CHECKED,false);
                        callback.unCheck(BaseChatItemViewHelper_EffectText.this.mMessage);
                    }else{
                        mCbMultiForward.setChecked(true);
                        mMessage.addExtValue(EXT_KEY_CHECKED,"true",false);
                        callback.check(BaseChatItemViewHelper_EffectText.this.mMessage);
                    }
                }
            };
            mViewMultiClick.setOnClickListener(clickListener);

        }else{
            mMultiForwardLayout.setVisibility(View.GONE);
            mCbMultiForward.setVisibility(View.GONE);
            mViewMultiClick.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty so colour changes from the read-status presenter have no effect here.
     */
    @Override
    public void setReadTextColor(@ColorInt int color) {

    }
}
