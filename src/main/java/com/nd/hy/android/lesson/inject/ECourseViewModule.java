/*
 * Supplies, through a dagger module, the course study policy and the evaluation jump that the
 * lesson views use. ECourseStudyPolicy routes each resource passed to openUnsupportedResource by
 * its type. Exercises and quizzes open an evaluation page or an exercise player, the latter after
 * fetching an exam session on a background thread. Live resources open a live player, ready
 * recordings open a record player, and replays that are not ready only show a toast. The policy
 * also swaps in its own layout and view holder for resource rows, which show stars, score and a
 * free-experience label using course info reached through a static weak reference to a course
 * study expander.
 */
package com.nd.hy.android.lesson.inject;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;
import com.nd.hy.android.lesson.core.views.common.ICourseJump;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.lesson.data.model.UserExamSession;
import com.nd.hy.android.lesson.data.store.UserExamSessionStore;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailActivity;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailConfig;
import com.nd.hy.android.lesson.model.BizCmpParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.NoteUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.widget.RatingView;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;

import dagger.Provides;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@dagger.Module
public class ECourseViewModule {

    /**
     * Builds a new ECourseStudyPolicy on every call, since the method carries no scope annotation.
     */
    @Provides
    public ICourseStudyPolicy provideViewPolicy() {
        return new ECourseStudyPolicy();
    }

    /**
     * The returned jump passes the course, resource, lesson and knowledge ids and the resource
     * type unchanged into an EvaluationDetailConfig and opens the evaluation detail page with it.
     */
    @Provides
    public ICourseJump goEvaluation() {
        return new ICourseJump() {
            @Override
            public void goEvaluation(Context context, int resourceType, String courseId, String resourceId, String lessonId, String knowledgeId) {
                EvaluationDetailActivity.launch(context,
                        new EvaluationDetailConfig.Builder().setBusinessCourseId(courseId)
                                .setResourceId(resourceId)
                                .setResourceType(resourceType).setLessonId(lessonId)
                                .setKnowledgeId(knowledgeId)
                                .build());
            }
        };
    }

    /**
     * 课程学习策略
     */
    @SuppressWarnings("unused")
    public static class ECourseStudyPolicy extends SimpleCourseStudyPolicy {

        @Override
        public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) {
            // Every handled case leaves this true, including the toast-only ones, so the caller
            // treats them as consumed; only the default case reports false.
            boolean isOpen = true;
            switch (resource.getType()) {
                case LESSON_EXERCISE://练习
                case LESSON_NDR_EXERCISE://练习
                case LESSON_QUIZ://测试
                    openExamPlayer(activity, resource);
                    break;
                case LESSON_LIVE://直播
                case LESSON_LIVE_NOT_STARTED://直播
                    openLivePlayer(activity, resource);
                    break;
                case LESSON_LIVE_NO_RECORD:{//无录制回放
                    showToast(activity, R.string.ele_lesson_live_no_record);
                    isOpen = true;
                    break;
                }
                case LESSON_LIVE_IN_PREPARATION:{//录制回放准备中
                    showToast(activity, R.string.ele_lesson_live_record_in_preperation);
                    isOpen = true;
                    break;
                }
                case LESSON_LIVE_RECORD_READY: //录制回放
                    openRecordPlayer(activity, resource);
                    break;
                default:
                    isOpen = false;
                    break;
            }
            return isOpen;
        }

        private void showToast(FragmentActivity activity, int resId) {
            Toast.makeText(activity, activity.getString(resId), Toast.LENGTH_SHORT).show();
        }



