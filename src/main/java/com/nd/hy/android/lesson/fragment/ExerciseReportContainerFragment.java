/*
 * Builds the tab entry for a course's exercise-report tab. When the tab's fragment is first
 * created, it raises an app-wide event. The event carries the child fragment manager, the id of
 * the container view and the course id, so whichever component handles it can place its own
 * content inside this fragment. createTabItem stores the business course id under the same key
 * that the Restore annotation on mBusinessCourseId names.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ExerciseReportContainerFragment extends BaseCourseFragment {

    private static final String TAG = "ExerciseReportContainerFragment";
    @Restore(BUSINESS_COURSE_ID)
    private String    mBusinessCourseId;
    /**
     * Set to true just before the event is sent, so a later onFirstCreate on the same instance
     * does not send it a second time.
     */
    private boolean   mIsAddFragment;
    private static final String BUSINESS_COURSE_ID = "business_course_id";

    public ExerciseReportContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static StudyTabItem createTabItem(String businessCourseId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUSINESS_COURSE_ID, businessCourseId);
        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(bundle);
        tabItem.setFragmentClazz(ExerciseReportContainerFragment.class);
        tabItem.setTitleResId(R.string.ele_lesson_tab_exercise_report);
        tabItem.setAutoShow(false);
        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_tab_container;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Only the first call passes this check, because sendContainerInfoSdpEvent sets the flag
        // before anything else.
        if (!mIsAddFragment) { // 练习报告容器fragment只添加一次
            sendContainerInfoSdpEvent();
        }
    }

    /**
     * 发送"显示课程练习报告tab"事件，携带容器fragment的相关参数。
     */
    private void sendContainerInfoSdpEvent() {
        mIsAddFragment = true;
        MapScriptable mapScriptable = new MapScriptable();
        // fragment_manager:FragmentManager
        mapScriptable.put("fragment_manager", getChildFragmentManager());
        // fragment_container_id:容器View的id
        mapScriptable.put("fragment_container_id", R.id.fl_container);
        // course_id:String
        mapScriptable.put("course_id", mBusinessCourseId);
        // The receiver gets the host activity as context and reads the three keys put into the map
        // above.
        AppFactory.instance().triggerEvent(getActivity(), "show_course_exercise_report_tab", mapScriptable);
    }

}
