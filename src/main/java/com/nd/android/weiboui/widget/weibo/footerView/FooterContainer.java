/*
 * Wraps the microblog footer so that one listener object receives every footer action. Once the
 * base footer has built its items, setListener stores the listener and walks those items. It
 * attaches click handlers to the forward, comment, favorite and share items, and a count callback
 * to the praise item, and each one forwards to the matching listener method. The handlers read the
 * listener field when they fire, so a later setListener redirects handlers already attached, and a
 * null listener makes them do nothing.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 封装MicroblogFooter
 */
public class FooterContainer extends MicroblogFooter {

    /**
     * Read by each handler built in setupContainer at the moment the event fires, not captured
     * when the handler is created.
     */
    protected FooterEventListener listener;

    /**
     * All arguments go straight to the base footer, and setupContainer only walks what is already
     * in items, so the items must exist before setListener is called.
     */
    public FooterContainer(Context context, LinearLayout footerContainerLl,FooterCallback bridge, boolean forceCloseSelectCircle) {
        super(context, footerContainerLl,bridge, forceCloseSelectCircle);
        // never runs, only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface FooterEventListener {
        void handleTransmitClickEvent();

        void handleCommentClickEvent();

        void handleCollectClickEvent();

        /**
         * Receives the praise count before and after a toggle, forwarded unchanged from the praise
         * item's PraiseCountListener.
         */
        void onPraiseChanged(int oldCount, int irtNum);

        void handleShareClickEvent();

        void onActionFinished();
    }

    public void setListener(FooterEventListener listener){
        this.listener = listener;
        // Wiring happens here rather than in the constructor, so no handler is attached until a
        // listener is set.
        setupContainer();
    }

    private void setupContainer() {
        // With a null listener nothing new is attached; handlers from an earlier call stay in
        // place and, reading the now-null field, do nothing when clicked.
        if(listener != null){
            // The instanceof chain uses the first matching item type, and an item of any other
            // type gets no handler at all.
            for (FooterItem2 proxy : items) {
                if(proxy instanceof FooterItemForwardView){
                    proxy.setOnClickListener(new View.OnClickListener(){
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.handleTransmitClickEvent();
                        }
                    });
                }else if(proxy instanceof FooterItemCommentView){
                    proxy.setOnClickListener(new View.OnClickListener(){
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.handleCommentClickEvent();
                        }
                    });
                }else if(proxy instanceof FooterItemFavoriteView){
                    proxy.setOnClickListener(new View.OnClickListener(){
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.handleCollectClickEvent();
                        }
                    });
                }else if(proxy instanceof FooterItemPraiseView){
                    // The praise item gets no click listener here; it reports count changes
                    // through its own callback, whose old and new counts are passed on unchanged.
                    FooterItemPraiseView praiseView = (FooterItemPraiseView)proxy;
                    praiseView.setCallback(new FooterItemPraiseView.PraiseCountListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onPraiseCountChanged(int oldPraiseCount, int newPraiseCount) {
                            if (listener != null) listener.onPraiseChanged(oldPraiseCount, newPraiseCount);
                        }
                    });
                }else if(proxy instanceof FooterItemShareView){
                    proxy.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.handleShareClickEvent();
                        }
                    });
                }
            }
        }
    }
}
