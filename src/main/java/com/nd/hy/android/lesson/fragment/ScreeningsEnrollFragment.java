/*
 * Shows one scheduled session of an offline course as a popup fragment that fills its host
 * activity. It reads the session, the offline course and the course from the activity's intent
 * extras, fills in the name, time and place, and then shows at most one action: scan vouchers,
 * view my voucher, or an enroll panel that the enroll component draws. The fragment registers
 * itself with MethodBridge while its view exists, so another component can close it by the
 * exported name. Tapping the background closes the activity, and the map link opens an H5 map page
 * through the common web component.
 */
package com.nd.hy.android.lesson.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.net.URLEncoder;

/**
 * @category 排课开课弹出窗 Fragment
 */
public class ScreeningsEnrollFragment extends BaseCourseFragment {

    /**
     * These three values come from the activity's intent in initData and must be set before
     * initView, which reads all of them.
     */
    private OfflineCourseInfo       mOfflineCourseInfo;
    private CourseVo                courseInfo;
    private OfflineCourseScreenItem mOfflineCourseScreenItem;
    private TextView                mTvName;
    private FrameLayout             mTvEnroll;
    private TextView                mTvGoMap;
    private TextView                mTvScan;
    private TextView                mTvLocation;
    private TextView                mTvTime;
    private TextView                mTvVoucher;
    private TextView                mTvHint;

