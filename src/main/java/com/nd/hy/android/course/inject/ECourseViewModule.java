/*
 * Supplies, through a Dagger module, the course study policy that builds the course catalog list,
 * and adjusts that policy for resource rows and for exercises the platform cannot open itself.
 * Resource rows get their own layout and a view holder. That holder adds a spoken duration for
 * videos and, in VR-LAN learning mode, a star rating and score driven by the course's status
 * fields. Course info for those rows comes from a plugin-resolved expander cached in one static
 * weak reference shared by all holders. Exercise resources are launched as component pages, with
 * note parameters attached only when the course's business view config enables notes.
 */
package com.nd.hy.android.course.inject;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.course.model.BizCmpParam;
import com.nd.hy.android.course.model.NoteOtherData;
import com.nd.hy.android.course.utils.BizViewUtil;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.ExamBusinessUtil;
import com.nd.hy.android.course.utils.ExperienceUtil;
import com.nd.hy.android.course.utils.NoteUtil;
import com.nd.hy.android.course.widget.RatingView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import dagger.Provides;

import java.lang.ref.WeakReference;
import java.util.Map;

@dagger.Module
public class ECourseViewModule {

    /**
     * Each injection creates a new policy, but the expander reference below is static and so
     * shared by all of them.
     */
    @Provides
    public ICourseStudyPolicy provideViewPolicy() {
        return new ECourseStudyPolicy();
    }

    public static class ECourseStudyPolicy extends SimpleCourseStudyPolicy {

        /**
         * Static, so one cached expander serves every policy and view holder. It is weak so the
         * cache never keeps the expander alive, which is why readers check get() for null and
         * resolve it again.
         */
        public static transient WeakReference<CourseStudyExpander> mCourseStudyExpanderWeakRef;

        @Override
        public int getItemLayoutId(ItemType itemType) {
            // Only resource rows use this layout, which holds the stub and views the holder below
            // looks up; other item types keep the parent's layout.
            if (itemType == ItemType.RESOURCE) {
                return R.layout.course_list_item_study_res;
            }
            return super.getItemLayoutId(itemType);
        }

        @Override
        public BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType) {
            if (itemType == ItemType.RESOURCE) {
                // Bit 0 of the catalog visibility flag turns on the bottom divider: a flag of 3
                // gives 3 & 1 = 1, so it is enabled; a flag of 2 gives 0, so it is disabled.
                return new CourseResourceViewHolder(itemView, (this.mCatalogVisibleFlag & 1) == 1) ;
            }
            return super.getViewHolderFromType(itemView, itemType);
        }



        public static class CourseResourceViewHolder extends SimpleCourseStudyPolicy.ResourceViewHolder {

            /**
             * The score views stay null unless onBindView inflated the star-score stub, and
             * onPopulateView touches them only under the same VR-LAN check.
             */
            TextView mTvScore;
            RatingView mRvStar;
            TextView mTvScoreUnit;
            TextView mTvLength;
            ViewStub mVsStarScore;

            public CourseResourceViewHolder(View itemView, boolean bottomDividerEnabled) {
                super(itemView, bottomDividerEnabled);
            }

            @Override
            public void onBindView(View itemView) {
                super.onBindView(itemView);
                mVsStarScore = (ViewStub)itemView.findViewById(R.id.vs_star_score);
                mTvLength = (TextView)itemView.findViewById(R.id.tv_catalog_length);
                if (CourseLaunchUtil.isVrLanLearn()) {
                    // inflate() replaces the stub with its layout, so the rating and score views
                    // can only be found after this call.
                    mVsStarScore.inflate();
                    mRvStar = (RatingView)itemView.findViewById(R.id.rv_star);
                    mTvScore = (TextView)itemView.findViewById(R.id.tv_score);
                    mTvScoreUnit = (TextView)itemView.findViewById(R.id.tv_score_unit);
                    mRvStar.setEnabled(false);
                }
            }

