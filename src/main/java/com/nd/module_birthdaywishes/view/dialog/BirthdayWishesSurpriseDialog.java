/*
 * Shows a centered popup menu of surprise types (video, voice recording, photo, an optional red
 * envelope, and effect blessing) and dims the activity window while it is open. The constructor
 * inflates the content, wraps it in a PopupWindow, fills mMenus and lays the entries out two per
 * row with dividers. Each item view carries its menu id as a tag. onClick maps that tag to one
 * OnClickListener callback and dismisses the popup. The dismiss listener restores full window
 * alpha, so every show() is paired with an undim on dismissal.
 */
package com.nd.module_birthdaywishes.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 制作惊喜对话框
 */
public class BirthdayWishesSurpriseDialog implements View.OnClickListener {

    /**
     * Tag strings attached to each item view and matched in onClick; the ids given to Menu entries
     * must be exactly these values or clicks are ignored.
     */
    private final static String MENU_VIDEO = "menu_video";
    private final static String MENU_RECORD = "menu_record";
    private final static String MENU_UPLOAD_PHOTO = "menu_upload_photo";
    private final static String MENU_EFFECT_BLESS = "menu_effect_bless";
    private final static String MENU_REDPACK = "menu_redpack";

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private OnClickListener mListener;
    /**
     * Ordered entries; list order decides grid position, filled by createMenu and read by
     * assembleContent.
     */
    private List<Menu> mMenus = new ArrayList<>();
    /**
     * Cached container for the rows, looked up on the first assembly and reused afterwards.
     */
    private LinearLayout mLayoutContent;

