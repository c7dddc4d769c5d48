/*
 * Adapts a list of QaItem entries for a header/footer RecyclerView adapter and renders two kinds
 * of row: type 0 month-group headers and type 1 question rows. Each item's getType chooses the
 * view type. getViewHolder then inflates the matching layout, and the ViewHolder looks up only
 * that layout's views. populateViewHolder casts getData to QaItemGroup or QuestionItem to match.
 * The isFromCourse flag is set only in the constructor and decides whether the first group divider
 * and the module label are shown. The click listener has to be set before holders are created,
 * because a holder only wires clicks when it is built.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.model.QaItem;
import com.nd.hy.android.sdp.qa.view.model.QaItemGroup;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.LayoutDirectionUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class QaIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QaIntermediary.ViewHolder> {
    private static final String TAG = QaIntermediary.class.getSimpleName();
    private List<QaItem> mDatas;
    private OnItemClickListener onItemClickListener;
    private boolean          isFromCourse;

    public QaIntermediary(List<QaItem> mDatas, boolean isFromCourse) {
        // The list is copied, so later changes to the caller's list are not seen until setDatas is
        // called again; a null list makes the ArrayList copy throw.
        this.mDatas = new ArrayList<>(mDatas);
        this.isFromCourse=isFromCourse;

    }

    public void setDatas(List<QaItem> data) {
        this.mDatas = new ArrayList<>(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Views are inflated from the application context returned by AppContextUtil, not from the
        // parent's context.
        LayoutInflater mInflater = LayoutInflater.from(AppContextUtil.getContext());

        View convertView = null;
        //分组item
        if (viewType == 0) {//分组的数据
            // Because no parent is passed, the root's layout_ attributes in the XML are not
            // applied to the inflated view.
            convertView = mInflater.inflate(R.layout.ele_qa_list_item_group_qa, null);

        } else if (1 == viewType) { //所有问题
            convertView = mInflater.inflate(R.layout.ele_qa_list_item_qa, null);
        }
        // Only types 0 and 1 get a view; any other type leaves convertView null when the holder is
        // built.
        return new ViewHolder(convertView, viewType);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        // The holder's type decides which of its view fields were filled, so it must agree with
        // the cast used on the item data.
        int type = viewHolder.getItemViewType();
        if (type == 0) {
            // This cast relies on every type 0 item carrying a QaItemGroup as its data.
            QaItemGroup groupItem = (QaItemGroup) mDatas.get(position).getData();

            viewHolder.tvGroupTime.setText(groupItem.getDate());
            // The group's count is inserted into the localized month-count template.
            viewHolder.tvGroupCnt.setText(String
                    .format(AppContextUtil.getString(R.string.ele_qa_question_month_cnt_x), groupItem.getCnt()));
            // 非课程来源时第一个分组不显示分隔条
            if (position==0&&!isFromCourse) {
                // Both branches set visibility because holders are recycled. Outside a course,
                // position 0 hides the divider, and a holder later rebound at position 4 must show
                // it again.
                viewHolder.rlDivider.setVisibility(View.GONE);
            }else{
                viewHolder.rlDivider.setVisibility(View.VISIBLE);

            }

        } else if (type == 1) {
            QuestionList.QuestionItem questionItem = (QuestionList.QuestionItem) mDatas.get(position).getData();
            LayoutDirectionUtil.setTextDirection(viewHolder.tvContent);
            viewHolder.tvContent.setText(questionItem.getContent());
            viewHolder.tvDate.setText(DateUtil.transferDate(questionItem.getLastAnswerTime()));
            // 课程的问答就不需要课程名
            if (!isFromCourse) {
                // The label is reset to GONE first so a recycled holder does not keep an old
                // label. A non-empty from value wins over the first module name, and if both are
                // empty the label stays hidden.
                viewHolder.tvModule.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(questionItem.getFrom())) {
                    viewHolder.tvModule.setText(questionItem.getFrom());
                    viewHolder.tvModule.setVisibility(View.VISIBLE);
                }else if (!TextUtils.isEmpty(questionItem.getFirstModuleName())) {
                    viewHolder.tvModule.setText(questionItem.getFirstModuleName());
                    viewHolder.tvModule.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.tvModule.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        // This type feeds both getViewHolder and populateViewHolder, so both depend on the item's
        // data class matching it.
        return mDatas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * The class is non-static so it can read the adapter's onItemClickListener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //问题分组
        private TextView tvGroupTime;
        private TextView tvGroupCnt;
        private RelativeLayout rlDivider;
        //问题


        private TextView     tvDate;
        private TextView     tvModule;
        private TextView     tvContent;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the views of this holder's type are looked up; the fields for the other type
            // stay null.
            findViews(itemView, viewType);
            // Clicks are wired only if a listener exists when the holder is constructed. The
            // handler reads the field at click time, so replacing one non-null listener with
            // another still works.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                        // holder is not bound to a position.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        private void findViews(View convertView, int viewType) {
            if (viewType == 0) {
                tvGroupTime = (TextView) convertView.findViewById(R.id.ele_qa_tv_group_time);
                tvGroupCnt = (TextView) convertView.findViewById(R.id.ele_qa_tv_child_qa_count);
                rlDivider = (RelativeLayout) convertView.findViewById(R.id.rl_divider);

            }else {

                tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                tvModule = (TextView) convertView.findViewById(R.id.tv_module);
            }
        }

    }
}