    public ScreeningsEnrollFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_dlg_screenings_enroll;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Registration is undone in onDestroyView, so the exported close method can only be
        // reached while the view exists.
        MethodBridge.registerAnnotatedClass(this);
        // The order matters: initData fills the models, findView binds the widgets, and
        // initListener and initView then use both.
        initData();
        findView();
        initListener();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MethodBridge.unregisterAnnotatedClass(this);
    }

    /**
     * Other components can call this by the exported name to close the popup, for example once
     * enrolling is done.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.closeScreengsEnrollFragment")
    private void closeEnrollFragment(){
        finishActivity();
    }

    private void initData() {
        // The extras come from the host activity's intent, not from fragment arguments. If the
        // activity was started with no extras, argBundle is null and the next call throws.
        Intent intent = getActivity().getIntent();
        Bundle argBundle = intent.getExtras();
        mOfflineCourseScreenItem = (OfflineCourseScreenItem) argBundle
                .get("offline_course_screen_item");
        mOfflineCourseInfo = (OfflineCourseInfo) argBundle.get("offline_course_info");
        courseInfo = (CourseVo) argBundle.get("course_info");
    }

    private void findView() {
        mTvName = (TextView) findViewCall(R.id.e_lesson_name);
        mTvLocation = (TextView) findViewCall(R.id.e_lesson_detail_location);
        mTvTime = (TextView) findViewCall(R.id.e_lesson_time);
        mTvGoMap = (TextView) findViewCall(R.id.e_lesson_tv_showmap);
        mTvEnroll = (FrameLayout) findViewCall(R.id.e_lesson_enroll_container);
        mTvVoucher = (TextView) findViewCall(R.id.e_lesson_voucher);
        mTvScan = (TextView) findViewCall(R.id.e_lesson_scanning);
        mTvHint = (TextView) findViewCall(R.id.tv_hint);
    }

    private void initListener() {
        // A click anywhere on the root view that no child handles closes the host activity, so the
        // root acts as the dim area around the dialog.
        mRootView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mTvGoMap.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                goMap();
            }
        });
        mTvVoucher.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                voucher();
            }
        });
        mTvScan.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    private void initView() {
        String name = mOfflineCourseScreenItem.getName();
        String startTime = mOfflineCourseScreenItem.getStartTime();
        String endTime = mOfflineCourseScreenItem.getEndTime();
        String formatStartTime = TimeUtils.getIsoChinaTime(startTime);
        String formatEndTime = TimeUtils.getIsoChinaTime(endTime);

        String location = mOfflineCourseScreenItem.getLocation();
        String detailLocation = mOfflineCourseScreenItem.getDetailLocation();

        boolean canScanUserEnrollVoucher = mOfflineCourseScreenItem.getCanScanUserEnrollVoucher();
        boolean isRoomUser = mOfflineCourseScreenItem.getIsRoomUser();
        boolean hasEnrollVoucher = mOfflineCourseScreenItem.getHasEnrollVoucher();

        CourseViewUtil.setEmptyTx(mTvName, name);
        mTvTime.setText(getString(R.string.e_lesson_screenings_time, formatStartTime, formatEndTime));
        // A null location or detail location becomes an empty string, so the formatted text never
        // shows the word "null".
        if (location == null){
            location = "";
        }
        if (detailLocation == null){
            detailLocation = "";
        }
        mTvLocation.setText(getActivity().getString(R.string.e_lesson_com_split_space, location, detailLocation));

        // All three actions start hidden, and at most one branch below makes one of them visible.
        mTvEnroll.setVisibility(View.GONE);
        mTvScan.setVisibility(View.GONE);
        mTvVoucher.setVisibility(View.GONE);
        // The branches go in this order: a user who can scan gets the scan action; otherwise a
        // room user sees the voucher only if they hold one; otherwise a non-room user gets the
        // enroll panel when the course status code is not 12 and either several rooms may be
        // chosen or the user is not yet in any room.
        if (canScanUserEnrollVoucher) {
            mTvScan.setVisibility(View.VISIBLE);
        } else {
            if (isRoomUser) {
                if (hasEnrollVoucher) {
                    mTvVoucher.setVisibility(View.VISIBLE);
                }
            } else {
                int statusCode = courseInfo.getStatusCode();
                if (statusCode != 12) {
                    boolean allowRoomMultipleChoose = mOfflineCourseInfo.getAllowRoomMultipleChoose();
                    if (allowRoomMultipleChoose) {
                        showEnrollBtn();
                    } else {
                        boolean isAnyRoomUser = mOfflineCourseInfo.getIsAnyRoomUser();
                        if (!isAnyRoomUser) {
                            showEnrollBtn();
                        }
                    }
                }
            }
        }

    }

    /**
     * When the enroll component exists, it is asked to draw into e_lesson_enroll_container, with
     * this fragment's hashCode passed along with the session id, and the hint stays hidden. When
     * it does not exist, only the hint is shown.
     */
    private void showEnrollBtn() {
        if (ComponentHelper.isEnrollComponentExist()) {
            CmpLaunchUtil.triggerWholeEnroll(getActivity(), mOfflineCourseScreenItem.getId(), hashCode(), R.id
                    .e_lesson_enroll_container);
            mTvEnroll.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
        }
    }

    private void goMap() {
        String host = CourseLaunchUtil.eAttendenceGatewayHost;
        // With no gateway host configured, tapping the map link does nothing.
        if (TextUtils.isEmpty(host)){
            return;
        }
        double lat = mOfflineCourseScreenItem.getLatitude();
        double longitude = mOfflineCourseScreenItem.getLongitude();
        String name = mOfflineCourseScreenItem.getName();
        String location = mOfflineCourseScreenItem.getLocation();
        // For a latitude of 30.5 and a longitude of 114.2, the result is the host followed by
        // "/h5/sign/map?lat=30.5&long=114.2&title=" plus the URL-encoded name, then "&content="
        // plus the URL-encoded location. The one-argument URLEncoder.encode uses the platform's
        // default encoding.
        StringBuilder stringBuilder = new StringBuilder(host);
        stringBuilder.append("/");
        stringBuilder.append("h5/sign/map");
        stringBuilder.append("?lat=");
        stringBuilder.append(lat);
        stringBuilder.append("&long=");
        stringBuilder.append(longitude);
        stringBuilder.append("&title=");
        stringBuilder.append(URLEncoder.encode(name));
        stringBuilder.append("&content=");
        stringBuilder.append(URLEncoder.encode(location));
        String url = stringBuilder.toString();
        String webName = getString(R.string.e_lesson_map);
        // The inner URL is Base64-encoded so that its own "?" and "&" do not split the outer cmp
        // query string.
        ELessonGoPageUtil.goPage(getActivity(), "cmp://com.nd.sdp.component.elearning-h5/commonweb?name="
                + webName + "&url=" + Base64Coder.encodeString(url));
    }

    private void scan() {
        // Scanning is keyed by the offline course id, while viewing a voucher is keyed by the
        // session (screen item) id.
        CmpLaunchUtil.scanningQr(getActivity(), mOfflineCourseInfo.getId());
    }

    private void voucher() {
        CmpLaunchUtil.viewVoucher(getActivity(), mOfflineCourseScreenItem.getId());
    }

    private void finishActivity() {
        getActivity().finish();
    }
}
