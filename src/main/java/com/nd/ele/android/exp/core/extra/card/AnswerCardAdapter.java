/*
 * Feeds a grid answer card with sticky headers: each AnswerCardInfo group becomes a header with
 * its title, followed by one numbered cell for each quiz index in that group. Cells run in one
 * flat sequence across groups, and getRealPos maps a grid position back to its quiz index. That
 * index drives the cell number, the answer result from getAnswerResult and the mark icon. The
 * result picks the background level, the text color and whether the cell takes clicks. The current
 * cell is matched by quiz index for response problem types and by grid position otherwise.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.extra.helper.UserAnswerHelper;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.html.HtmlTagUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

/**
 * 答题卡适配器
 */
class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    /**
     * Groups in header order; the grid's total cell count is the sum of their quiz index list
     * sizes.
     */
    private List<AnswerCardInfo> mAnswerCardInfo;
    private ProblemContext mProblemContext;
    private Context mContext;
    /**
     * A quiz index for response problem types and a grid position otherwise, matching what
     * populateView compares and stores in the cell tag.
     */
    private int mCurrentPosition;
    private LayoutInflater mInflater;
    /**
     * Attached to every cell except dispensed ones; the cell's tag carries the index that cell
     * stands for.
     */
    private View.OnClickListener mItemClickListener;

    /**
     * Keeps the given list and context by reference; currentPosition decides which cell gets the
     * current-cell background.
     */
    AnswerCardAdapter(Context context, ProblemContext problemContext, int currentPosition
            , List<AnswerCardInfo> answerCardInfo, View.OnClickListener itemClickListener) {
        mContext = context;
        mAnswerCardInfo = answerCardInfo;
        mItemClickListener = itemClickListener;
        mProblemContext = problemContext;
        mCurrentPosition = currentPosition;
        mInflater = LayoutInflater.from(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Item数量
     *
     * @return item数量
     */
    @Override
    public int getCount() {
        // Adds up every group's size: groups of 3 and 2 give 5 cells, and a null list gives 0.
        int count = 0;
        if (mAnswerCardInfo != null) {
            for (AnswerCardInfo info : mAnswerCardInfo) {
                count += info.getQuizIndexes().size();
            }
        }
        return count;
    }

    @Override
    public Integer getItem(int i) {
        // Always 0, because cells are built from positions in the view holders rather than from
        // items.
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCountForHeader(int header) {
        // The header index is also the group's position in mAnswerCardInfo.
        return mAnswerCardInfo.get(header).getQuizIndexes().size();
    }

    @Override
    public int getNumHeaders() {
        return mAnswerCardInfo.size();
    }

    /**
     * The position here is a header index, one per group.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, then reused later through the holder kept in the view's
            // tag.
            convertView = mInflater.inflate(R.layout.ele_exp_core_item_answer_card_title, null);
            viewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        viewHolder.populateView(position);
        return convertView;
    }

    /**
     * The position here is the flat grid position across all groups, not a quiz index.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.ele_exp_core_item_answer_card_num, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.populateView(position);
        return view;
    }

    /**
     * Holds one cell's number text and mark icon, so recycled cells skip findViewById.
     */
    protected class ViewHolder {
        private TextView mTvItem;
        private ImageView mIvMark;

        public ViewHolder(View root) {
            mTvItem = (TextView) root.findViewById(R.id.tv_answer_card_item);
            mIvMark = (ImageView) root.findViewById(R.id.iv_answer_card_mark);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void populateView(int position) {
            int realPos = getRealPos(position);

            // A position past the last group maps to -1 and leaves the recycled view as it was.
            if (realPos != -1) {
                // Shows the quiz index counted from one, so index 0 is labelled 1.
                mTvItem.setText(String.valueOf(realPos + 1));

                boolean isResponseType = isResponseType();
                // Response types tag the cell with the quiz index and other types with the grid
                // position, the same choice used for the current-cell check below.
                mTvItem.setTag(isResponseType ? realPos : position);

                int userAnswerResult = getAnswerResult(realPos);
                int bgLevel = 0;
                // Example: for a response type with mCurrentPosition 6, the highlighted cell is
                // the one for quiz index 6, wherever it sits in the grid.
                boolean isCurrentPosition = (mCurrentPosition == (isResponseType ? realPos : position));
                // Each result picks a pair of drawable levels, the even one for the current cell;
                // DISPENSE uses level 8 whatever the position, and unknown results keep level 0.
                switch (userAnswerResult) {
                    case Answer.UNDO:
                        bgLevel = isCurrentPosition ? 0 : 1;
                        break;
                    case Answer.DONE:
                        bgLevel = isCurrentPosition ? 2 : 3;
                        break;
                    case Answer.RIGHT:
                        bgLevel = isCurrentPosition ? 4 : 5;
                        break;
                    case Answer.ERROR:
                        bgLevel = isCurrentPosition ? 6 : 7;
                        break;
                    case Answer.DISPENSE:
                        bgLevel = 8;
                        break;
                }

                // DISPENSE cells are not clickable; the listener is reset each time because views
                // are reused.
                if (userAnswerResult == Answer.DISPENSE) {
                    mTvItem.setOnClickListener(null);
                } else {
                    mTvItem.setOnClickListener(mItemClickListener);
                }
                mTvItem.getBackground().setLevel(bgLevel);

                // Undone cells use the frame color for their text; every other result, dispensed
                // included, uses the same second color.
                mTvItem.setTextColor(mContext.getResources().getColor(
                        userAnswerResult == Answer.UNDO ? R.color.ele_exp_core_card_undo_frame : R.color.ele_exp_color7));

                //判断标记
                Answer userAnswer = mProblemContext.getUserAnswerByIndex(realPos);
                // Visibility is set in both branches, so a reused cell never keeps the previous
                // cell's mark.
                if (userAnswer != null && userAnswer.isMark()) {
                    mIvMark.setVisibility(View.VISIBLE);
                } else {
                    mIvMark.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Decided by the problem type of the whole context, unlike getAnswerResult, which asks the
         * context per quiz index.
         */
        private boolean isResponseType() {
            int problemType = mProblemContext.getProblemType();
            return problemType == ProblemType.NORMAL_RESPONSE || problemType == ProblemType.SINGLE_RESPONSE_ANALYSE
                    || problemType == ProblemType.BARRIER || problemType == ProblemType.DRAG_RULE_RESPONSE;
        }

        /**
         * Subtracts each group's size until the position falls inside a group. Example: with
         * groups [0,1,2] and [5,6], position 4 is past the first 3 cells, so it takes item 4 - 3 =
         * 1 of the second group, which is quiz index 6.
         */
        private int getRealPos(int position) {
            int beforeGroupCount = 0;
            for (AnswerCardInfo info : mAnswerCardInfo) {
                if (position < info.getQuizIndexes().size() + beforeGroupCount) {
                    return info.getQuizIndexes().get(position - beforeGroupCount);
                }
                beforeGroupCount += info.getQuizIndexes().size();
            }
            return -1;
        }
    }

    /**
     * 获取答案结果
     *
     * @param realPos position
     */
    private int getAnswerResult(int realPos) {
        // UNDO means not done. For these problem types, DONE means done and DISPENSE means
        // dispensed by the drag rule. In the other cases, RIGHT means done and ERROR means not
        // done, or the answer's own result, with UNDO falling back to ERROR.
        int userAnswerResult = Answer.UNDO;
        // Looked up once and shared by every branch below; it may be null, and each branch that
        // uses it checks for that.
        Answer userAnswer = mProblemContext.getUserAnswer(realPos);
        if (mProblemContext.isResponseType(realPos)) {
            // The drag-rule dispense check applies only when the context is a drag-rule response
            // type.
            if (mProblemContext.isDragRuleResponseType() && UserAnswerHelper.isDragRuleDispense(realPos)) {
                userAnswerResult = Answer.DISPENSE;
            } else {
                if (userAnswer != null && userAnswer.isDone()) {
                    userAnswerResult = Answer.DONE;
                }
            }
        } else {
            switch (mProblemContext.getProblemType()) {
                // REFER_ANALYSE always shows as undone.
                case ProblemType.REFER_ANALYSE:
                    userAnswerResult = Answer.UNDO;
                    break;
                case ProblemType.REVIEW_ANALYSE:
                    if (userAnswer != null && userAnswer.isDone()) {
                        userAnswerResult = Answer.RIGHT;
                    } else {
                        userAnswerResult = Answer.ERROR;
                    }
                    break;
                case ProblemType.REVIEW_ANSWER_ANALYSE:
                    if (userAnswer != null && userAnswer.isDone()) {
                        userAnswerResult = Answer.DONE;
                    }
                    break;
                default:
                    if (userAnswer != null) {
                        userAnswerResult = userAnswer.getResult();
                    }
                    // A missing answer or a result of UNDO is shown as ERROR, never as plain undone.
                    if (userAnswerResult == Answer.UNDO) {
                        userAnswerResult = Answer.ERROR;
                    }
            }
        }
        return userAnswerResult;
    }

    /**
     * Fills one group's header from that group's title.
     */
    protected class HeaderViewHolder {
        public TextView mTvItemTitle;

        public HeaderViewHolder(View root) {
            mTvItemTitle = (TextView) root.findViewById(R.id.tv_answer_card_item_title);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void populateView(int position) {
            String title = mAnswerCardInfo.get(position).getTitle();
            // An empty title clears whatever text the reused header view had.
            if (!TextUtils.isEmpty(title)) {
                // Line feeds in the title are cleaned before the HTML is rendered into a Spanned
                // for the TextView.
                Spanned titleSpanned = Html.fromHtml(HtmlTagUtils.cleanHtmlLineFeed(title));
                mTvItemTitle.setText(titleSpanned);
            } else {
                mTvItemTitle.setText("");
            }
        }
    }
}
