/*
 * A tab that lists the scheduled sessions of an offline course. It shows a header with the user's
 * round avatar and a room-choice tip. On first creation it builds the views and a
 * RefreshAndLoadMoreUtil. The util first shows the stored list from OfflineCourseScreensStore for
 * the current business course and user, then asks the network for fresh pages. Pull-to-refresh
 * does not reload the list here; it calls the exported refreshOfflineCourse method. New course
 * data comes back through the exported refreshScreenings method, which updates the intermediary
 * and the header and then requests the list again.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;
import com.nd.hy.android.lesson.data.store.OfflineCourseScreensStore;
import com.nd.hy.android.lesson.intermediary.ScreeningsListIntermediay;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;

/**
 *
 * @category 排课列表页面 Fragment
 */
public class ScreeningsListFragment extends BaseCourseFragment {

    /**
     * These two models are restored from the fragment's state, and refreshScreengings may replace
     * them later. courseInfo must be non-null before query or request, because the store lookups
     * read its business course id.
     */
    @Restore("course_info")
    private CourseVo courseInfo;
    @Restore("offline_course_info")
    private OfflineCourseInfo        mOfflineCourseInfo;

    private SwipeRefreshLayout       mSrlScreeningList;
    private RecyclerView             mRvScreeningList;
    private CommonStateView          mCommonState;
    private ScreeningsListIntermediay mScreeningsListIntermediay;
    private LinearLayoutManager      mLinearLayoutManager;
    private RefreshAndLoadMoreUtil<OfflineCourseScreens, OfflineCourseScreens> mRefreshAndLoadMoreUtil;
    private View                     mHeader;
    private ImageView                mIvavatar;
    private TextView                 mTvRoomTip;

    public ScreeningsListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static StudyTabItem createTabItem() {
        Bundle bundle = new Bundle();
        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(bundle);
        tabItem.setFragmentClazz(ScreeningsListFragment.class);
        tabItem.setTitleResId(R.string.e_lesson_screenings);
        tabItem.setAutoShow(false);
        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_screenings_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Registration comes first, so refreshScreenings can be called from the moment the
        // fragment starts. initView must come before setView and before query and request, because
        // it creates the util that they use.
        MethodBridge.registerAnnotatedClass(this);
        initView();
        initListener();
        setView();
        query();
        request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MethodBridge.unregisterAnnotatedClass(this);
    }

    /**
     * Both fields are overwritten from the bundle before the null check; if either one is missing,
     * the method returns without refreshing the list or the header.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.refreshScreenings")
    private synchronized void refreshScreengings(Bundle argBundle){
        courseInfo = (CourseVo) argBundle.getSerializable("course_info");
        mOfflineCourseInfo = (OfflineCourseInfo) argBundle.getSerializable("offline_course_info");
        if (courseInfo == null || mOfflineCourseInfo == null){
            return;
        }
        if (mScreeningsListIntermediay != null){
            mScreeningsListIntermediay.setOfflineCourseInfo(mOfflineCourseInfo);
            mScreeningsListIntermediay.setCourseInfo(courseInfo);
        }
        refreshInfoView();
        request();
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        mSrlScreeningList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_screening_list);
        mRvScreeningList = (RecyclerView) findViewCall(R.id.ele_rv_screening_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);

        // The header is inflated with the refresh layout as parent, so it gets layout params, but
        // it is not attached; setView later adds it to the list through the util.
        mHeader = LayoutInflater.from(activity).inflate(R.layout.e_lesson_screenings_header, mSrlScreeningList, false);
        mIvavatar = (ImageView) mHeader.findViewById(R.id.e_lesson_iv_avatar);
        mTvRoomTip = (TextView) mHeader.findViewById(R.id.e_lesson_tv_tip);

        mSrlScreeningList.setVisibility(View.VISIBLE);

        mLinearLayoutManager = new LinearLayoutManager(activity);
        mScreeningsListIntermediay = new ScreeningsListIntermediay(activity);
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<OfflineCourseScreens, OfflineCourseScreens>(activity,
                mRvScreeningList, mLinearLayoutManager, mScreeningsListIntermediay, 20) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List getItems(OfflineCourseScreens offlineCourseScreens) {
                return offlineCourseScreens.getItems();
            }

            @Override
            public int getTotal(OfflineCourseScreens offlineCourseScreens) {
                return offlineCourseScreens.getTotal();
            }

            // Reads the stored copy for the current course and user; query() uses this to show
            // cached sessions before the network replies.
            @Override
            public Observable<OfflineCourseScreens> getQueyObservable() {
                return OfflineCourseScreensStore.get(courseInfo.getBusinessCourseId(), UCManagerUtil
                        .getUserId()).query();
            }

            // Loads one page by offset and limit from the network for the same course and user
            // key.
            @Override
            public Observable<OfflineCourseScreens> getRequestObservable(int offset, int limit) {
                return OfflineCourseScreensStore.get(courseInfo.getBusinessCourseId(), UCManagerUtil.getUserId())
                        .network
                                (offset, limit);
            }

            // The stored type and the list type are the same, so the value passes through
            // unchanged.
            @Override
            public OfflineCourseScreens mapObservableT(OfflineCourseScreens oflineCourseScreens) {
                return oflineCourseScreens;
            }
        };

    }

    private void initListener() {
        mSrlScreeningList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                // If no load has succeeded yet, the state view shows loading, because the list may
                // still be empty and the bridge refresh is the only one that runs.
                if (!mRefreshAndLoadMoreUtil.isLoadSuccess()) { // 如果还没有将数据拉下来，即之前网络请求就失败
                    mCommonState.showLoading();
                }
                // The spinner is stopped at once; the refresh itself runs through the bridge call,
                // not through this layout.
                mSrlScreeningList.setRefreshing(false);
                MethodBridge.call("com.nd.hy.android.lesson.fragment.refreshOfflineCourse");
            }
        });
    }

    private void setView() {
        mSrlScreeningList.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);
        mRefreshAndLoadMoreUtil.addHeader(mHeader);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
        mScreeningsListIntermediay.setOfflineCourseInfo(mOfflineCourseInfo);
        mScreeningsListIntermediay.setCourseInfo(courseInfo);
        refreshInfoView();
    }

    private void query() {
        // These null guards matter only if either method is called before initView has built the
        // util.
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
        }
    }
    private void request() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    /**
     * Does nothing until the offline course info is known. The tip text depends on whether several
     * rooms may be chosen. The avatar is loaded as a circle, with a placeholder shown while it
     * loads.
     */
    private void refreshInfoView(){
        if (mOfflineCourseInfo == null){
            return;
        }
        if (mTvRoomTip != null){
            boolean allowRoomMultipleChoose = mOfflineCourseInfo.getAllowRoomMultipleChoose();
            if (allowRoomMultipleChoose) {
                mTvRoomTip.setText(R.string.e_lesson_allow_room_tip);
            } else {
                mTvRoomTip.setText(R.string.e_lesson_not_allow_room_tip);
            }
        }
        if (mIvavatar != null){
            Glide.with(this)
                    .load(FixedEbpUrl.from(UCManagerUtil.getUserAvatar()))
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .placeholder(R.drawable.e_lesson_person_image_empty)
                    .crossFade()
                    .into(mIvavatar);
        }
    }
}
