package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.android.im.extend.interfaces.view.ISubViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.AudioViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.BoxViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.BurnAudioViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.BurnPictureViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.BurnTextViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.BurnVideoViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.ContainerViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.DirectoryViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.EffectTextViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.FileViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.FolderViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.LinkViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.MultiForwardViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.PCFileViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.PictureViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.PspArticleViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.RichViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.ShakeViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.SmileyViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.SystemP2PViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.TextViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.TipViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.UnknownViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewcreator.VideoViewCreator;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The views of the chat page's messages. Each message gets the first creator, in the order
 * registered, that takes its content type and supports it: the plug-ins' creators (and their
 * sub-views in a container) first, then the creators of special cases (burn-after-reading,
 * text effects, system notices), then one per content type; a message nobody takes shows as
 * unknown. A view type is the creator's place in that order, counted from 1.
 */
public enum ChatItemViewFactory {
    instance;

    private final List<IMessageViewCreator> mCreators = new ArrayList<>();
    private final IMessageViewCreator mUnknown = new UnknownViewCreator();

    ChatItemViewFactory() {
        for (IMessageViewCreator creator : AnnotationServiceLoader.load(IMessageViewCreator.class)) {
            mCreators.add(creator);
        }
        for (ISubViewCreator subViewCreator : AnnotationServiceLoader.load(ISubViewCreator.class)) {
            mCreators.add(new ContainerViewCreator(subViewCreator));
        }
        mCreators.add(new BurnTextViewCreator());
        mCreators.add(new BurnPictureViewCreator());
        mCreators.add(new BurnAudioViewCreator());
        mCreators.add(new BurnVideoViewCreator());
        mCreators.add(new EffectTextViewCreator());
        mCreators.add(new SystemP2PViewCreator());
        mCreators.add(new TextViewCreator());
        mCreators.add(new PictureViewCreator());
        mCreators.add(new AudioViewCreator());
        mCreators.add(new VideoViewCreator());
        mCreators.add(new FileViewCreator());
        mCreators.add(new FolderViewCreator());
        mCreators.add(new DirectoryViewCreator());
        mCreators.add(new PCFileViewCreator());
        mCreators.add(new LinkViewCreator());
        mCreators.add(new RichViewCreator());
        mCreators.add(new BoxViewCreator());
        mCreators.add(new MultiForwardViewCreator());
        mCreators.add(new SmileyViewCreator());
        mCreators.add(new ShakeViewCreator());
        mCreators.add(new PspArticleViewCreator());
        mCreators.add(new TipViewCreator());
        mCreators.add(mUnknown);
    }

    /** The view type of the message: its creator's place, from 1. */
    public int getViewType(ISDPMessage message) {
        String contentType = message.getContentType();
        for (int i = 0; i < mCreators.size(); i++) {
            IMessageViewCreator creator = mCreators.get(i);
            if (creator.getSupportContentType().equals(contentType) && creator.isSupportMessage(message)) {
                return i + 1;
            }
        }
        return mCreators.indexOf(mUnknown) + 1;
    }

    /** The view of a view type: positive for a message sent, negative for one received. */
    public View createView(Context context, int viewType) {
        int index = Math.abs(viewType) - 1;
        IMessageViewCreator creator = index >= 0 && index < mCreators.size() ? mCreators.get(index) : mUnknown;
        return creator.createView(context, viewType > 0);
    }
}
