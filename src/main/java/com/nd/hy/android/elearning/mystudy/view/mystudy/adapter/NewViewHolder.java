/*
 * Fills one list row from a Registration, showing a cover image loaded with Glide, the title, an
 * optional price, a summary line and a status label. populateView uses the view fields that
 * onBindView looks up. It reads the object type and the display info's extra map, where numbers
 * arrive as strings. From these it picks the figures for the summary and the cmp URI the row opens
 * on tap. A long press hands the unit id to the IOnLongClick set through setiOnLongClick.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.mystudy.module.DisplayInfoVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.view.base.AbsViewHolder;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.Map;

public class NewViewHolder extends AbsViewHolder<Registration>  {
    public void setiOnLongClick(EleStudyMineEnrollUnderwayAdapter.IOnLongClick iOnLongClick) {
        this.iOnLongClick = iOnLongClick;
    }

    /**
     * Optional; the long-press handler checks for null before using it.
     */
    private EleStudyMineEnrollUnderwayAdapter.IOnLongClick iOnLongClick;

    public NewViewHolder(View itemView) {
        super(itemView);
    }

    private RelativeLayout mRlItemRoot;
    private ImageView mIvLogo;
    private TextView mTvTitle;
    private TextView mTvCourseCountHour;
    private TextView mTvPrice;
    private TextView mTvStatus;
    /**
     * Target of the last bind. The click listener reads this field when clicked, so a recycled row
     * opens the registration most recently bound.
     */
    private String mCMPUri;

    @Override
    public void onBindView(View itemView) {
        mRlItemRoot =  (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
        mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvCourseCountHour = (TextView) itemView.findViewById(R.id.tv_course_count_hour);
        mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
    }

    @Override
    public void populateView(final Registration registration) {
        // A null registration returns early, leaving the row's previous content and listeners in
        // place.
        if (registration == null) {
            return;
        }
        DisplayInfoVo displayInfoVo = registration.getDisplayInfoVo();
        // Defaults used when no display info or matching extras exist: zero counts and an empty
        // target URI.
        String ivLogoUrl = "";
        String cmpUri = "";
        Map<String, Object> extraMap = null;
        //x课数量
        int courseCount = 0;
        //学时
        double courseHour = 0;
        //学分
        double courseScore = 0;
        // Without display info, extraMap stays null and every type branch below skips its figures.
        if (displayInfoVo != null) {
            ivLogoUrl = displayInfoVo.getCoverUrl();
            extraMap = displayInfoVo.getExtra();
        }

        //封面
        Glide.with(itemView.getContext())
                .load(FixedEbpUrl.from(ivLogoUrl))
                .placeholder(R.drawable.ele_mystudy_default_4)
                .into(mIvLogo);
        //标题
        mTvTitle.setText(registration.getTitle());

        // GONE when there is no price, so a recycled row does not keep an old one.
        if (!TextUtils.isEmpty(registration.getPrice())) {
            mTvPrice.setVisibility(View.VISIBLE);
            mTvPrice.setText(registration.getPrice());
        } else {
            mTvPrice.setVisibility(View.GONE);
        }
        String unitType = registration.getObjectType();
        // For trains, the course count is required plus optional, so "3" and "2" give 5, and
        // total_period gives the hours. Extras are cast to String, and a non-numeric value throws
        // NumberFormatException from the parse.
        if ("auxo-train".equals(unitType)) {
            if (extraMap != null) {
                int rqCount = 0;
                int opCount = 0;
                String requireCourseCount = (String) extraMap.get("require_course_count");
                String optionCourseCount = (String) extraMap.get("option_course_count");
                String totalPeriod = (String) extraMap.get("total_period");
                if (!TextUtils.isEmpty(requireCourseCount)) {
                    rqCount = Integer.parseInt(requireCourseCount);
                }
                if (!TextUtils.isEmpty(optionCourseCount)) {
                    opCount = Integer.parseInt(optionCourseCount);
                }
                courseCount = rqCount + opCount;
                if (!TextUtils.isEmpty(totalPeriod)) {
                    courseHour = Double.parseDouble(totalPeriod);
                }
            }
            cmpUri = "cmp://com.nd.elearning.train/etraincert?trainId=" + registration.getUnitId();
        } else if (CommonUtils.isExam(unitType)) {
            cmpUri = CommonUtils.getExamCmpByUnitType(unitType, registration.getUnitId());
        } else if ("auxo-specialty".equals(unitType)) {
            if (extraMap != null) {
                if (!TextUtils.isEmpty((String) extraMap.get("course_count"))) {
                    courseCount = Integer.parseInt((String) extraMap.get("course_count"));
                }
                if (!TextUtils.isEmpty((String) extraMap.get("total_course_score"))) {
                    courseScore = Double.parseDouble((String) extraMap.get("total_course_score"));
                }
            }
            String nodeId = extraMap == null ? null : (String) extraMap.get("node_id");
            String startYear = extraMap == null ? null : (String) extraMap.get("start_year");
            // The target is built only when node_id is present; otherwise cmpUri stays empty and a
            // tap only logs.
            if (!TextUtils.isEmpty(nodeId)) {
                cmpUri = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=" + nodeId + "&startYear=" + startYear;
            }
        } else if ("plan".equals(unitType)) {
            if (extraMap != null) {
                if (!TextUtils.isEmpty((String) extraMap.get("course_count"))) {
                    courseCount = Integer.parseInt((String) extraMap.get("course_count"));
                }
                if (!TextUtils.isEmpty((String) extraMap.get("pass_score"))) {
                    courseScore = Double.parseDouble((String) extraMap.get("pass_score"));
                }
            }
            cmpUri = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + registration.getUnitId();
        } else if ("open-course".equals(unitType) || "offline_course".equals(unitType) || "opencourse_2".equals(unitType)) {
            if (extraMap != null) {
                if (!TextUtils.isEmpty((String) extraMap.get("period"))) {
                    courseHour = Double.parseDouble((String) extraMap.get("period"));
                }
            }
            if ("offline_course".equals(unitType)) {
                cmpUri = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?&course_id=" + registration.getUnitId();
            } else if ("open-course".equals(unitType)) {
                cmpUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + registration.getUnitId();
            } else if ("opencourse_2".equals(unitType)) {
                cmpUri = "cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=true&course_id=" + registration.getUnitId();
            }


        } else if ("mooc-gradecourse".equals(unitType)) {
            // This type sets only a score and no target URI.
            if (extraMap != null && !TextUtils.isEmpty((String) extraMap.get("total_course_score"))) {
                courseScore = Double.parseDouble((String) extraMap.get("total_course_score"));
            }
        } else if ("mooc-gradecourse".equals(unitType) || "mooc-exercise".equals(unitType)) {
            //TODO 没有跳转
        } else if ("business_course".equals(unitType)) {
            // Business courses use resource_total_count as the count and period as the hours.
            cmpUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + registration.getUnitId();
            //extra map 中取 resource_total_count  跟 period
            if (extraMap != null) {
                if (!TextUtils.isEmpty((String) extraMap.get("resource_total_count"))) {
                    courseCount = Integer.parseInt((String) extraMap.get("resource_total_count"));
                }
                if (!TextUtils.isEmpty((String) extraMap.get("period"))) {
                    courseHour = Double.parseDouble((String) extraMap.get("period"));
                }
            }
        }

        mCMPUri = cmpUri;
        // Each shown piece is followed by " / "; for example, count 5 and hours 12 produce "…5… /
        // …12… / ", and the last three characters are removed below.
        StringBuilder stringBuilder = new StringBuilder();
        if (courseCount > 0) {
            stringBuilder.append(String.format(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_course_count), courseCount));
            stringBuilder.append(" / ");
        }
        // Specialties and plans show the score; every other type shows hours instead.
        if ("auxo-specialty".equals(unitType) || "plan".equals(unitType)) {
            if (courseScore != 0) {
                stringBuilder.append(String.format(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_course_score), CommonUtils.formatDecimal(courseScore)));
                stringBuilder.append(" / ");
            }
        } else {
            if (courseHour != 0) {
                stringBuilder.append(String.format(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_course_hour), CommonUtils.formatDecimal(courseHour)));
                stringBuilder.append(" / ");
            }
        }
        // With neither a count nor a figure, the whole summary line is hidden.
        if (stringBuilder.length() > 0) {
            mTvCourseCountHour.setVisibility(View.VISIBLE);
            mTvCourseCountHour.setText(stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length()).toString());
        } else {
            mTvCourseCountHour.setVisibility(View.GONE);
        }
        //status
        int status = registration.getStatus();
        // Only codes 0, 1, 2 and 5 show a label, each with its own string resource; any other code
        // hides the status.
        if (status == 0) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_status_review));
        } else if (status == 1) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_status_review_refuse));
        } else if (status == 2) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_status_wait_pay));
        } else if (status == 5) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(itemView.getContext().getResources().getString(R.string.ele_mystudy_enroll_underway_status_perfect_data));
        } else {
            mTvStatus.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind, so the closures capture the current registration
        // rather than an earlier one.
        mRlItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or blank URI does not navigate; the tap is only logged.
                if (mCMPUri != null && mCMPUri.trim().length() > 0) {
                    EleAppFactory.getInstance().goPage(v.getContext(), mCMPUri);
                }else{
                    Ln.d("cmpUri is :["+mCMPUri+"]");

                }
            }
        });
        mRlItemRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the unit id, not the adapter position.
                if(iOnLongClick!=null) {
                    iOnLongClick.onLongClick(registration.getUnitId());
                }
                // The long press is consumed when a handler is set, so the release does not also
                // fire the click.
                return iOnLongClick != null;
            }
        });
    }
}
