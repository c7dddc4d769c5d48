/*
 * Answers, through static methods, whether optional app-factory components are installed, so
 * lesson screens can show or hide features such as feedback, sharing, reward, notes, exercises,
 * enrollment, Q&A, barriers and student analysis. Each method passes a fixed component id to one
 * private helper, which asks the AppFactory singleton's component registry.
 */
package com.nd.hy.android.lesson.sdp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class ComponentHelper {

    public ComponentHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isFeedbackComponentExist() {
        return componentExist("com.nd.sdp.component.elearning-feedback-comp");
    }

    public static boolean isEleShareComponentExist() {
        return componentExist("com.nd.sdp.component.elearning-share");
    }

    public static boolean isEleRewardComponentExist() {
        return componentExist("com.nd.sdp.component.e101-reward");
    }

    public static boolean isNoteComponentExist() {
        return componentExist("com.nd.sdp.component.ele-note");
    }

    public static boolean isExerciseCourseComponentExist() {
        return componentExist("com.nd.sdp.component.e-exercise-course");
    }

    public static boolean isEnrollComponentExist() {
        return componentExist("com.nd.sdp.component.elearn-enroll");
    }

    public static boolean isQaComponentExist() {
        return componentExist("com.nd.sdp.component.ele-qa");
    }

    public static boolean isBarrierComponentExist() {
        return componentExist("com.nd.sdp.component.elearning-barrier");
    }

    public static boolean isStuAnalysisComponentExist() {
        return componentExist("com.nd.sdp.component.e101-stu-analysis");
    }


    /**
     * Each call queries the registry again and keeps no cached result, so the answer reflects the
     * components available at the moment of the call.
     */
    private static boolean componentExist(String comId) {
        return AppFactory.instance().getIApfComponent().componentExist(comId);
    }

}
