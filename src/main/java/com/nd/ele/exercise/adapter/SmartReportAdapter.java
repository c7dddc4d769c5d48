/*
 * An adapter listing per-knowledge statistics, where each row shows a title, a total question
 * count, a wrong question count and an accuracy percentage. The inner holder is a non-static
 * class, so it uses the adapter's context to load string templates and a highlight color. Each
 * number is formatted into its string resource and then colored with a span, so only the number
 * stands out in the sentence.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.base.AbsViewHolder;
import com.nd.ele.exercise.model.KnowledgeStat;
import com.nd.ele.exercise.utils.CheckUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SmartReportAdapter extends RecyclerView.Adapter<SmartReportAdapter.SmartReportViewHolder> {
    private Context context;
    private List<KnowledgeStat> mData;

    public SmartReportAdapter(Context context, List<KnowledgeStat> data) {
        this.context = context;
        setData(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<KnowledgeStat> data) {
        // No notify call is made, so callers must refresh the list after replacing the data.
        mData = CheckUtil.checkAndCopyList(data);
    }

    @Override
    public SmartReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartReportViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_exercise_list_item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(SmartReportViewHolder holder, int position) {
        holder.populateView(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Being an inner class gives it access to the adapter's context field.
     */
    class SmartReportViewHolder extends AbsViewHolder<KnowledgeStat> {

        private TextView tvTitle;
        private TextView tvTotal;
        private TextView tvWrong;
        private TextView tvAccuracy;

        public SmartReportViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void findViews(View rootView) {
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
            tvWrong = (TextView) rootView.findViewById(R.id.tv_wrong);
            tvAccuracy = (TextView) rootView.findViewById(R.id.tv_accuracy);
        }

        @Override
        public void populateView(KnowledgeStat data, int position) {
            tvTitle.setText(data.getTitle());

            tvTotal.setText(getExerciseCountString(String.valueOf(data.getTotalQuestion()), R.string.ele_exercise_exercise_total_x));

            tvWrong.setText(getExerciseCountString(String.valueOf(data.getWrongQuestion()), R.string.ele_exercise_exercise_wrong_x));

            // The rate is scaled by 100 and truncated, not rounded, so 0.876 becomes 87.
            int accuracy = (int) (data.getCorrectRate() * 100.0);
            tvAccuracy.setText(getExerciseCountString(String.valueOf(accuracy), R.string.ele_exercise_exercise_accuracy_x));
        }

        private SpannableString getExerciseCountString(String count, int strId){
            // The span covers the first place the number's text appears in the formatted string.
            // For a formatted result like "Total 12" with count "12", the span runs from 6 to 8.
            String str = String.format(context.getString(strId), count);
            int startIndex = str.indexOf(count);
            SpannableString spannableString = new SpannableString(str);
            // The color comes from the context's resources and stays the same across all three
            // fields.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color4)),
                    startIndex, startIndex + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
