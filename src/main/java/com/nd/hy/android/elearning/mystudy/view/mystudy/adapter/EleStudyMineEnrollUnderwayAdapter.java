/*
 * Binds the user's in-progress enrollments to a RecyclerView, with one card per Registration and
 * an optional footer row that shows paging progress. setData copies the list, setCanPage decides
 * whether a footer slot is added, and setBottomState redraws that footer in one of four states.
 * onCreateViewHolder picks the card layout from the isNewUi flag given to the constructor.
 * ViewHolder.populateView reads the unit type and its extra map to fill counts, hours or score and
 * the review status, and builds a cmp URI that a tap opens through EleAppFactory. Long presses
 * report the unit id through the IOnLongClick listener held by the adapter.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.mystudy.module.DisplayInfoVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.view.base.AbsViewHolder;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class EleStudyMineEnrollUnderwayAdapter extends RecyclerView.Adapter<AbsViewHolder> {
    private final String TAG = "EleStudyMineEnrollUnderwayAdapter";
    /**
     * View type for a Registration card. It must differ from VIEW_TYPE_LOAD_MORE, because
     * getItemViewType and onBindViewHolder tell rows apart only by these two values.
     */
    final int VIEW_TYPE_OBLIGATIONS_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    /**
     * Footer state: 0 loading, 1 load failed, 2 no more data, 3 hidden. It starts at 3, so the
     * footer is blank until a load begins. Any other value matches no case in populateView and
     * leaves the footer views as they were.
     */
    private int mBottomState = 3;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private EleStudyMineOnClickListener click;
    private List<Registration> dataList;
    /**
     * When true, getItemCount reserves one extra position after the data for the footer.
     */
    private boolean isCanPage = false;

    /**
     * isNewUi is fixed for the adapter's life and is read only in onCreateViewHolder, to choose
     * between the two card layouts.
     */
    public EleStudyMineEnrollUnderwayAdapter(Context context, EleStudyMineOnClickListener onClick, boolean isNewUi) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.click = onClick;
        this.isNewUi = isNewUi;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private boolean isNewUi;

    /**
     * ViewHolder reads this field each time a long press happens, but NewViewHolder is handed it
     * only once, when that holder is created.
     */
    private EleStudyMineEnrollUnderwayAdapter.IOnLongClick iOnLongClick;
    public interface IOnLongClick {
        void onLongClick(String unitId);
    }
    /**
     * With the new layout this must be set before the list creates its holders, since
     * onCreateViewHolder is the only place NewViewHolder receives the listener.
     */
    public void setiOnLongClick(IOnLongClick iOnLongClick) {
        this.iOnLongClick = iOnLongClick;
    }

    /**
     * Copies the given list, so later edits by the caller do not change what is shown. It does not
     * notify the adapter, so the caller must trigger a refresh afterwards. A null argument throws
     * from the ArrayList constructor.
     */
    public void setData(List<Registration> datas) {
        dataList = new ArrayList<>(datas);
    }

    /**
     * Only a real change redraws, and only the last position, which is the footer when paging is
     * on. For example, with 5 items and paging, getItemCount is 6 and position 5 is refreshed.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the two constants; getItemViewType only ever returns
        // those two.
        AbsViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_OBLIGATIONS_ITEM:
                // Both branches inflate without attaching to the parent, leaving the RecyclerView
                // to add the row itself.
                if(isNewUi){
                    holder = new NewViewHolder(mLayoutInflater.inflate(R.layout.ele_mystudy_item_study_mine_obligations_new, parent, false));
                    ((NewViewHolder)holder).setiOnLongClick(iOnLongClick);
                } else {
                    holder = new ViewHolder(mLayoutInflater.inflate(R.layout.ele_mystudy_item_study_mine_obligations, parent, false));
                }
                break;
            case VIEW_TYPE_LOAD_MORE:
                holder = new BottomLoadMoreHolder(mLayoutInflater.inflate(R.layout.ele_mystudy_lv_bottom_loading_layout, parent, false));
                break;
        }
        return holder;

    }

    @SuppressWarnings("fallthrough")
    @Override
    public void onBindViewHolder(AbsViewHolder holder, int position) {
        // The holder's own view type, not the position, decides whether the position indexes
        // dataList. The footer position equals dataList.size() and would be out of range there.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                holder.populateView(mBottomState);
                break;
            case VIEW_TYPE_OBLIGATIONS_ITEM:
                holder.populateView(dataList.get(position));
                break;
        }

    }

    /**
     * 是否可以进行分页操作
     */
    public void setCanPage(boolean isCanPage) {
        // Changing this changes getItemCount, so the caller should notify the adapter afterwards.
        this.isCanPage = isCanPage;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer. Otherwise paging adds one row; for
        // example, 5 registrations with paging give 6 rows.
        return dataList == null ? 0
                : (isCanPage ? dataList.size() + 1 : dataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The first index past the data is the footer, for example position 5 for 5 items; every
        // earlier position is a card.
        return position == (dataList.size()) ? VIEW_TYPE_LOAD_MORE
                : VIEW_TYPE_OBLIGATIONS_ITEM;
    }

    /**
     * Footer row that mirrors mBottomState and, when tapped, asks the screen's click listener for
     * the next page.
     */
    class BottomLoadMoreHolder extends AbsViewHolder<Integer> {

        LinearLayout mBottomView;
        ProgressBar progressBar;
        TextView stateTv;

        public BottomLoadMoreHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View itemView) {
            // Views are looked up here and kept in fields, because populateView uses them on every
            // bind.
            mBottomView = (LinearLayout) itemView.findViewById(R.id.ll_bottom_load_more);
            mBottomView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The tap is forwarded in every state, including loading and no more data; the
                    // listener decides what to do with it.
                    click.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_processbar);
            stateTv = (TextView) itemView.findViewById(R.id.state);
        }

        @Override
        public void populateView(Integer state) {
            // Every state sets the state text's visibility, so it never depends on an earlier
            // state.
            switch (state) {
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_loading);
                    break;
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_loadfail);
                    break;
                case 2:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_no_more_data);
                    break;
                case 3:
                    // INVISIBLE rather than GONE keeps the footer's space in the layout while it
                    // shows nothing.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Item点击进入详情监听器
     *
     */
    class ItemClickListener implements View.OnClickListener {
        private String cmpUri = null;

        public ItemClickListener(String cmpUri) {
            this.cmpUri = cmpUri;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {
            // A null, empty or whitespace-only URI only writes a debug log, so the tap does
            // nothing. For example, an auxo-specialty row without node_id keeps the empty URI.
            if (cmpUri != null && cmpUri.trim().length() > 0) {
                EleAppFactory.getInstance().goPage(mContext, cmpUri);
            } else {
                Ln.d("cmpUri is :[" + cmpUri + "]");
            }
        }
    }

    /**
     * Card for the older layout. onBindView finds the child views, and populateView fills them
     * from one Registration on every bind.
     */
    public class ViewHolder extends AbsViewHolder<Registration> {
        RelativeLayout mRlItemRoot;
        ImageView mIvLogo;
        TextView mTvTitle;
        TextView mTvCourseCount;
        TextView mTvCourseHours;
        TextView mTvPrice;
        TextView mTvStatus;
        /**
         * URI of the registration last bound; it is passed to the click listener set at the end of
         * populateView.
         */
        String mCMPUri;

        public ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View view) {
            mRlItemRoot = (RelativeLayout) view.findViewById(R.id.rl_item_root);
            mIvLogo = (ImageView) view.findViewById(R.id.iv_logo);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvCourseCount = (TextView) view.findViewById(R.id.tv_course_count);
            mTvCourseHours = (TextView) view.findViewById(R.id.tv_course_hours);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        }

        @Override
        public void populateView(final Registration registration) {
            // Stays empty unless a type branch below builds a URI, which leaves the row without
            // navigation.
            String cmpUri = "";
            // A null registration changes nothing, so a recycled row keeps the previous item's
            // text and listeners.
            if (registration != null) {
                // These totals start at zero, and a zero later hides the matching text view.
                int courseCount = 0;
                double hours = 0.0, courseScore = 0.0;
                boolean isUnkownType = false;
                DisplayInfoVo displayInfoVo = registration.getDisplayInfoVo();
                String ivLogoUrl = "";
                Map<String, Object> extraMap = null;
                // Without displayInfoVo, extraMap stays null, so no branch below reads counts,
                // hours or score.
                if (displayInfoVo != null) {
                    ivLogoUrl = displayInfoVo.getCoverUrl();
                    extraMap = displayInfoVo.getExtra();
                }
                //设置图标
                Glide.with(mContext)
                        .load(FixedEbpUrl.from(ivLogoUrl))
                        .placeholder(R.drawable.ele_mystudy_default_2)
                        .into(mIvLogo);
                //设置课程名称标题
                mTvTitle.setText(registration.getTitle());

                //设置报名价格
                if (!TextUtils.isEmpty(registration.getPrice())) {
                    // The price view is hidden when the price is null or empty, so a recycled row
                    // never shows another item's price.
                    mTvPrice.setVisibility(View.VISIBLE);
                    mTvPrice.setText(registration.getPrice());
                } else {
                    mTvPrice.setVisibility(View.GONE);
                }

                //设置单位类型
                String unitType = registration.getObjectType();
                // Each branch reads only the extra keys its type uses, and expects them as
                // strings. A non-String value fails the cast, and a non-numeric one makes parseInt
                // or parseDouble throw NumberFormatException; neither is caught here.
                if ("auxo-train".equals(unitType)) {
                    if ( extraMap!= null ) {
                        String requireCourseCount = ((String ) extraMap.get("require_course_count"));
                        String optionCourseCount = ((String) extraMap.get("option_course_count"));
                        String totalPeriod = ((String) extraMap.get("total_period"));

                        int rqCount = 0;
                        int opCount = 0;

                        if (!TextUtils.isEmpty(requireCourseCount)) {
                            rqCount = Integer.parseInt(requireCourseCount);
                        }
                        if (!TextUtils.isEmpty(optionCourseCount)) {
                            opCount = Integer.parseInt(optionCourseCount);
                        }

                        // Required and optional courses are added together, for example "3" and
                        // "2" give 5; a missing key counts as 0.
                        courseCount = rqCount + opCount;
                        if(!TextUtils.isEmpty(totalPeriod)){
                            hours = Double.parseDouble(totalPeriod);
                        }
                    }
                    // The train URI uses the unit id and is built even without an extra map, so
                    // the row stays tappable.
                    cmpUri = "cmp://com.nd.elearning.train/etraincert?trainId=" + registration.getUnitId();
                } else if (CommonUtils.isExam(unitType)) {
                    // Exam types get both their type check and their URI from CommonUtils, and no
                    // counts or hours are read for them.
                    cmpUri = CommonUtils.getExamCmpByUnitType(unitType, registration.getUnitId());
                } else if  ("auxo-specialty".equals(unitType)) {
                    if(extraMap != null){
                        if(!TextUtils.isEmpty((String)extraMap.get("course_count"))){
                            courseCount = Integer.parseInt((String)extraMap.get("course_count"));
                        }
                        if(!TextUtils.isEmpty((String)extraMap.get("total_course_score"))){
                            courseScore = Double.parseDouble((String)extraMap.get("total_course_score"));
                        }
                    }
                    // Without a node_id the URI stays empty and the row does not navigate.
                    String nodeId = extraMap != null ? (String) extraMap.get("node_id") : null;
                    String startYear = extraMap != null ? (String) extraMap.get("start_year") : null;
                    if (!TextUtils.isEmpty(nodeId)) {
                        cmpUri = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=" + nodeId + "&startYear="+startYear;
                    }

                } else if  ("plan".equals(unitType)) {
                    if(extraMap != null){
                        if(!TextUtils.isEmpty((String)extraMap.get("course_count"))){
                            courseCount = Integer.parseInt((String)extraMap.get("course_count"));
                        }
                        if(!TextUtils.isEmpty((String)extraMap.get("pass_score"))){
                            courseScore = Double.parseDouble((String)extraMap.get("pass_score"));
                        }
                    }
                    // A plan's URI uses the unit id, not values from the extra map.
                    cmpUri = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + registration.getUnitId();

                }else if (("opencourse_2".equals(unitType))
                        || ("offline_course".equals(unitType))
                        || ("open-course".equals(unitType))) {
                    if(extraMap != null){
                        if(!TextUtils.isEmpty( (String)extraMap.get("period"))){
                            hours = Double.parseDouble((String)extraMap.get("period"));
                        }
                    }
                    // The three course types share the period lookup and differ only in the URI
                    // they build.
                    if ("offline_course".equals(unitType)) {
                        cmpUri = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?&course_id=" + registration.getUnitId();
                    } else if ("open-course".equals(unitType)) {
                        cmpUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + registration.getUnitId();
                    } else if ("opencourse_2".equals(unitType)) {
                        cmpUri = "cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=true&course_id=" + registration.getUnitId();
                    }
                } else if("mooc-gradecourse".equals(unitType)) {
                    // Only a score is read here. No URI is built, so a tap on this row only logs.
                    if (extraMap != null && !TextUtils.isEmpty((String) extraMap.get("total_course_score"))) {
                        courseScore = Double.parseDouble((String)extraMap.get("total_course_score"));
                    }
                } else if("mooc-gradecourse".equals(unitType) || "mooc-exercise".equals(unitType)) {
                    // known type without extra info to show
                } else if("business_course".equals(unitType)) {
                    // business_course uses the same URI pattern as open-course, and takes its
                    // count from resource_total_count.
                    cmpUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + registration.getUnitId();
                    if(extraMap != null){
                        if(!TextUtils.isEmpty( (String)extraMap.get("resource_total_count"))){
                            courseCount = Integer.parseInt((String)extraMap.get("resource_total_count"));
                        }
                        if(!TextUtils.isEmpty( (String)extraMap.get("period"))){
                            hours = Double.parseDouble((String)extraMap.get("period"));
                        }
                    }
                } else {
                    // Marks a type that none of the branches know, which shows the unknown-type
                    // label in place of the course count.
                    isUnkownType = true;
                }
                // Stored on the holder and handed to the click listener below.
                mCMPUri = cmpUri;
                //设置课程数量
                if (courseCount != 0) {
                    // Any non-zero count is shown with its icon. A zero count falls through to the
                    // unknown-type label or hides the view.
                    mTvCourseCount.setVisibility(View.VISIBLE);
                    mTvCourseCount.setText(String.format(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_course_count),courseCount));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ele_mystudy_icon_course);
                    // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                    // minimum size is applied first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvCourseCount.setCompoundDrawablePadding(10);
                    mTvCourseCount.setCompoundDrawables(drawable, null, null, null);
                } else if(isUnkownType) {
                    mTvCourseCount.setVisibility(View.VISIBLE);
                    mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_vt_unknown_type));
                    // The icon is cleared because a recycled view may still carry it from a
                    // counted item.
                    mTvCourseCount.setCompoundDrawables(null, null, null, null);
                } else {
                    mTvCourseCount.setVisibility(View.GONE);
                }

                //设置课时
                if ("auxo-specialty".equals(unitType) || "plan".equals(unitType)) {
                    // Specialties and plans reuse the hours view for the score. The score passes
                    // through CommonUtils.formatDecimal before formatting, and a score of 0.0
                    // hides the view.
                    if (courseScore != 0.0) {
                        mTvCourseHours.setVisibility(View.VISIBLE);
                        mTvCourseHours.setText(String.format(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_course_score),CommonUtils.formatDecimal(courseScore)));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.el_mystudy_score_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvCourseHours.setCompoundDrawablePadding(10);
                        mTvCourseHours.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        mTvCourseHours.setText("");
                        mTvCourseHours.setVisibility(View.GONE);
                    }
                } else {
                    // Other types show hours in the same view with the hours icon, and hide the
                    // view when hours are zero.
                    if (hours != 0.0) {
                        mTvCourseHours.setVisibility(View.VISIBLE);
                        mTvCourseHours.setText(String.format(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_course_hour), CommonUtils.formatDecimal(hours)));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ele_mystudy_obligations_icon_hours);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvCourseHours.setCompoundDrawablePadding(10);
                        mTvCourseHours.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        mTvCourseHours.setText("");
                        mTvCourseHours.setVisibility(View.GONE);
                    }
                }

                //设置待审核的状态
                int status = registration.getStatus();
                // Only the four listed status codes show a label, each with its own text and
                // color. Any other code hides the label, so a recycled row drops the old one.
                if (status == 0) {
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_status_review));
                    mTvStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_2));
                } else if (status == 1) { // 拒绝
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_status_review_refuse));
                    mTvStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_16));
                } else if (status == 2) { // 待付款
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_status_wait_pay));
                    mTvStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_14));
                } else if (status == 5) { // 完善资料
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(mContext.getResources().getString(R.string.ele_mystudy_enroll_underway_status_perfect_data));
                    mTvStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_2));
                } else {
                    mTvStatus.setVisibility(View.GONE);
                }

                //设置课程包点击事件
                mRlItemRoot.setOnClickListener(new ItemClickListener(mCMPUri));
                // A new long-click listener is set on every bind and captures this registration,
                // so the unit id reported matches the row's current item.
                mRlItemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View view) {
                        if(iOnLongClick != null){
                            iOnLongClick.onLongClick(registration.getUnitId());
                        }
                        // A handled long press is consumed, so the normal click does not fire too.
                        return iOnLongClick != null;
                    }
                });

            }
        }
    }
}
