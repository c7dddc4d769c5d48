/*
 * Header view for question-and-answer lists that shows a description, a count, a stack of avatars
 * and a filter label that opens a sort popup. setMode chooses which texts and controls appear.
 * updateViewData and updateReverseAvatar fill in the count and the avatars. A tap on the filter
 * creates a QuestionSortPopupWindow whose items come from getSortItem for the current mode. The
 * name of the chosen item replaces the filter label and is passed on to the listener given to
 * setPopSortListener.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.constant.SortItem;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：问题统计class
 *
 */
public class QuestionStatisticsView extends RelativeLayout {
    /**
     * Display modes passed to setMode; MODE_COURSE_MY_QUESTION is also the value
     * QuestionTypePopupWindow reports for its "my question" choice.
     */
    public static final int MODE_ALL_COURSE = 1;
    public static final int MODE_COURSE_MY_QUESTION = 2;
    public static final int MODE_ANSWERS = 3;
    public static final int MODE_MY_QUESTION = 4;
    public static final int MODE_MY_ANSWER = 5;
    public static final int MODE_MY_FOLLOW = 6;

    private PileLayout mAvatar_layout;
    private TextView mTv_desc_top;
    private TextView mTv_desc_foot;
    private TextView mTv_num;
    private TextView mTv_all_question;
    private TextView mTv_filter;
    private Context context;
    /**
     * Default mode until setMode is called. The texts stay as inflated until then, because
     * updateModeView runs only from setMode.
     */
    private int mode = MODE_ALL_COURSE;
    private QuestionSortPopupWindow sortPopupWindow;
    private QuestionSortPopupWindow.PopMenuListener popSortListener;

    public QuestionStatisticsView(Context context) {
        super(context);
        init(context);
    }

