package com.nd.hy.android.elearning.mystudy.util.policy;

import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;

/**
 * The pages of other components that my study opens, by policy: the public components
 * (PUB_CMP), or, inside the study tab (MUTUAL_CMP), the business course for courses.
 */
public class ModuleCallFactory {

    public enum Policy {
        PUB_CMP, MUTUAL_CMP
    }

    public static Policy POLICY = Policy.PUB_CMP;

    public static MyStudyFacade getMyStudyFacade() {
        return new MyStudyFacade(POLICY);
    }

    public static class MyStudyFacade {

        private final Policy mPolicy;

        MyStudyFacade(Policy policy) {
            mPolicy = policy;
        }

        /** A course's study page; autoPlay goes on where the user left off. */
        public MethodProtocol getCourseStudy(boolean autoPlay) {
            if (mPolicy == Policy.MUTUAL_CMP) {
                return new MethodProtocol("cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=" + autoPlay + "&course_id=");
            }
            return new MethodProtocol("cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=");
        }

        public MethodProtocol getTrainCertification() {
            return new MethodProtocol("cmp://com.nd.elearning.train/etraincert?trainId=");
        }

        public MethodProtocol getExamReady() {
            return new MethodProtocol("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=");
        }

        public MethodProtocol getQuestionAnswer() {
            return new MethodProtocol("cmp://com.nd.sdp.component.ele-qa/qacenter");
        }

        public MethodProtocol getDownloadManager() {
            return new MethodProtocol("cmp://com.nd.sdp.component.elearning-course/alldownloadlist");
        }
    }
}
