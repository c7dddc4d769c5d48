package com.nd.module_im.im.widget.multibtn;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.widget.multibtn.base.MultiButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the chat page's multi-select bar: forward the messages chosen, and delete them.
 */
public final class MultiBtnFactory {
    private MultiBtnFactory() {
    }

    public static List<MultiButton> createButtons(Context context, final IChatFragmentPresenter presenter) {
        List<MultiButton> buttons = new ArrayList<>();
        buttons.add(new MultiButton(context, R.string.im_chat_forward) {
            @Override
            protected void doClick() {
                presenter.doOnMultiForwardClicked();
            }
        });
        buttons.add(new MultiButton(context, R.string.im_chat_delete) {
            @Override
            protected void doClick() {
                presenter.deleteMultiCheckMessages();
            }
        });
        return buttons;
    }
}
