/*
 * Shows a popup that lets the user sort comments either by time or by popularity, and keeps the
 * chosen sort type and time direction as its own state. The constructor inflates the layout,
 * styles the two rows from the initial type and sequence, and creates the popup. showAtAnchor
 * displays the popup and dims the host window, and the dismiss listener restores full opacity. A
 * row click updates the sequence, notifies the callback, restyles the rows and closes the popup.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;

/**
 * 微博评论排序弹窗控制类
 */
public class CommentSortPopup implements View.OnClickListener {
    private LinearLayout timeItemLayout;
    private LinearLayout hotItemLayout;
    private Activity activity;
    private Window window;
    private TextView hotText;
    private TextView timeText;
    private ImageView timeUpArrow;
    private ImageView timeDownArrow;
    /**
     * Time direction, either "desc" or "asc". The constructor overwrites this default, and onClick
     * flips it on each time-row click.
     */
    private String sequence = "desc";
    /**
     * 1 means time order and 0 means hot order. initViews styles the rows only for these two
     * values; any other value keeps the layout's own look.
     */
    private int sortType = 1;//默认时间排序
    private PopupWindow popupWindow;
    private MicroblogDetailActivity.CommentSortCallback callback;


    /**
     * 构造函数
     * @param activity 上下文
     * @param resource 布局的layout id
     */
    public CommentSortPopup(Activity activity, @LayoutRes int resource, int sortType, String sequence, MicroblogDetailActivity.CommentSortCallback callback){
        this.activity = activity;
        this.callback = callback;
        this.sequence = sequence;
        this.sortType = sortType;
        // Kept so setWindowAlpha can dim and later restore the host activity's window.
        this.window = activity.getWindow();
        View view = LayoutInflater.from(this.activity).inflate(resource, null);
        initViews(view);
        popupWindow = ToastPopupUtils.createPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores window opacity however the popup closes, undoing the dimming done in
        // showAtAnchor.
        popupWindow.setOnDismissListener(dismissListener);
    }


    /**
     * 初始化布局控件对象
     *
     */
    private void initViews(View view){
        timeItemLayout = (LinearLayout) view.findViewById(R.id.llByTimeItem);
        hotItemLayout = (LinearLayout)view.findViewById(R.id.llByHotItem);
        hotText = (TextView) view.findViewById(R.id.tvByHot);
        timeText = (TextView) view.findViewById(R.id.tvByTime);
        timeUpArrow = (ImageView) view.findViewById(R.id.ivByTimeUp);
        timeDownArrow = (ImageView) view.findViewById(R.id.ivByTimeDown);
        hotItemLayout.setOnClickListener(this);
        timeItemLayout.setOnClickListener(this);
        if (sortType == 1){
            showTimeSortState();
        }else if (sortType == 0){
            showHotSortState();
        }
    }

    /**微博评论筛选提示框弹窗
     * @param anchor 微博评论筛选弹窗提示框 排序方案（热序、时间排序）
     * @param gravity 弹窗对齐方式
     */
    public void showAtAnchor(View anchor, int gravity, int xoff) {
        // Popup width and margin in pixels, used to place the popup beside the anchor. For
        // example, with width 200, margin 16 and xoff 40, the END case passes an x offset of 40 -
        // 200 - 16 = -176.
        int w = activity.getResources().getDimensionPixelOffset(R.dimen.weibo_detail_comment_sort_width);
        int marginLeft = activity.getResources().getDimensionPixelOffset(R.dimen.weibo_detail_comment_sort_pop_margin_left);
        if (popupWindow != null) {
            // END places the popup its own width plus margin left of the anchor offset; START
            // mirrors with a negated offset. Other gravities show nothing and leave the
            // window undimmed.
            if (gravity == Gravity.END) {
                popupWindow.showAsDropDown(anchor, xoff - w - marginLeft, marginLeft);
            } else if (gravity == Gravity.START) {
                popupWindow.showAsDropDown(anchor, -xoff + marginLeft, marginLeft);
            } else {
                return;
            }
            // Dims only after a show call, so an unsupported gravity leaves the window unchanged.
            setWindowAlpha(0.75f);
        }
    }

    /**
     * 微博评论筛选排序对话框监听事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llByTimeItem) {//按时间排序
            if (callback != null) {//时间排序
                // Each time-row click reverses the direction, even when hot order was active
                // before. "desc" becomes "asc", and the next click returns it to "desc".
                if (sequence.equals("desc")){
                    sequence = "asc";
                }else{
                    sequence = "desc";
                }
                // The callback takes no arguments; the new direction is already stored before it
                // runs and before the arrows are redrawn.
                callback.onSortByTime();
                showTimeSortState();
            }
        } else if (v.getId() == R.id.llByHotItem) {//按热度排序
            if (callback != null) {//热序排序
                callback.onSortByHot();
                showHotSortState();
            }
        }
        // Closes the popup for any click, including when no callback is set and nothing else
        // changed.
        popupWindow.dismiss();
    }


    /**
     * Highlights the time label and picks the arrow from the sequence. Any value other than "desc"
     * lights the up arrow; "desc" lights the down arrow.
     */
    private void showTimeSortState(){
        hotText.setTextColor(activity.getResources().getColor(R.color.weibo_detail_comment_sort_text_color_normal));
        timeText.setTextColor(activity.getResources().getColor(R.color.weibo_detail_comment_sort_text_color_pressed));
        if (!"desc".equals(sequence)) {
            timeUpArrow.setImageResource(R.drawable.social_commentlike_arrows_up_pressed);
            timeDownArrow.setImageResource(R.drawable.social_commentlike_arrows_down_normal);
        }else{
            timeUpArrow.setImageResource(R.drawable.social_commentlike_arrows_up_normal);
            timeDownArrow.setImageResource(R.drawable.social_commentlike_arrows_down_pressed);
        }
    }

    /**
     * Highlights the hot label and resets both time arrows to the normal image, so no direction is
     * shown.
     */
    private void showHotSortState(){
        hotText.setTextColor(activity.getResources().getColor(R.color.weibo_detail_comment_sort_text_color_pressed));
        timeText.setTextColor(activity.getResources().getColor(R.color.weibo_detail_comment_sort_text_color_normal));
        timeUpArrow.setImageResource(R.drawable.social_commentlike_arrows_up_normal);
        timeDownArrow.setImageResource(R.drawable.social_commentlike_arrows_down_normal);
    }

    /**
     * 微博评论筛选对话框消失监听事件
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    };

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window through its layout attributes: 0.75 while
        // the popup is up, and 1.0 after dismissal.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

}
