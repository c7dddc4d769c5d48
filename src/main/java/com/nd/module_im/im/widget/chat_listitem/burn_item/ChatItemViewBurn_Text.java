/*
 * Text chat item for burn-after-reading messages. Besides the message text, it shows a tappable
 * tip view styled by SendTextStyler or ReceiveTextStyler, plus a fire icon and a countdown. A
 * ClickBurnPresenter drives these views: onBurnStart swaps the tip for the message text and
 * onBurnEnd swaps back. The tip receives the presenter's click listener on each setData and shares
 * the item's long-click listener.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.ClickBurnPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.BurnTextStyle;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.ReceiveTextStyler;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.SendTextStyler;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚文字
 *
 */
public class ChatItemViewBurn_Text extends ChatItemView_Text implements ClickBurnPresenter.ClickBurnView {

    private ClickBurnPresenter burnHelper;
    private TextView tipView;
    private BurnViews burnViews;
    private BurnTextStyle burnStyle;

    public ChatItemViewBurn_Text(Context context, boolean isSend) {
        super(context, isSend);

        // Chosen by direction. It styles the tip background and gives the burn views their layout
        // params.
        burnStyle = isSend ? new SendTextStyler() : new ReceiveTextStyler();

        // 计时更新的view
        burnViews = new BurnCountDownViews(context);

        setMultiForwardInvisible(View.VISIBLE);

        // 提示view
        tipView = (TextView) LayoutInflater.from(context).inflate(R.layout.im_chat_view_burn_tip, this, false);

        // The style's background is applied to the tip before it is added to the content
        // container.
        burnStyle.applyBackground(context, tipView);

        burnHelper = new ClickBurnPresenter(this);

        // The tip is added before the burn views. The icon is positioned by the tip's id, while
        // the countdown is positioned by the message text's id.
        getContentLn().addView(tipView);
        burnViews.getBurnIcon().setLayoutParams(burnStyle.createBurnIconParams(context, tipView.getId()));
        burnViews.getCountDownView().setLayoutParams(burnStyle.createCountDownParams(context, getMessageTv().getId()));

        getContentLn().addView(burnViews.getBurnIcon());
        getContentLn().addView(burnViews.getCountDownView());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        burnHelper.bindMessage(message);
        super.setData(message);
        // 只做真正设置消息的时候才做的，这时候再设置点击
        tipView.setOnClickListener(burnHelper.getClickListener());
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        super.setLongClickListener(longClickListener);
        // Long-pressing the tip triggers the same listener as the message. The tip's tag is set to
        // this item, making the item available from the tip view.
        tipView.setOnLongClickListener(longClickListener);
        tipView.setTag(this);
    }

    @Override
    public void onBurnStart() {
        // Burning reveals the message text and hides the tip. onBurnEnd does the reverse, showing
        // the tip instead of the text.
        tipView.setVisibility(View.GONE);
        getMessageTv().setVisibility(View.VISIBLE);
    }

    @Override
    public void onBurnEnd() {
        tipView.setVisibility(View.VISIBLE);
        getMessageTv().setVisibility(View.GONE);
    }

    @Override
    public void setCountDownViewVisible(boolean visible) {
        burnViews.getCountDownView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBurnIconVisible(boolean visible) {
        burnViews.getBurnIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountDown(int time) {
        // The countdown is written as a plain integer, which getCountDownValue can parse.
        burnViews.getCountDownView().setText(String.valueOf(time));
    }


    @Override
    public void destroy() {
        super.destroy();
        // Releases the presenter's binding after the parent teardown.
        burnHelper.unbind();
    }
}
