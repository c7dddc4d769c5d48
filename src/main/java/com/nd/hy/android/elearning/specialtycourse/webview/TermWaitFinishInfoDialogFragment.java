/*
 * Shows a dialog with a learning unit's title and a list of that unit's prerequisite units and
 * their progress. newInstance puts a WebMapLearningUnitVo into the arguments. afterCreate looks up
 * the views, wires the confirm button to close the dialog, and then fills the header with the
 * unit's type label and title. Each prerequisite is listed through FirstLearnAdapter, which reads
 * the preLearningUnits field that initData sets.
 */
package com.nd.hy.android.elearning.specialtycourse.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.module.WebMapLearningUnitVo;
import com.nd.hy.android.elearning.specialtycourse.module.WebMapLearningUnitVo.PreLearningUnits;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseDialogFragment;

import java.util.List;

public class TermWaitFinishInfoDialogFragment extends BaseDialogFragment {

    public static final String TAG = TermWaitFinishInfoDialogFragment.class.getSimpleName();
    /**
     * The key is the same string newInstance stores the unit under in the arguments, so keep the
     * two in step.
     */
    @Restore("key_web_maplearningunitvo")
    WebMapLearningUnitVo mWebMapLearningUnitVo;
    TextView mTvCoureName;
    TextView mTvRequire;
    TextView mTvRequireOne;
    ListView mList;
    Button mBtnSure;
    RelativeLayout mDialog;
    /**
     * Set by initData from the unit and read by the adapter when it draws. It may be null, in
     * which case the list shows no rows.
     */
    private List<PreLearningUnits> preLearningUnits;

    /**
     * The unit travels as a Serializable argument, so it is part of the fragment's arguments
     * Bundle, which the framework keeps when it recreates the fragment.
     */
    public static TermWaitFinishInfoDialogFragment newInstance(WebMapLearningUnitVo webMapLearningUnitVo) {
        TermWaitFinishInfoDialogFragment termWaitFinishInfoDialogFragment = new TermWaitFinishInfoDialogFragment();
        Bundle build = new Bundle();
        build.putSerializable("key_web_maplearningunitvo", webMapLearningUnitVo);
        termWaitFinishInfoDialogFragment.setArguments(build);
        return termWaitFinishInfoDialogFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.ElSpecCustomDlg);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElSpecDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_term_wait_finish_into;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A tap outside the dialog closes it, as well as the confirm button.
        getDialog().setCanceledOnTouchOutside(true);
        // initView has to run first, because bindLisnter and initData both use the views it looks
        // up.
        initView();
        bindLisnter();
        initData();
    }

    public void initView() {
        mTvCoureName = (TextView) findViewCall(R.id.tv_coure_name);
        mTvRequire = (TextView) findViewCall(R.id.tv_require);
        mTvRequireOne = (TextView) findViewCall(R.id.tv_require_one);
        mList = (ListView) findViewCall(R.id.lv_list);
        mBtnSure = (Button) findViewCall(R.id.btn_sure);
        mDialog = (RelativeLayout) findViewCall(R.id.dialog);
    }

    public void initData() {
        preLearningUnits = mWebMapLearningUnitVo.getPreLearningUnits();
        // Only the type string plan_exam picks the exam label; any other type, or null, falls to
        // the course label. The format string takes the label as its first argument and the title
        // as its second.
        if ("plan_exam".equals(mWebMapLearningUnitVo.getUnitType())) { // 当前项为考试,显示考试名称
            String name = String.format(getContext().getString(R.string.el_spec_first_name), getString(R.string.el_spec_exam), mWebMapLearningUnitVo.getTitle());
            mTvCoureName.setText(name);
        } else { // 当前项为课程,显示课程名称
            String name = String.format(getContext().getString(R.string.el_spec_first_name), getString(R.string.el_spec_courese), mWebMapLearningUnitVo.getTitle());
            mTvCoureName.setText(name);
        }
        // A new adapter is created on each call. It reads preLearningUnits when rows are drawn
        // rather than copying the list.
        FirstLearnAdapter firstLearnAdapter = new FirstLearnAdapter();
        mList.setAdapter(firstLearnAdapter);
    }

    public void bindLisnter() {
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any exception from dismiss is logged at debug level and swallowed, so it does
                // not propagate out of the click.
                try {
                    dismiss();
                } catch (Exception e) {
                    Ln.d(e.getMessage());
                }
            }

        });
    }

    class FirstLearnAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list is treated as empty, so a unit without prerequisites shows an empty
            // list.
            return preLearningUnits == null ? 0 : preLearningUnits.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and given a holder only when no old row is offered; otherwise
            // the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.el_spec_first_learning_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PreLearningUnits preLearningUnit = preLearningUnits.get(position);
            // A null entry leaves the row untouched, so a recycled row keeps the text it last
            // showed.
            if (preLearningUnit != null) {
                String name;
                if ("plan_exam".equals(preLearningUnit.getPreUnitType())) {
                    name = String.format(getContext().getString(R.string.el_spec_first_name), getString(R.string.el_spec_exam), preLearningUnit.getTitle());
                    viewHolder.mTvNoExam.setVisibility(View.GONE);
                } else {
                    // Every branch sets mTvNoExam's visibility explicitly, because recycled rows
                    // keep their old state. The flag shows only for a course at progress 100 with
                    // status 0. For example, progress 100 with status 0 shows it, while progress
                    // 100 with status 1, or progress 80 with status 0, hides it. Exam rows never
                    // show it.
                    if ((preLearningUnit.getProgress() == 100) && (preLearningUnit.getStatus() == 0)) {
                        viewHolder.mTvNoExam.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvNoExam.setVisibility(View.GONE);
                    }
                    name = String.format(getContext().getString(R.string.el_spec_first_name), getString(R.string.el_spec_courese), preLearningUnit.getTitle());
                }
                viewHolder.mTvCourseName.setText(name);
                // Progress is shown as a bare number, so 75 becomes the text 75, with no percent
                // sign added here.
                viewHolder.mTvCourseProgress.setText(preLearningUnit.getProgress() + "");
            }
            return convertView;
        }
    }

    /**
     * Keeps the three row views found once at inflation, so getView does not search the row again
     * on each bind.
     */
    static class ViewHolder {
        TextView mTvNoExam;
        TextView mTvCourseName;
        TextView mTvCourseProgress;

        public ViewHolder(final View iv) {
            mTvCourseName = (TextView) iv.findViewById(R.id.tv_course_name);
            mTvCourseProgress = (TextView) iv.findViewById(R.id.tv_course_progress);
            mTvNoExam = (TextView) iv.findViewById(R.id.tv_no_exam);
        }
    }

}
