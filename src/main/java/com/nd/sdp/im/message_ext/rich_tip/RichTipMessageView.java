package com.nd.sdp.im.message_ext.rich_tip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A rich tip in the chat: its html drawn by RichTipPresenter into one centred line of text, links
 * clickable, on the tip's background.
 */
public class RichTipMessageView extends FrameLayout implements IChatListItemView, RichTipPresenter.RichTipView {
    private final TextView mText;
    private final RichTipPresenter mPresenter;
    private ISDPMessage mMessage;

    public RichTipMessageView(Context context) {
        super(context);
        mText = new TextView(context);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        mText.setPadding(padding * 2, padding, padding * 2, padding);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPresenter = new RichTipPresenter(context, this);
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mMessage = message;
        mPresenter.render(message.getRawMessage(), mText.getLineHeight());
    }

    @Override
    public void destroy() {
        mPresenter.release();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public TextView getTextView() {
        return mText;
    }

    @Override
    public void setBgDrawable(Drawable drawable) {
        mText.setBackground(drawable);
    }

    @Override
    public void setMessage(Spanned message) {
        mText.setText(message);
    }
}
