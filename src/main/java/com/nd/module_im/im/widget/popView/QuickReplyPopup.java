/*
 * Fills and sizes a ListView supplied by the caller as a quick-reply popup. setListView must come
 * before show. The first show builds the items and the adapter; later calls reload the items into
 * that same adapter. Every call then scrolls to the top and makes the list visible. Items come
 * from preset texts when any are set; otherwise they are the given replies followed by a settings
 * row. Tapping a row either opens the quick-reply settings screen or passes the reply to the
 * listener, and then hides the list.
 */
package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.QuickReplyAcitivty;
import com.nd.module_im.im.adapter.QuickReplayAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tumblr.remember.Remember;

import java.util.List;

public class QuickReplyPopup {
    private Context context;

    /**
     * Set on the first show and never cleared, so a hide does not cause the next show to rebuild
     * the adapter.
     */
    private boolean popupShown = false;

    private QuickReplayAdapter adapter;

    private ListView listView;

    private QuickReplyList quickReplies;

    private String[] presetTexts;

    public interface ReplyListener {
        public void onReplySelected(int index, String replyText);
    }

    private ReplyListener listener;

    private boolean showSetupItem = true;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last position is the settings row only when it was appended, which loadReplies
            // does for server replies and not for preset texts; the chat's bottom view turns
            // showSetupItem off whenever it sets preset texts.
            if (showSetupItem && position == quickReplies.size() - 1) {
                Intent intent = new Intent(context, QuickReplyAcitivty.class);
                StyleUtils.contextThemeWrapperToActivity(context).startActivity(intent);
            } else {
                if (listener != null) {
                    // The index is the list position, which for server replies equals the reply's
                    // own index because the settings row comes last.
                    listener.onReplySelected(position, quickReplies.get(position).getText());
                }
            }
            hide();
        }
    };

    private int itemHeight;

    public QuickReplyPopup(Context context, long uid) {
        this.context = context;
    }

    public void setShowSetupItem(boolean showSetupItem) {
        this.showSetupItem = showSetupItem;
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    private void showPopup(View anchorView, int maxHeight, List<QuickReply> replies) {
        popupShown = true;
        loadReplies(replies);

        adapter = new QuickReplayAdapter(context, quickReplies);
        adapter.setItemClickListener(QuickReplayItemView.ItemState.POP_STATE);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        itemHeight = DisplayUtil.dip2px(context, 48);
        // The height is the item count times 48dp, capped at five rows; at 144px per row, 3 items
        // give 432px and 8 items stay at 720px.
        int count = Math.min(quickReplies.size() * itemHeight, 5 * itemHeight);
        // It also leaves room for the menu under the input plus 25dp. If maxHeight is smaller
        // than that, the height becomes 0.
        int space = spaceUnderList();
        // The result is then capped by maxHeight minus the bottom space; for example, maxHeight
        // 1000 and space 800 give min(432, 200) = 200.
        count = Math.max(0, Math.min(count, (maxHeight - space)));
        // The list takes half the anchor's width.
        int popwidth = anchorView.getWidth() / 2;
        // This cast needs the list to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.width = popwidth;
        params.height = count;
        listView.setLayoutParams(params);
    }

    /** The menu under the input (the saved keyboard height, at least the menu's least height) plus 25dp. */
    private int spaceUnderList() {
        // The keyboard height defaults to 0, so until one is saved the minimum bottom dimension is
        // used.
        return Math.max(Remember.getInt("keyboard_height", 0), context.getResources().getDimensionPixelSize(R.dimen.im_chat_bottom_min_height))
                + DisplayUtil.dip2px(context, 25);
    }

    /**
     * Uses the same sizing as showPopup but reuses its adapter, so showPopup must have run first.
     */
    private void updatePopup(View anchorView, int maxHeight, List<QuickReply> replies) {
        loadReplies(replies);
        itemHeight = DisplayUtil.dip2px(context, 48);
        int count = Math.min(quickReplies.size() * itemHeight, 5 * itemHeight);
        int space = spaceUnderList();
        count = Math.max(0, Math.min(count, (maxHeight - space)));
        int popwidth = anchorView.getWidth() / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.width = popwidth;
        params.height = count;
        listView.setLayoutParams(params);

        // loadReplies may have made a new list object, so the adapter is given it again before
        // refreshing.
        adapter.setItems(quickReplies);
        adapter.notifyDataSetChanged();
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }


    public void setPresetTexts(String[] texts) {
        // The array is cloned so that later changes to the caller's array do not alter the popup.
        presetTexts = texts == null ? null : texts.clone();
    }

    public void loadReplies(List<QuickReply> results) {
        // Preset texts take priority and the results argument is ignored; the existing list is
        // reused after clearing.
        if (presetTexts != null && presetTexts.length > 0) {
            if (quickReplies == null) {
                quickReplies = new QuickReplyList();
            }
            // No settings row is added on this path.
            quickReplies.clear();
            for (String t : presetTexts) {
                QuickReply reply = new QuickReply();
                reply.setText(t);
                quickReplies.add(reply);
            }
        } else {
            // A fresh list is made each time, so the adapter keeps the old one until setItems is
            // called.
            quickReplies = new QuickReplyList();
            quickReplies.addAll(results);
            if (quickReplies == null) {
                quickReplies = new QuickReplyList();
            }

            // The settings row goes last, which the click listener relies on to recognise it.
            if (showSetupItem) {
                QuickReply addReplay = new QuickReply();
                addReplay.setText(context.getString(R.string.im_chat_set));
                quickReplies.add(addReplay);
            }
        }
    }

    public void show(View anchorView, int maxHeight, List<QuickReply> replies) {
        // Later calls refresh the existing adapter, even after the list has been hidden.
        if (!popupShown) {
            showPopup(anchorView, maxHeight, replies);
        } else {
            updatePopup(anchorView, maxHeight, replies);
        }
        // Every show scrolls back to the first row.
        listView.setSelection(0);
        listView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Does nothing before setListView has been called.
        if(listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        // Needs setListView to have been called first.
        return listView.getVisibility() == View.VISIBLE;
    }

}
