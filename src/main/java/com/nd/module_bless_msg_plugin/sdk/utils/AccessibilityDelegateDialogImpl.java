/*
 * Routes accessibility handling of a host view to a given root ViewGroup, so that the text of an
 * event comes from the root's visible children. Populating an event walks those children,
 * initializing on the host is suppressed, and sending passes through the root, which must be
 * shown, up to the root's parent.
 */
package com.nd.module_bless_msg_plugin.sdk.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import com.nd.sdp.imapp.fix.Hack;

public class AccessibilityDelegateDialogImpl extends View.AccessibilityDelegate {
        /**
         * An event type that shares any bit with this mask gets the subviews' text dispatched into
         * it in sendAccessibilityEventUnchecked.
         */
        private static final int POPULATING_ACCESSIBILITY_EVENT_TYPES = 0x2a1bf;

        /**
         * The ViewGroup that is using this AccessibilityDelegateImpl.
         */
        private ViewGroup mRootViewGroup;

        /**
         * rootViewGroup must be non-null, since every overridden method dereferences it without a
         * check.
         */
        public AccessibilityDelegateDialogImpl(ViewGroup rootViewGroup) {
            mRootViewGroup = rootViewGroup;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host,AccessibilityEvent event) {
            // Window-state-change events are left unpopulated and report false. For other types,
            // visible children are tried in index order, and the first that returns true ends the
            // walk, so later children add nothing; invisible or gone children are skipped.
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                return false;
            } else {
                final int childCount = mRootViewGroup.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    final View child = mRootViewGroup.getChildAt(index);
                    if (child.getVisibility() == View.VISIBLE) {
                        boolean retResult = child.dispatchPopulateAccessibilityEvent(event);
                        if (retResult){
                            return retResult;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public void onInitializeAccessibilityEvent(View host,AccessibilityEvent event) { }

        @Override
        public void sendAccessibilityEventUnchecked(View host,AccessibilityEvent event) {
            // An event is dropped when the root is not shown, for example when it or an ancestor
            // is not visible or it is detached.
            if (!mRootViewGroup.isShown()) {
                return;
            }
            mRootViewGroup.onInitializeAccessibilityEvent(event);
            final int eventType = event.getEventType();
            // Dispatch the text of all subviews.
            if ((eventType & POPULATING_ACCESSIBILITY_EVENT_TYPES) != 0) {
                mRootViewGroup.dispatchPopulateAccessibilityEvent(event);
            }
            ViewParent parent = mRootViewGroup.getParent();
            // With no parent the event goes nowhere; otherwise the parent's
            // requestSendAccessibilityEvent carries it onward, so the host never sends it
            // directly.
            if (parent != null) {
                mRootViewGroup.getParent().requestSendAccessibilityEvent(mRootViewGroup, event);
            }
        }
    }
