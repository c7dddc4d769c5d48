/*
 * Uses the base presenter's behaviour unchanged and only narrows the view it accepts to
 * TextBurnView.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文本阅后即焚消息的状态管理
 *
 */
public class TextBurnPresenter extends BurnBasePresenter {

    private TextBurnView textBurnView;

    public TextBurnPresenter(TextBurnView view) {
        super(view);
        textBurnView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface TextBurnView extends BurnPresenter.BurnView {
    }

}
