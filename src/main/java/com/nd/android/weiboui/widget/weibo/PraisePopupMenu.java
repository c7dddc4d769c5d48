package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.app.factory.tbdx.R;

/**
 * The menu a long press on a praise button opens: praise once more (a privileged user may praise
 * an object more than once) or take back all of one's praises.
 */
public class PraisePopupMenu {

    /** What the menu's entries do. */
    public interface FooterClickListener {
        /** Praise {@code repeatTimes} more times. */
        void onPraiseEffectInvoke(int repeatTimes);

        /** Take back all of this user's praises. */
        void cancelAllPraise();
    }

    private final Context context;
    private FooterClickListener listener;

    public PraisePopupMenu(Context context) {
        this.context = context;
    }

    public void setFooterClickListener(FooterClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu under the anchor; taking back is offered once this user has praised. */
    public void show(View anchor, CmtIrtObjectCounter counter) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        final PopupWindow window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        addEntry(menu, window, R.string.weibo_praise_popup_more, false);
        if (counter != null && counter.getPraisedAlready() > 0) {
            addEntry(menu, window, R.string.weibo_praise_popup_cancel_all, true);
        }
        window.showAsDropDown(anchor);
    }

    private void addEntry(LinearLayout menu, final PopupWindow window, int text, final boolean cancel) {
        TextView entry = new TextView(context);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.weibo_footer_praise_item_count_margin);
        entry.setPadding(padding * 2, padding, padding * 2, padding);
        entry.setText(text);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener == null) {
                    return;
                }
                if (cancel) {
                    listener.cancelAllPraise();
                } else {
                    listener.onPraiseEffectInvoke(1);
                }
            }
        });
        menu.addView(entry);
    }
}