        private void openRecordPlayer(FragmentActivity activity, PlatformResource resource) {
            // Course info comes from the method bridge by key; its course id keys both the player
            // launch and the note parameters below.
            PlatformCourseInfo courseInfo = (PlatformCourseInfo) MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
            String courseId = courseInfo.getCourseId();
            String resourceId = resource.getResourceId();
            // The uri stays empty when the "url" entry is not a well-formed URL; otherwise only
            // its host part is kept and passed to the player.
            String uri = "";
            ExtendData extedData = resource.getExData();
            try {
                URL url = new URL((String) extedData.get("url"));
                uri = url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            String token = (String) extedData.get("token");
            String roomNumber = (String) extedData.get("number");
            // The note target id combines a RESOURCE target of this resource's type with the
            // resource id, so notes taken in the player attach to this resource.
            String targetId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, resource.getType()), resourceId);
            String targetName = resource.getTitle();
            int targetType = resource.getOriginalType();
            String contextId = NoteUtil.getContextId(courseInfo);
            BizCmpParam cmpParam = new BizCmpParam(courseId, targetId, targetName, resourceId, targetType, contextId);
            NoteOtherData otherData = new NoteOtherData();
            otherData.setResourceName(resource.getTitle());
            // The cmp address points the player at the course note component, which receives
            // cmpParam and otherData.
            CmpLaunchUtil.cmpLaunchLiveRecordPlayer(activity, uri, roomNumber, token, resourceId, courseId, "cmp://com.nd.sdp.component.elearning-businesscourse/course_note", cmpParam, otherData);
        }

        private void openLivePlayer(FragmentActivity activity, PlatformResource resource) {
            PlatformCourseInfo courseInfo = (PlatformCourseInfo) MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
            ActivityLaunchUtil.launchLivePlayer(activity, courseInfo, resource, UCManagerUtil.getUserId());
        }

        /**
         * 测试或练习
         */
        private void openExamPlayer(FragmentActivity activity, PlatformResource resource) {
            PlatformCourseInfo courseInfo = (PlatformCourseInfo) MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
            String courseId = courseInfo.getCourseId();
            String resourceId = resource.getResourceId();
            int resourceType = resource.getOriginalType();
            // Original type 10 opens the evaluation detail page and type 9 opens the exercise
            // player; any other original type opens nothing here.
            if (resourceType == 10) {
                EvaluationDetailActivity.launch(activity,
                                new EvaluationDetailConfig.Builder().setBusinessCourseId(courseId)
                                                                    .setResourceId(resourceId).setResourceType(resourceType).setLessonId(resource.getLessonId())
                                                                    .setKnowledgeId(resource.getKnowledgeId())
                                                                    .build());
            } else if (resourceType == 9){
                ExtendData exData = resource.getExData();
                String examId = exData.get("exam_id", String.class);
                // Without an exam id no session can be fetched, so the method returns and shows
                // nothing.
                if (TextUtils.isEmpty(examId)){
                    return;
                }
                // The session is fetched from the network on the io scheduler and delivered on the
                // main thread, so the player launch and the error toast both run on the UI thread.
                UserExamSessionStore.get(examId).network().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        // A null session is dropped silently and opens no player.
                        if (userExamSession!= null){
                            CmpLaunchUtil.cmpLaunchExercisePlay(activity,userExamSession.getUserExamSessionId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error's message goes to a toast.
                        ToastUtil.showSignToast(throwable.getMessage());
                    }
                });

            }
        }

        @Override
        public BaseStudyViewHolder getViewHolderFromType(View view, ItemType viewType) {
            if (viewType == ItemType.RESOURCE) {
                // Bit 0 of the inherited catalog flag decides the bottom divider: a flag of 3
                // gives 3 & 1 = 1, so it is shown, while 2 gives 0, so it is hidden.
                boolean showBottomDivider = (mCatalogVisibleFlag & 1) == 1;
                return new CourseResourceViewHolder(view, showBottomDivider);
            }
            return super.getViewHolderFromType(view, viewType);
        }

        @Override
        public int getItemLayoutId(ItemType viewType) {
            // Only resource rows get this layout, which holds the star-score stub that
            // CourseResourceViewHolder inflates; other row types keep the parent's layout.
            if (viewType == ItemType.RESOURCE) {
                return R.layout.e_lesson_list_item_study_res;
            }
            return super.getItemLayoutId(viewType);
        }

        /**
         * Shared by all view holders of every policy instance and refilled lazily in
         * getPlatformCourseInfo; the weak reference lets the expander be collected, after which
         * the next lookup reloads it.
         */
        public static transient WeakReference<CourseStudyExpander> mCourseStudyExpanderWeakRef;

        static class CourseResourceViewHolder extends ResourceViewHolder {

            RatingView mRvStar;
            ViewStub mVsStarScore;
            TextView mTvScore;
            TextView mTvScoreUnit;

            CourseResourceViewHolder(View view, boolean shownLastDivider) {
                super(view, shownLastDivider);
            }

            @Override
            public void onBindView(View root) {
                super.onBindView(root);
                // The stub is always looked up but inflated only when isVrLanLearn() is true, so
                // the rating and score views stay null otherwise; onPopulateView repeats the same
                // check before touching them.
                mVsStarScore = (ViewStub) root.findViewById(R.id.vs_star_score);
                if (CourseLaunchUtil.isVrLanLearn()){
                    mVsStarScore.inflate();
                    mRvStar = (RatingView) root.findViewById(R.id.rv_star);
                    mTvScore = (TextView) root.findViewById(R.id.tv_score);
                    mTvScoreUnit = (TextView) root.findViewById(R.id.tv_score_unit);
                    // Disabled so the rating only displays a value and takes no touch input.
                    mRvStar.setEnabled(false);
                }
            }

            @Override
            public void onPopulateView(int groupPosition, CatalogListItem<PlatformResource> item) {
                super.onPopulateView(groupPosition, item);
                if (CourseLaunchUtil.isVrLanLearn()){
                    PlatformCourseInfo platformCourseInfo = getPlatformCourseInfo();
                    // Status code 10 marks a course in progress; only then are the star and score
                    // shown, read from the resource's extra data.
                    if (platformCourseInfo!=null && platformCourseInfo.getStatusCode() == 10){//进行中
                        mTvScore.setVisibility(View.VISIBLE);
                        mRvStar.setVisibility(View.VISIBLE);
                        mTvScoreUnit.setVisibility(View.VISIBLE);
                        ExtendData exData = item.getData().getExData();
                        // A missing "star" or "score" key gives 0, so a resource with no entries
                        // shows a score of 0 and no stars.
                        int star =  exData.containsKey("star")? (int) exData.get("star") : 0;
                        int score =  exData.containsKey("score")? (int) exData.get("score") : 0;
                        mTvScore.setText(""+score);
                        mRvStar.setRating(star);
                    }else {
                        // INVISIBLE rather than GONE keeps the space these views take, so the row
                        // layout does not shift between states.
                        mTvScore.setVisibility(View.INVISIBLE);
                        mRvStar.setVisibility(View.INVISIBLE);
                        mTvScoreUnit.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            protected void refreshResCommonShow(TextView tvResCommonStatus, PlatformResource platformResource) {
                // The parent sets the status text first; the free-experience label then replaces
                // it only when the course info is found and ExperienceUtil allows experiencing
                // this resource.
                super.refreshResCommonShow(tvResCommonStatus, platformResource);
                PlatformCourseInfo platformCourseInfo = getPlatformCourseInfo();
                if (platformCourseInfo!=null && ExperienceUtil.isCanExperience(platformResource,platformCourseInfo)){
                    tvResCommonStatus.setVisibility(View.VISIBLE);
                    tvResCommonStatus.setText(R.string.ele_lesson_free_expercience);
                }

            }

            private PlatformCourseInfo getPlatformCourseInfo(){
                PlatformCourseInfo platformCourseInfo = null;
                try {
                    // The expander is reloaded when the reference was never set or its referent
                    // has been collected.
                    if (mCourseStudyExpanderWeakRef == null || mCourseStudyExpanderWeakRef.get() == null) {
                        // The bridge's expander is used only for its app id; the expander that is
                        // kept is the plugin context of the plugin application found under that
                        // id.
                        CourseStudyExpander expender = (CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
                        String clientId = expender.getAppId();
                        PluginApplication application = PluginServices.getInstance().getPluginApplication(clientId);
                        if (application != null) {
                            mCourseStudyExpanderWeakRef = new WeakReference<>((CourseStudyExpander) application.getPluginContext().get());
                        }
                    }
                }catch (Exception e){
                    return platformCourseInfo;
                }
                // The reference can still be null or cleared here when no plugin application
                // matched the id, and then null is returned.
                if (mCourseStudyExpanderWeakRef != null && mCourseStudyExpanderWeakRef.get() != null){
                    CourseStudyExpander courseStudyExpander = mCourseStudyExpanderWeakRef.get();
                    platformCourseInfo = courseStudyExpander.getPlatformCourseInfo();
                }
                return platformCourseInfo;
            }

        }
    }
}
