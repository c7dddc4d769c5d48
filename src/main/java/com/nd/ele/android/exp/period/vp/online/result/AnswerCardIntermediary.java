/*
 * Supplies cells to a RecyclerView header/footer adapter for an exam result answer card. addData
 * flattens the sub-items of each card section into one list, and each item is drawn as a numbered
 * cell whose background level reflects its status, or as a blank "more" cell. A tap either opens
 * the standard analysis screen at that question or shows a toast. Session state, the analysis
 * flag, session id and exam name come from the constructor or setters, and are read when a cell is
 * tapped rather than when it is bound.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AnswerCardIntermediary.ComViewHolder> {

    private final Context mContext;
    /**
     * Flat list of every section's sub-items in order; it grows through addData and empties only
     * through clearData.
     */
    private List<ResultAnswerCardInfo.Sub> mData = new ArrayList<>();
    /**
     * Only the value 2 is treated specially, both for background levels and for tap handling.
     */
    private int mUserExamSessionState;
    private boolean mCanAnalyse;
    private String mSessionId;
    private String mExamName;

    // 答题卡默认布局的列数
    public static final int ANSWER_CARD_COLUMN = 6;
    // 默认每页数
    public static final int PAGE_SIZE = 11;

    /**
     * This constructor leaves the state at 0, so until setUserExamSessionState is called every tap
     * shows the not-scored toast.
     */
    public AnswerCardIntermediary(Context context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AnswerCardIntermediary(Context context, int userExamSessionState, boolean canAnalyse, String sessionId, String examName) {
        this.mContext = context;
        this.mUserExamSessionState = userExamSessionState;
        this.mCanAnalyse = canAnalyse;
        this.mSessionId = sessionId;
        this.mExamName = examName;
    }

    public void setUserExamSessionState(int userExamSessionState) {
        this.mUserExamSessionState = userExamSessionState;
    }

    public void setCanAnalyse(boolean canAnalyse) {
        this.mCanAnalyse = canAnalyse;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setExamName(String examName) {
        this.mExamName = examName;
    }

    private List<ResultAnswerCardInfo.Sub> getData() {
        return mData;
    }


    /**
     * A null list is ignored. Calling this again without clearData appends, so the same sections
     * would appear twice.
     */
    public void addData(List<ResultAnswerCardInfo> datas) {
        if (datas != null) {
            for (ResultAnswerCardInfo resultAnswerCardInfo : datas) {
                mData.addAll(resultAnswerCardInfo.getSubs());
            }
        }
    }

    public void clearData() {
        mData.clear();
    }

    @Override
    public ComViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ComViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_ped_item_answer_card_num, parent,
                false));
    }

    @Override
    public void populateViewHolder(ComViewHolder holder, int pos) {
        ResultAnswerCardInfo.Sub sub = getItem(pos);
        // Type 0 is a question cell and type 1 is a "more" cell; any other type leaves whatever a
        // recycled holder last showed, apart from the new listener and tag.
        int status = sub.getType();
        if (status == 0) {//正常的题
            int bgLevel = 1;

            // map the question status to a level of the card item background
            switch (sub.getStatus()) {
                // Status 0 gets level 7 when the session state is 2, otherwise 1. Status 2 maps to
                // 5, status 3 to 7, and anything else to 1.
                case 0:
                    if (mUserExamSessionState == 2) {
                        bgLevel = 7;
                    } else {
                        bgLevel = 1;
                    }
                    break;
                case 2:
                    bgLevel = 5;
                    break;
                case 3:
                    bgLevel = 7;
                    break;
                default:
                    bgLevel = 1;
                    break;
            }

            holder.mTvNum.setBackgroundResource(R.drawable.ele_exp_core_selector_card_item);
            holder.mTvNum.getBackground().setLevel(bgLevel);
            // Numbers come from the position in the flattened list, so "more" cells use up a
            // number: items question, question, more, question show 1, 2, blank, 4.
            String tvNum = String.valueOf(pos + 1);
            holder.mTvNum.setText(tvNum);
            // Only level 1 gets color20; every other level uses color7.
            int colorRed20 = bgLevel == 1 ? R.color.ele_exp_color20 : R.color.ele_exp_color7;
            holder.mTvNum.setTextColor(mContext.getResources().getColor(colorRed20));
        } else if (status == 1) {//需要展示答题卡的数字
            // Holders are recycled, so this branch clears any number left by an earlier item.
            holder.mTvNum.setBackgroundResource(R.drawable.ele_exp_ped_answer_card_more);
            holder.mTvNum.setText("");
        }
        // The listener reads the fields at tap time, so setters called after binding still affect
        // later taps.
        holder.mTvNum.setOnClickListener(
                // 判断用户状态是否为查看分数 状态
                new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        numButtonClick(mUserExamSessionState, mCanAnalyse, mSessionId, sub);
                    }
                }
        );
        // The sub is kept as the view's tag so it can be read back from the cell.
        holder.mTvNum.setTag(sub);
    }

    /**
     * State 2 with analysis allowed opens the analysis screen at the tapped question, with the
     * answer card shown only for type-1 cells. State 2 without analysis shows the not-analysable
     * toast, and any other state shows the not-scored toast.
     */
    private void numButtonClick(int status, boolean isCanAnalyse, String sessionId, ResultAnswerCardInfo.Sub item) {
        switch (status) {
            case 2:
                if (isCanAnalyse) {
                    StandardAnalyseContainerActivity.launch(mContext,
                            new StandardAnalyseContainerConfig.Builder()
                                    .setSessionId(sessionId)
                                    .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                                    .setLocationQuestionId(item.getQuestionId())
                                    .setShowAnswerCard(item.getType() == 1)
                                    .setFloatBtnConfig(new ExpFloatBtnConfig.Builder().setShowFeedback(true).build())
                                    .setExamName(mExamName)
                                    .build()
                    );
                } else {
                    showToast(R.string.ele_exp_ped_not_analyse);
                }
                break;
            default:
                showToast(R.string.ele_exp_ped_un_sore);
                break;
        }
    }

    private void showToast(int stringId) {
        CommonToast.show(mContext, stringId);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every cell uses the same layout from getViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        // mData is created with the object and never replaced, so the count is simply the size of
        // the flattened list.
        return null == getData() ? 0 : getData().size();
    }

    @Override
    public ResultAnswerCardInfo.Sub getItem(int pos) {
        return null == getData() ? null : getData().get(pos);
    }

    class ComViewHolder extends RecyclerView.ViewHolder {
        /**
         * The number cell found in the inflated item layout; both bind branches restyle it.
         */
        private TextView mTvNum;

        ComViewHolder(View itemView) {
            super(itemView);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_answer_card_item);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