    public QuestionStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // can be found from the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.ele_qa_view_base_header, this, true);
        mAvatar_layout = (PileLayout) view.findViewById(R.id.avatar_layout);
        mTv_desc_top = (TextView) view.findViewById(R.id.tv_desc_top);
        mTv_num = (TextView) view.findViewById(R.id.tv_num);
        mTv_desc_foot = (TextView) view.findViewById(R.id.tv_desc_foot);
        mTv_all_question = (TextView) view.findViewById(R.id.tv_all_question);
        mTv_filter = (TextView) view.findViewById(R.id.tv_filter);
        mTv_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                showSortPopWindows();
            }
        });
    }

    private void showSortPopWindows() {
        // The popup is created once, on the first tap, so its items reflect the mode at that
        // moment; later setMode calls do not change the list it shows.
        if (sortPopupWindow == null) {
            sortPopupWindow = new QuestionSortPopupWindow(context);
            sortPopupWindow.initPop(new QuestionSortPopupWindow.PopMenuListener() {
                @Override
                public void onClick(int position, SortItem sortItem) {
                    mTv_filter.setText(sortItem.getItemName());
                    if (popSortListener != null)
                        popSortListener.onClick(position, sortItem);
                }
            }, getSortItem());
        }
        // Repeated taps alternate between showing and dismissing the popup.
        sortPopupWindow.showPopupWindow(mTv_filter);
    }

    public void setPopSortListener(QuestionSortPopupWindow.PopMenuListener popSortListener) {
        this.popSortListener = popSortListener;
    }

    /**
     * 设置显示模式
     *
     * @param mode ：
     *             <UL>
     *             <LI>{@link #MODE_ALL_COURSE}: 全部课程问答</LI>
     *             <LI>{@link #MODE_COURSE_MY_QUESTION}: 课程的我的问题</LI>
     *             <LI>{@link #MODE_ANSWERS}: 导学/回答</LI>
     *             <LI>{@link #MODE_MY_QUESTION}: 我的问题</LI>
     *             <LI>{@link #MODE_MY_ANSWER}: 我的回答</LI>
     *             <LI>{@link #MODE_MY_FOLLOW}: 我的关注</LI>
     *             </UL>
     */
    public void setMode(int mode) {
        this.mode = mode;
        // updateModeView sets only the views each case names, and no case restores visibility, so
        // effects of an earlier mode remain. For example, MODE_ANSWERS followed by
        // MODE_MY_QUESTION keeps the filter hidden.
        updateModeView();
    }

    private void updateModeView() {
        // Mode values outside 1 to 6 match no case and leave the view unchanged.
        switch (mode) {
            case MODE_ALL_COURSE:
                mTv_desc_top.setText(context.getString(R.string.ele_qa_statistics_total));
                break;
            case MODE_COURSE_MY_QUESTION:
                // The course "my question" mode hides the sort filter, shows the all-question
                // switch instead, and shows the current user's nickname and avatar.
                mTv_filter.setVisibility(View.GONE);
                mTv_all_question.setVisibility(VISIBLE);
                mTv_desc_top.setText(context.getString(R.string.ele_qa_statistics_mine_question, UCManagerUtil.getNickName()));
                mAvatar_layout.removeAllViews();
                mAvatar_layout.addCircleImageByUrl(context, UCManagerUtil.getUserAvatar());
                break;
            // Answers mode hides both controls and switches to the answer footer text.
            case MODE_ANSWERS:
                mTv_desc_top.setText(context.getString(R.string.ele_qa_statistics_total));
                mTv_filter.setVisibility(View.GONE);
                mTv_all_question.setVisibility(View.GONE);
                mTv_desc_foot.setText(context.getString(R.string.ele_qa_statistics_answer_foot));
                break;
            case MODE_MY_QUESTION:
                // The personal modes reset the filter label to the ele_qa_all string and show only
                // the current user's avatar, replacing any earlier avatars.
                mTv_filter.setText(getResources().getString(R.string.ele_qa_all));
                mTv_desc_top.setText(context.getString(R.string.ele_qa_statistics_mine_question, UCManagerUtil.getNickName()));
                mAvatar_layout.removeAllViews();
                mAvatar_layout.addCircleImageByUrl(context, UCManagerUtil.getUserAvatar());
                break;
            case MODE_MY_ANSWER:
                mTv_filter.setText(getResources().getString(R.string.ele_qa_all));
                mTv_desc_top.setText(context.getString(R.string.ele_qa_statistics_mine_answer, UCManagerUtil.getNickName()));
                mAvatar_layout.removeAllViews();
                mAvatar_layout.addCircleImageByUrl(context, UCManagerUtil.getUserAvatar());
                mTv_desc_foot.setText(context.getString(R.string.ele_qa_statistics_question_foot));
                break;
            case MODE_MY_FOLLOW:
                mTv_filter.setText(getResources().getString(R.string.ele_qa_all));
                mTv_desc_top.setText(context.getString(R.string.ele_qa_statistics_mine_attention, UCManagerUtil.getNickName()));
                mAvatar_layout.removeAllViews();
                mAvatar_layout.addCircleImageByUrl(context, UCManagerUtil.getUserAvatar());
                mTv_desc_foot.setText(context.getString(R.string.ele_qa_statistics_question_foot));
                break;
        }
    }

    /**
     * 设置显示数据
     *
     * @param num
     */
    public void updateViewData(int num) {

        // The count is shown as plain decimal text; negative values are not rejected.
        mTv_num.setText(String.valueOf(num));

    }

    public void updateReverseAvatar(List<String> urls) {
        // Old avatars are removed first, even when the list is null or empty, so such a call
        // clears the stack.
        mAvatar_layout.removeAllViews();
        if (urls != null && urls.size() > 0) {
            // Urls are added from last to first; for [a, b, c] the layout receives c, then b, then
            // a.
            for (int i = urls.size() - 1; i >= 0; i--) {
                mAvatar_layout.addCircleImageByUrl(context, urls.get(i));
            }
        }
    }

    public TextView getmTv_all_question() {
        return mTv_all_question;
    }

    /**
     * Builds a fresh list on each call. MODE_COURSE_MY_QUESTION and MODE_ANSWERS have no case and
     * get an empty list, and those are the modes that hide the filter.
     */
    public List<SortItem> getSortItem() {
        List<SortItem> items = new ArrayList<>();
        switch (mode) {
            case MODE_ALL_COURSE: {
                items.add(new SortItem(context.getString(R.string.ele_qa_newest), 3, null));
                items.add(new SortItem(context.getString(R.string.ele_qa_hottest), 5, null));
            }
            break;
            case MODE_MY_QUESTION: {
                // In this mode and MODE_MY_FOLLOW the entries share one second argument and differ
                // in the third: null, then false, then true.
                items.add(new SortItem(context.getString(R.string.ele_qa_all), 2, null));
                items.add(new SortItem(context.getString(R.string.ele_qa_waiting_solve), 2, false));
                items.add(new SortItem(context.getString(R.string.ele_qa_has_solved), 2, true));
            }
            break;
            case MODE_MY_ANSWER: {
                items.add(new SortItem(context.getString(R.string.ele_qa_all), -1, null));
                items.add(new SortItem(context.getString(R.string.ele_qa_has_accepted), -1, true));
            }
            break;
            case MODE_MY_FOLLOW: {
                items.add(new SortItem(context.getString(R.string.ele_qa_all), 6, null));
                items.add(new SortItem(context.getString(R.string.ele_qa_waiting_solve), 6, false));
                items.add(new SortItem(context.getString(R.string.ele_qa_has_solved), 6, true));
            }
            break;
        }
        return items;
    }
}