    public BirthdayWishesSurpriseDialog(Activity activity, OnClickListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
        initView(activity);
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Odd positions open a new horizontal row holding the item and a 0.5dp vertical divider; even
     * positions complete the row, attach it, and add a horizontal split line if more items follow.
     * With five items this gives rows (1,2), line, (3,4), line, then (5, divider, empty filler).
     * With four items it gives (1,2), line, (3,4) and nothing after.
     */
    private void assembleContent(View layout) {
        // The first call finds the container; a repeated call clears its children so rows are not
        // added twice.
        if (mLayoutContent == null) {
            mLayoutContent = (LinearLayout) layout.findViewById(R.id.layout_content);
        } else {
            mLayoutContent.removeAllViews();
        }

        if (!mMenus.isEmpty()) {
            Context context = layout.getContext();
            int itemLayoutRes = R.layout.birthdaywishes_item_make_surprise_dialog;

            int position = 1;
            Iterator<Menu> iterator = mMenus.iterator();
            LinearLayout row = null;
            LinearLayout.LayoutParams params = null;
            while (iterator.hasNext()) {
                Menu menu = iterator.next();
                View item = View.inflate(context, itemLayoutRes, null);
                TextView tvItem = (TextView) item.findViewById(R.id.tv_item);
                tvItem.setText(menu.titleRes);
                tvItem.setCompoundDrawablesWithIntrinsicBounds(null
                        , context.getResources().getDrawable(menu.iconRes)
                        , null
                        , null);

                item.setTag(menu.id);
                item.setOnClickListener(this);

                // Zero width with weight 1 makes the cells of a row share its width equally; each
                // cell is 124dp tall.
                params = new LinearLayout.LayoutParams(0
                        , BirthdayWishesUtils.dpToPx(context, 124f)
                        , 1);
                params.gravity = Gravity.CENTER;
                if (position % 2 != 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.addView(item, params);

                    // add divider
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources()
                            .getColor(R.color.birthdaywishes_surprise_making_line_color));
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            BirthdayWishesUtils.dpToPx(context, 0.5f)
                            , ViewGroup.LayoutParams.MATCH_PARENT);
                    lineParams.topMargin = lineParams.bottomMargin
                            = BirthdayWishesUtils.dpToPx(context, 7f);
                    row.addView(line, lineParams);

                    // The filler reuses the weighted cell params so a lone last item keeps half
                    // the row width instead of stretching. Only afterwards is params swapped for
                    // full-width row params, so this order must stay.
                    if (!iterator.hasNext()) {
                        // this is the last item, add an empty view
                        row.addView(new View(context), params);

                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLayoutContent.addView(row, params);
                    }
                } else {
                    // Position starts at 1, so an even position always follows an odd one that
                    // already created row.
                    if (row != null) {
                        // The item goes in with the weighted cell params before params is
                        // reassigned to the row params used for attaching the row.
                        row.addView(item, params);

                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLayoutContent.addView(row, params);
                    }

                    if (iterator.hasNext()) {
                        // more items follow, add a horizontal line
                        View hLine = View.inflate(context
                                , R.layout.birthdaywishes_line_split_h_make_surprise_dialog
                                , null);

                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLayoutContent.addView(hLine, params);
                    }
                }
                position++;
            }
        }
    }

    /**
     * Order is video, recording, photo, red envelope (only when RedEnvelopeHelper reports it
     * enabled), then effect blessing, so four or five entries; the grid is then rebuilt from them.
     */
    private void createMenu(View layout) {
        mMenus.clear();

        mMenus.add(new Menu(MENU_VIDEO, R.string.birthdaywishes_surprise_make_dialog_item_video, R.drawable.birthdaywishes_publish_icon_video));
        mMenus.add(new Menu(MENU_RECORD, R.string.birthdaywishes_surprise_make_dialog_item_record, R.drawable.birthdaywishes_publish_icon_audio));
        mMenus.add(new Menu(MENU_UPLOAD_PHOTO, R.string.birthdaywishes_surprise_make_dialog_item_photo, R.drawable.birthdaywishes_publish_icon_image));
        if (RedEnvelopeHelper.isRedEnvelopeEnabled()) {
            mMenus.add(new Menu(MENU_REDPACK, R.string.birthdaywishes_surprise_make_dialog_item_redenvelope, R.drawable.birthdaywishes_publish_icon_money));
        }
        mMenus.add(new Menu(MENU_EFFECT_BLESS, R.string.birthdaywishes_surprise_make_dialog_item_effect_bless, R.drawable.birthdaywishes_publish_icon_effect));

        assembleContent(layout);
    }

    /**
     * Reads mActivity for the background color, so the constructor must assign mActivity before
     * calling this. The popup is sized to its content, focusable and touchable.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.birthdaywishes_dialog_make_surprise, null);

        mPopupWindow = new PopupWindow(contentView
                , ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent oval gives the popup a non-null background without any visible fill.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(mActivity.getResources().getColor(android.R.color.transparent));
        mPopupWindow.setBackgroundDrawable(drawable);
        // onDismiss中恢复透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                transparentBackground(1f);
            }
        });

        createMenu(contentView);
    }

    /**
     * Sets the alpha of the whole activity window: show passes 0.5 to dim it, and the dismiss
     * listener passes 1 to restore it. The popup is a separate window, so it is not dimmed.
     */
    private void transparentBackground(float v) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = v;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {

        boolean dismiss = false;
        if (v.getTag() instanceof String) {
            switch (((String) v.getTag())) {
                case MENU_VIDEO:
                    if (mListener != null) {
                        mListener.startToMakeVideo();
                    }
                    dismiss = true;
                    break;

                case MENU_RECORD:
                    if (mListener != null) {
                        mListener.startToMakeVoice();
                    }
                    dismiss = true;
                    break;

                case MENU_UPLOAD_PHOTO:
                    if (mListener != null) {
                        mListener.startToMakePhoto();
                    }
                    dismiss = true;
                    break;

                case MENU_REDPACK:
                    if (mListener != null) {
                        mListener.startToSendRedenvelope();
                    }
                    dismiss = true;
                    break;

                case MENU_EFFECT_BLESS:
                    if (mListener != null) {
                        mListener.startToSendEffectBless();
                    }
                    dismiss = true;
                    break;
            }
        }

        if (dismiss && this.mPopupWindow != null) {
            this.mPopupWindow.dismiss();
        }
    }

    /**
     * Centers the popup over the activity's decor view and dims the activity; the dimming is
     * undone only through the dismiss listener.
     */
    public void show() {
        this.mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        transparentBackground(0.5f);
    }

    /**
     * One callback per menu entry, called from onClick before the popup is dismissed.
     */
    public interface OnClickListener {
        void startToMakeVoice();

        void startToMakeVideo();

        void startToMakePhoto();

        void startToSendEffectBless();

        void startToSendRedenvelope();
    }

    /**
     * One entry: the id used as the item view's tag, a string resource for the title and a
     * drawable drawn above the title.
     */
    private class Menu {
        String id;
        @DrawableRes
        int iconRes;
        @StringRes
        int titleRes;

        Menu(String id, int titleRes, int iconRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