            @Override
            public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
                super.onPopulateView(position, item);
                final PlatformResource platformResource = item.getData();
                if (platformResource.getType() == ResourceType.VIDEO ||
                        platformResource.getType() == ResourceType.NDR_VIDEO) {
                    // For video resources the duration is formatted as a remaining-time phrase and
                    // set as the content description, so accessibility services read that phrase
                    // instead of the label's raw text.
                    mTvLength.setContentDescription(ExamBusinessUtil.formatRemainTime(AppContextUtil.getContext(), platformResource.getDuration()));
                }
                if (CourseLaunchUtil.isVrLanLearn()) {
                    PlatformCourseInfo platformCourseInfo = getPlatformCourseInfo();
                    // Both stay -1 when the course info or the key is missing, and -1 never passes
                    // the check below, so the score views are hidden. Values under these keys must
                    // be Integers because they are cast directly.
                    int statusCode = -1;
                    int registType = -1;
                    if (platformCourseInfo != null) {
                        if (platformCourseInfo.getExData().containsKey("course_status_code")) {
                            statusCode = (Integer) platformCourseInfo
                                    .getExData().get("course_status_code");
                        }
                        if (platformCourseInfo.getExData().containsKey("course_regist_type")) {
                            registType = (Integer) platformCourseInfo
                                    .getExData().get("course_regist_type");
                        }
                    }
                    // The score is shown when the status code is 20, or when it is 0 and the
                    // regist type is 1; for example, status 0 with regist type 2 hides it.
                    if (statusCode == 20 || (statusCode == 0 && registType == 1)) {
                        mTvScore.setVisibility(View.VISIBLE);
                        mRvStar.setVisibility(View.VISIBLE);
                        mTvScoreUnit.setVisibility(View.VISIBLE);
                        final ExtendData extendData = item.getData().getExData();
                        // Missing star or score entries fall back to 0, so a recycled row shows 0
                        // instead of the values from its previous resource.
                        int star = 0;
                        int score = 0;
                        if (extendData.containsKey("star")) {
                            star = (Integer)extendData.get("star");
                        }
                        if (extendData.containsKey("score")) {
                            score = (Integer)extendData.get("score");
                        }
                        // Concatenating with "" turns the int into text; passing the int directly
                        // to setText would be read as a string resource id.
                        mTvScore.setText("" + score);
                        mRvStar.setRating(star);
                    } else {
                        // INVISIBLE rather than GONE keeps the space reserved, so rows line up
                        // whether or not a score appears.
                        mTvScore.setVisibility(View.INVISIBLE);
                        mRvStar.setVisibility(View.INVISIBLE);
                        mTvScoreUnit.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            protected void refreshResCommonShow(TextView tvResCommonStatus, PlatformResource resource) {
                // After the parent sets the common status label, this replaces it with the
                // free-experience text when ExperienceUtil allows trying this resource in the
                // current course; otherwise the parent's result stands.
                super.refreshResCommonShow(tvResCommonStatus, resource);
                PlatformCourseInfo platformCourseInfo = getPlatformCourseInfo();
                if (platformCourseInfo != null) {
                    if (ExperienceUtil.isCanExperience(resource, platformCourseInfo)) {
                        tvResCommonStatus.setVisibility(View.VISIBLE);
                        tvResCommonStatus.setText(R.string.ele_course_free_expercience);
                    }
                }
            }

            /**
             * Resolves course info lazily. The cached reference is reused while its target is
             * alive; otherwise the expander is looked up by bridge call, its plugin application is
             * found by app id, and that plugin's context is cached.
             */
            private PlatformCourseInfo getPlatformCourseInfo() {
                if (mCourseStudyExpanderWeakRef == null || mCourseStudyExpanderWeakRef.get() == null) {
                    try {
                        CourseStudyExpander expander = (CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
                        PluginApplication<CourseStudyExpander> pluginApplication = PluginServices.getInstance().getPluginApplication(expander.getAppId());
                        if (pluginApplication != null) {
                            mCourseStudyExpanderWeakRef = new WeakReference<>(pluginApplication.getPluginContext().get());
                        }
                    } catch (NullPointerException e) {
                        // If the bridge call returned null, getAppId throws; the exception is only
                        // logged and the cache stays unset, so this call returns null and the next
                        // call tries again.
                        Log.d("EModule getCourseInfo", "NullPointerException");
                    }
                }

                // Null when no expander could be resolved, and callers then skip the
                // course-dependent display.
                return mCourseStudyExpanderWeakRef != null && mCourseStudyExpanderWeakRef.get() != null ? mCourseStudyExpanderWeakRef.get().getPlatformCourseInfo() : null;
            }
        }

        /**
         * Handles only exercise resources and returns true for them; any other type returns false
         * to report it was not handled.
         */
        @Override
        public boolean openUnsupportedResource(FragmentActivity activity, final PlatformResource resource) {
            boolean handled = true;
            if (resource.getType() == ResourceType.EXERCISE
                    || resource.getType() == ResourceType.NDR_EXERCISE) {
                // Course info comes from a bridge call here, not from the cached expander, and is
                // used at once, so the call must return a course.
                PlatformCourseInfo platformCourseInfo = (PlatformCourseInfo) MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
                String courseId = platformCourseInfo.getCourseId();
                String resourceId = resource.getResourceId();
                String targetId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, resource.getType()), resourceId);
                String targetName = resource.getTitle();
                int originalType = resource.getOriginalType();
                String contextId = NoteUtil.getContextId(platformCourseInfo);

                final BizCmpParam bizCmpParam = new BizCmpParam(courseId, targetId,
                        targetName, resourceId, originalType, contextId);

                NoteOtherData noteOtherData = new NoteOtherData();
                noteOtherData.setResourceName(resource.getTitle());

                String unitId = (String)platformCourseInfo.getExData().get("unit_id", String.class);
                String sourceValue = (String)resource.getExData().get("source_value", String.class);
                String sourceLabel = (String)resource.getExData().get("source_label", String.class);
                // When the resource has no source value, the label is cleared too, so the two stay
                // paired in the from strings below.
                if (TextUtils.isEmpty(sourceValue)) {
                    sourceValue = "";
                    sourceLabel = "";
                }
                // Example: course "c1", unit "u1", no source and resource "r1" give
                // "course:c1.cloud_course:u1.exercise:r1". Course title "Math" and resource title
                // "Quiz 1" give the label "Math > Quiz 1".
                String fromValue = "course:"+courseId+".cloud_course:"+unitId+sourceValue+".exercise:"+resourceId;
                String fromLabel = platformCourseInfo.getTitle() + sourceLabel + " > " + resource.getTitle();
                // A location of -1 opens the exercise preparation page, keyed by course id. Any
                // other location opens the response page at that location and also fires the
                // exercise-start measure event.
                if (resource.getLocation() == -1) {
                    // The note component URI, bizCmpParam and noteOtherData are passed only when
                    // the biz view config enables notes; otherwise all three are null.
                    if (BizViewUtil.noteEnabled(getBizViewConfig(platformCourseInfo))) {
                        CmpLaunchUtil.cmpLaunchExercisePreparation(activity, resource.getResourceId(), platformCourseInfo.getCourseId(), resource.getType()
                                , "cmp://com.nd.sdp.component.elearning-course/course_note", bizCmpParam, noteOtherData,
                                "course", fromValue, fromLabel);
                    } else {
                        CmpLaunchUtil.cmpLaunchExercisePreparation(activity, resource.getResourceId(), platformCourseInfo.getCourseId(), resource.getType(), null, null, null,
                                "course", fromValue, fromLabel);
                    }
                } else {
                    if (BizViewUtil.noteEnabled(getBizViewConfig(platformCourseInfo))) {
                        CmpLaunchUtil.cmpLaunchExerciseResponse(activity, resource.getResourceId(), resource.getType(), resource.getLocation()
                                , "cmp://com.nd.sdp.component.elearning-course/course_note", bizCmpParam, noteOtherData,
                                "course", fromValue, fromLabel);
                    } else {
                        CmpLaunchUtil.cmpLaunchExerciseResponse(activity, resource.getResourceId(), resource.getType(), resource.getLocation(), null, null, null,
                                "course", fromValue, fromLabel);
                    }

                    // The start event carries the exercise id and the course id, and fires only
                    // for the response page.
                    MapScriptable param = new MapScriptable();
                    param.put("EXERCISE_ID", resourceId);
                    param.put("CUSTOM_DATA", courseId);
                    AppFactory.instance().triggerEvent(activity, "ele.measure.ON_EXERCISE_START", param);
                }
            } else {
                handled = false;
            }
            return handled;
        }

        /**
         * Reads "biz_view_config" from the course's extra data. It is null when the course is null
         * or the key is absent, and noteEnabled receives that null unchanged.
         */
        private Map<String, Map> getBizViewConfig(PlatformCourseInfo platformCourseInfo) {
            Map<String, Map> bizViewModels = null;
            if (platformCourseInfo != null) {
                bizViewModels = (Map<String, Map>) platformCourseInfo.getExData().get("biz_view_config");
            }
            return bizViewModels;
        }


    }
}
