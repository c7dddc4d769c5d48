/*
 * Turns study-unit and registration records into LearningUnit card models for a list UI. For each
 * record the converters resolve the unit type and build three command strings, any of which may be
 * empty: a main component URI, a resume URI, and a tag such as "learning,<index>". They also copy
 * title, cover, times and progress, serialise the record's and the display info's extra maps to
 * JSON, and hand everything to a LearningUnit.Builder. getCmpOfStudyDetail, getCmpOfToLastCourse
 * and getExamCmpByUnitType pick a base URI by type and append an id, while isExam decides which
 * types take the exam path. Labels are read from string resources through AppContextUtil, so the
 * application context must be available before any converter runs.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.DisplayInfoVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; no method keeps state between calls.
 */
public class CommonUtils {
    public CommonUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True only when the count is strictly greater than the limit: with a limit of 20, a count of
     * 20 gives false and 21 gives true.
     */
    public static boolean isCanPage(int countData, int defaultPagingLimit) {
        return countData > defaultPagingLimit;
    }

    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 2.50 becomes "2.5", 3.0
     * becomes "3" and 1.234 becomes "1.23".
     */
    public static String formatDecimal(double d) {
        // A new DecimalFormat is built on each call from the default locale's symbols, so the
        // decimal separator follows the device locale.
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(d);
    }

    /**
     * Builds one LearningUnit per element, in list order; the list must be non-null, and an empty
     * list gives an empty result. isRequired suppresses the cmd3 tag. isRequiredCourese adds a
     * source label and hides the tag background. isRequire is checked only when isRequiredCourese
     * is false and sets the top-right text. isNewUi is passed straight to the builder.
     */
    public static List<LearningUnit> convertData(List<UserStudyUnitVo> list, boolean isRequired, boolean isRequiredCourese, boolean isRequire, boolean isNewUi) {
        List<LearningUnit> reusultlist = new ArrayList<>();
        // Each element starts again with empty commands, texts and times, so any field a branch
        // below does not set reaches the builder as an empty string.
        for (UserStudyUnitVo userStudyUnitVo : list) {

            String cmd1 = "";
            String cmd2 = "";
            String cmd3 = "";
            String title = "";
            String coverurl = "";
            String description = "";
            String beginTime = "";
            String endTime = "";

            // The unit's own type wins; the display info type is used only when it is null or
            // empty. If both are missing, no branch below matches and cmd1 and cmd2 stay empty.
            String unitType = userStudyUnitVo.getUnitType();
            if (TextUtils.isEmpty(unitType) && userStudyUnitVo.getDisplayInfoVo() != null) {
                unitType = userStudyUnitVo.getDisplayInfoVo().getType();
            }

            // The stored period goes through formatDecimal, e.g. 1.50 is shown as "1.5" and 2.0 as
            // "2".
            String hadPeriod = formatDecimal(userStudyUnitVo.getHadPeriod());
            int status = userStudyUnitVo.getStatus();
            int progress = userStudyUnitVo.getProgress();


            // A missing extra map is replaced by an empty one, so the lookups below return null
            // instead of failing. This same map is serialised as the first extra.
            Map<String, Object> paramExtra = userStudyUnitVo.getExtra();
            if (paramExtra == null) {
                paramExtra = new HashMap<>();
            }

            // Course-like types share one branch: cmd1 opens the study detail of the unit, and
            // cmd2 either resumes the last study point or repeats cmd1.
            if ("auxo-train".equals(unitType) || "open-course".equals(unitType) || "opencourse_2".equals(unitType)
                    || "business_course".equals(unitType) || "offline_course".equals(unitType)) {  ///开课 ,培训,我的学习
                // Statuses 0 and 1 get both commands, status 2 gets only cmd1, and any other
                // status leaves both empty; beginTime is filled for every status of these types.
                if (status == 0 || status == 1) {
                    cmd1 = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());
                    if ("auxo-train".equals(unitType)) {
                        // The cast throws ClassCastException if the extra holds a non-String
                        // value. A missing key yields null, which TextUtils.isEmpty treats as
                        // empty, so cmd2 falls back to cmd1.
                        if (TextUtils.isEmpty((String) paramExtra.get("last_study_course_id"))) {
                            cmd2 = cmd1;
                        } else {
                            cmd2 = getCmpOfToLastCourse(unitType, (String) paramExtra.get("last_study_course_id"));
                        }
                    } else if ("open-course".equals(unitType) || "offline_course".equals(unitType) || "business_course".equals(unitType) || "opencourse_2".equals(unitType)) {
                        // For these types the resource-id extra only decides whether a resume
                        // command exists.
                        if (TextUtils.isEmpty((String) paramExtra.get("last_study_resource_id"))) {
                            cmd2 = cmd1;
                        } else {
                            // The resume URI is built from the unit id, e.g. unit 42 of type
                            // opencourse_2 gives the auto_play=true course URI ending in
                            // course_id=42.
                            cmd2 = getCmpOfToLastCourse(unitType, userStudyUnitVo.getUnitId());
                        }
                    }
                } else if (status == 2) {
                    cmd1 = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());
                }
                beginTime = getBeginTime(userStudyUnitVo);
            } else if (isExam(unitType)) {
                // Exam units get only cmd1, and their status plays no part in which page opens.
                cmd1 = getExamCmpByUnitType(unitType, userStudyUnitVo.getUnitId());
            } else if ("auxo-specialty".equals(unitType)) {
                // Without display info a specialty gets no commands at all.
                DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    // With display info but no extra map, an empty map is used, so nodeId is null
                    // and cmd1 stays empty.
                    Map<String, Object> disPlayExtraMap = displayInfoVo.getExtra() != null ? displayInfoVo.getExtra() : new HashMap<String, Object>();
                    String nodeId = (String) disPlayExtraMap.get("node_id");
                    String start_year = (String) disPlayExtraMap.get("start_year");
                    if (!TextUtils.isEmpty(nodeId)) {
                        // start_year is concatenated as is, so a missing value appears as the text
                        // "null" in the query.
                        cmd1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail" + "?specialtyId=" + nodeId +
                                "&startYear=" + start_year;
                    }
                    // The resource-id extra decides whether to resume, while the resume URI is
                    // built from the course-id extra. If nodeId was empty and there is no resource
                    // id, cmd2 copies the empty cmd1.
                    if (TextUtils.isEmpty((String) paramExtra.get("last_study_resource_id"))) {
                        cmd2 = cmd1;
                    } else {
                        cmd2 = getCmpOfToLastCourse(unitType, (String) paramExtra.get("last_study_course_id"));
                    }
                }
            } else if ("plan".equals(unitType)) {
                // The unit id is always appended, so a null id appears as "null" in the query.
                cmd1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail" + "?planId=" + userStudyUnitVo.getUnitId();
                if (TextUtils.isEmpty((String) paramExtra.get("last_study_resource_id"))) {
                    cmd2 = cmd1;
                } else {
                    cmd2 = getCmpOfToLastCourse(unitType, (String) paramExtra.get("last_study_course_id"));
                }
                beginTime = getBeginTime(userStudyUnitVo);
            } else if ("mooc-gradecourse".equals(unitType)) {
                // Name and id stay empty without display info. If the extra exists but lacks
                // gradecourse_id, course_id becomes null and is concatenated as "null".
                String course_name = "";
                String course_id = "";
                DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    course_name = displayInfoVo.getTitle();
                    description = displayInfoVo.getDescription();
                    Map<String, Object> moocExtra = displayInfoVo.getExtra();
                    if (moocExtra != null) {
                        course_id = (String) moocExtra.get("gradecourse_id");
                    }
                }
                // The title is concatenated without URL encoding, so spaces or '&' in it go into
                // the query as raw text.
                cmd1 = "cmp://com.nd.sdp.component.elearn-mooc/mooc_course_study" + "?course_id=" + course_id + "&course_name=" + course_name;
            } else if ("mooc-exam".equals(unitType) || "mooc-exercise".equals(unitType)) {
                // exam_type is "1" for mooc-exam and "0" for mooc-exercise.
                String exam_type = "";
                String exam_id = "";
                if ("mooc-exam".equals(unitType)) {
                    exam_type = "1";
                } else if ("mooc-exercise".equals(unitType)) {
                    exam_type = "0";
                }
                DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    Map<String, Object> examExtra = displayInfoVo.getExtra();
                    if (examExtra != null) {
                        exam_id = (String) examExtra.get("exam_id");
                    }
                    // This is the only branch that fills endTime; both times come from the display
                    // info and may be null.
                    beginTime = displayInfoVo.getStartTime();
                    endTime = displayInfoVo.getEndTime();
                }
                // A missing exam_id extra makes exam_id null, which appears as "null" in the
                // query.
                cmd1 = "cmp://com.nd.sdp.component.elearn-exam/eleexamdetails" + "?exam_id=" + exam_id + "&exam_type=" + exam_type;
            } else if ("barrier".equals(unitType)) {
                String barrier_project_name = "";
                DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    barrier_project_name = displayInfoVo.getTitle();
                }
                String barrier_project_id = userStudyUnitVo.getUnitId();
                String exam_page = "cmp://com.nd.hy.e-exam/exam_response";
                String exam_analyse_page = "cmp://com.nd.hy.e-exam/exam_analyse";
                // The barrier list command carries the unit id as project id, the display title,
                // and two fixed exam page URIs as query parameters.
                cmd1 = "cmp://com.nd.sdp.component.barrier/barrier_items" + "?barrier_project_id=" + barrier_project_id
                        + "&barrier_project_name=" + barrier_project_name
                        + "&exam_page=" + exam_page
                        + "&exam_analyse_page=" + exam_analyse_page;
            }

            // Units not at status 2 get a "learning,<position>" tag unless isRequired is set.
            if (status != 2 && !isRequired) {
                // indexOf compares with equals and returns the first match, so equal elements
                // share the earlier position. For example, equal units at positions 3 and 5 both
                // get "learning,3". It also scans the list once per element.
                cmd3 = "learning," + String.valueOf(list.indexOf(userStudyUnitVo));
            }

            Map<String, Object> mapDisplay = new HashMap<>();
            DisplayInfoVo displayInfo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfo != null) {
                title = displayInfo.getTitle();
                coverurl = displayInfo.getCoverUrl();
                // The display extra may itself be null; mapToExtraJson turns that into "{}".
                mapDisplay = displayInfo.getExtra();
            }
            // Units other than exams, plans and trainings: status 0 is shown as status 1
            if (status == 0
                    && !CommonUtils.isExam(unitType)
                    && !"plan".equals(unitType)
                    && !"auxo-train".equals(unitType)) {
                // This runs after the commands were chosen, so the branches above still saw status
                // 0. For example, an open-course at status 0 gets both commands and is then built
                // with status 1.
                status = 1;
            }

            ///自定义消息条(必修课－培训 /课程 )
            String customType = "";
            // A fresh builder per unit keeps labels set in the flag branches below from carrying
            // over to the next unit.
            LearningUnit.Builder mbuilder = new LearningUnit.Builder();
            LearningUnit ln = null;

            if (isRequiredCourese) {
                // These checks read getUnitType() directly, not the resolved unitType. A unit
                // whose type came only from the display info therefore falls through to the
                // context-id checks.
                if ("open-course".equals(userStudyUnitVo.getUnitType())) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_open_course));
                } else if ("opencourse_2".equals(userStudyUnitVo.getUnitType())) {
                    String businessType;
                    DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                    // Missing display info or a missing extra map counts as teaching_course.
                    if(displayInfoVo!= null &&displayInfoVo.getExtra() != null ){
                         businessType = (String)displayInfoVo.getExtra().get("business_type");
                    }else {
                        businessType ="teaching_course";
                    }
                    // A business_type outside the three values checked here leaves customType
                    // empty.
                    if ("offline_course".equals(businessType)) {

                        customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_business_type_offline_course));

                    } else if ("teaching_course".equals(businessType)) {
                        customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_business_type_teaching_course));
                    } else if ("exercise_course".equals(businessType)) {
                        customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form),
                                AppContextUtil.getContext().getString(R.string.ele_mystudy_business_type_exercise_course));
                    }
                } else if (userStudyUnitVo.getDisplayInfoVo() != null && userStudyUnitVo.getDisplayInfoVo().getContextId() != null) {
                    // Matching is by substring of the context id. The train check comes first, so
                    // an id containing both markers gets the train label.
                    if (userStudyUnitVo.getDisplayInfoVo().getContextId().contains("auxo-train")) {
                        customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_train_auth));
                    } else if (userStudyUnitVo.getDisplayInfoVo().getContextId().contains("auxo-specialty")) {
                        customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_specialty));
                    } else {
                        // Any other context id still gets the course-form string, filled with an
                        // empty source name. A null context id leaves customType empty.
                        customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), "");
                    }
                }
                // The tag background is hidden and customType is set even when customType stayed
                // empty.
                mbuilder.setTagBgInvisible(true);
                mbuilder.setCustomType(customType);
            } else if (isRequire) {
                ////必修(开课，公开课)
                if ("open-course".equals(unitType) || "opencourse_2".equals(unitType)) {
                    // Only open-course and opencourse_2 get the required text; every other type
                    // gets an explicit empty string.
                    mbuilder.setTopRightText(AppContextUtil.getContext().getString(R.string.ele_mystudy_course_required));
                } else {
                    mbuilder.setTopRightText("");
                }
                // offline_course additionally gets the offline label as its custom type.
                if ("offline_course".equals(unitType)) {
                    mbuilder.setCustomType(AppContextUtil.getContext().getString(R.string.ele_mystudy_offline_course));
                }
            }

            // The extras go in a fixed order, the record's own extra first and the display extra
            // second, followed by cmd1, cmd2 and cmd3. No unit id is set here, unlike in
            // convertRegistrationData.
            ln = mbuilder.setUnitType(unitType)
                    .setTitle(title)
                    .setCover(coverurl)
                    .setProgress(progress)
                    .setBeginTime(beginTime)
                    .setEndTime(endTime)
                    .setHadPeriod(hadPeriod)
                    .setStatus(status)
                    .setDescription(description)
                    .addExtra(mapToExtraJson(paramExtra))
                    .addExtra(mapToExtraJson(mapDisplay))
                    .addCmd(cmd1)
                    .addCmd(cmd2)
                    .addCmd(cmd3)
                    .setNewUi(isNewUi)
                    .createLearningUnit();
            reusultlist.add(ln);

        }
        return reusultlist;
    }

    /**
     * Returns the display info start time, or an empty string when the record or its display info
     * is null; the start time itself may still be null.
     */
    private static String getBeginTime(UserStudyUnitVo userStudyUnitVo) {
        String beginTime = "";
        if (userStudyUnitVo != null) {
            DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfoVo != null) {
                beginTime = displayInfoVo.getStartTime();
            }
        }
        return beginTime;
    }

    /**
     * Runs the same per-unit steps as convertData on one non-null record. The only difference is
     * that the cmd3 tag always uses position 0, because there is no list to search. Type branches
     * changed in one method have to be changed in the other for both to give the same card.
     */
    public static LearningUnit convertSingleData(UserStudyUnitVo userStudyUnitVo, boolean isRequired, boolean isRequiredCourese, boolean isRequire, boolean isNewUi) {
        String cmd1 = "";
        String cmd2 = "";
        String cmd3 = "";
        String title = "";
        String coverurl = "";
        String description = "";
        String beginTime = "";
        String endTime = "";

        // Same fallback as in convertData: the display info type is used only when the unit's own
        // type is empty.
        String unitType = userStudyUnitVo.getUnitType();
        if (TextUtils.isEmpty(unitType) && userStudyUnitVo.getDisplayInfoVo() != null) {
            unitType = userStudyUnitVo.getDisplayInfoVo().getType();
        }

        String hadPeriod = formatDecimal(userStudyUnitVo.getHadPeriod());
        int status = userStudyUnitVo.getStatus();
        int progress = userStudyUnitVo.getProgress();


        Map<String, Object> paramExtra = userStudyUnitVo.getExtra();
        if (paramExtra == null) {
            paramExtra = new HashMap<>();
        }

        if ("auxo-train".equals(unitType) || "open-course".equals(unitType) || "opencourse_2".equals(unitType)
                || "business_course".equals(unitType) || "offline_course".equals(unitType)) {

            // Statuses 0 and 1 get detail and resume commands, status 2 only the detail command,
            // and other statuses neither.
            if (status == 0 || status == 1) {
                cmd1 = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());

                if ("auxo-train".equals(unitType)) {
                    if (TextUtils.isEmpty((String) paramExtra.get("last_study_course_id"))) {
                        cmd2 = cmd1;
                    } else {
                        cmd2 = getCmpOfToLastCourse(unitType, (String) paramExtra.get("last_study_course_id"));
                    }
                } else if ("open-course".equals(unitType) || "offline_course".equals(unitType) || "business_course".equals(unitType) || "opencourse_2".equals(unitType)) {
                    if (TextUtils.isEmpty((String) paramExtra.get("last_study_resource_id"))) {
                        cmd2 = cmd1;
                    } else {
                        cmd2 = getCmpOfToLastCourse(unitType, userStudyUnitVo.getUnitId());
                    }
                }
            } else if (status == 2) {
                cmd1 = getCmpOfStudyDetail(unitType, userStudyUnitVo.getUnitId());
            }
            beginTime = getBeginTime(userStudyUnitVo);
        } else if (isExam(unitType)) {
            cmd1 = getExamCmpByUnitType(unitType, userStudyUnitVo.getUnitId());
        } else if ("auxo-specialty".equals(unitType)) {
            DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfoVo != null) {
                Map<String, Object> disPlayExtraMap = displayInfoVo.getExtra() != null ? displayInfoVo.getExtra() : new HashMap<String, Object>();
                String nodeId = (String) disPlayExtraMap.get("node_id");
                String start_year = (String) disPlayExtraMap.get("start_year");
                if (!TextUtils.isEmpty(nodeId)) {
                    cmd1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail" + "?specialtyId=" + nodeId +
                            "&startYear=" + start_year;
                }
                if (TextUtils.isEmpty((String) paramExtra.get("last_study_resource_id"))) {
                    cmd2 = cmd1;
                } else {
                    cmd2 = getCmpOfToLastCourse(unitType, (String) paramExtra.get("last_study_course_id"));
                }
            }
        } else if ("plan".equals(unitType)) {
            cmd1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail" + "?planId=" + userStudyUnitVo.getUnitId();

            if (TextUtils.isEmpty((String) paramExtra.get("last_study_resource_id"))) {
                cmd2 = cmd1;
            } else {
                cmd2 = getCmpOfToLastCourse(unitType, (String) paramExtra.get("last_study_course_id"));
            }
            beginTime = getBeginTime(userStudyUnitVo);
        } else if ("mooc-gradecourse".equals(unitType)) {
            String course_name = "";
            String course_id = "";
            DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfoVo != null) {
                course_name = displayInfoVo.getTitle();
                description = displayInfoVo.getDescription();
                Map<String, Object> moocExtra = displayInfoVo.getExtra();
                if (moocExtra != null) {
                    course_id = (String) moocExtra.get("gradecourse_id");
                }
            }
            cmd1 = "cmp://com.nd.sdp.component.elearn-mooc/mooc_course_study" + "?course_id=" + course_id + "&course_name=" + course_name;
        } else if ("mooc-exam".equals(unitType) || "mooc-exercise".equals(unitType)) {
            String exam_type = "";
            String exam_id = "";
            if ("mooc-exam".equals(unitType)) {
                exam_type = "1";
            } else if ("mooc-exercise".equals(unitType)) {
                exam_type = "0";
            }
            DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfoVo != null) {
                Map<String, Object> examExtra = displayInfoVo.getExtra();
                if (examExtra != null) {
                    exam_id = (String) examExtra.get("exam_id");
                }
                beginTime = displayInfoVo.getStartTime();
                endTime = displayInfoVo.getEndTime();
            }
            cmd1 = "cmp://com.nd.sdp.component.elearn-exam/eleexamdetails" + "?exam_id=" + exam_id + "&exam_type=" + exam_type;
        } else if ("barrier".equals(unitType)) {
            String barrier_project_name = "";
            DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
            if (displayInfoVo != null) {
                barrier_project_name = displayInfoVo.getTitle();
            }
            String barrier_project_id = userStudyUnitVo.getUnitId();
            String exam_page = "cmp://com.nd.hy.e-exam/exam_response";
            String exam_analyse_page = "cmp://com.nd.hy.e-exam/exam_analyse";
            cmd1 = "cmp://com.nd.sdp.component.barrier/barrier_items" + "?barrier_project_id=" + barrier_project_id
                    + "&barrier_project_name=" + barrier_project_name
                    + "&exam_page=" + exam_page
                    + "&exam_analyse_page=" + exam_analyse_page;
        }

        if (status != 2 && !isRequired) {
            // Position 0 stands where convertData puts the element's list index.
            cmd3 = "learning,0";
        }

        Map<String, Object> mapDisplay = new HashMap<>();
        DisplayInfoVo displayInfo = userStudyUnitVo.getDisplayInfoVo();
        if (displayInfo != null) {
            title = displayInfo.getTitle();
            coverurl = displayInfo.getCoverUrl();
            mapDisplay = displayInfo.getExtra();
        }
        // Units other than exams, plans and trainings: status 0 is shown as status 1
        if (status == 0
                && !CommonUtils.isExam(unitType)
                && !"plan".equals(unitType)
                && !"auxo-train".equals(unitType)) {
            // As in convertData, this happens after the command branches, which still saw status
            // 0.
            status = 1;
        }

        ///自定义消息条(必修课－培训 /课程 )
        String customType = "";
        LearningUnit.Builder mbuilder = new LearningUnit.Builder();
        // As in convertData, the first two checks read getUnitType() rather than the resolved
        // type.
        if (isRequiredCourese) {
            if ("open-course".equals(userStudyUnitVo.getUnitType())) {
                customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_open_course));
            } else if ("opencourse_2".equals(userStudyUnitVo.getUnitType())) {
                String businessType;
                DisplayInfoVo displayInfoVo = userStudyUnitVo.getDisplayInfoVo();
                if(displayInfoVo!= null &&displayInfoVo.getExtra() != null ){
                    businessType = (String)displayInfoVo.getExtra().get("business_type");
                }else {
                    businessType ="teaching_course";
                }
                if ("offline_course".equals(businessType)) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_business_type_offline_course));
                } else if ("teaching_course".equals(businessType)) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_business_type_teaching_course));
                } else if ("exercise_course".equals(businessType)) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_business_type_exercise_course));
                }
            } else if (userStudyUnitVo.getDisplayInfoVo() != null && userStudyUnitVo.getDisplayInfoVo().getContextId() != null) {
                if (userStudyUnitVo.getDisplayInfoVo().getContextId().contains("auxo-train")) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_train_auth));
                } else if (userStudyUnitVo.getDisplayInfoVo().getContextId().contains("auxo-specialty")) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_specialty));
                } else {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), "");
                }
            }
            mbuilder.setTagBgInvisible(true);
            mbuilder.setCustomType(customType);
        } else if (isRequire) {
            ////必修(开课，公开课)
            if ("open-course".equals(unitType) || "opencourse_2".equals(unitType)) {
                mbuilder.setTopRightText(AppContextUtil.getContext().getString(R.string.ele_mystudy_course_required));
            } else {
                mbuilder.setTopRightText("");
            }
            if ("offline_course".equals(unitType)) {
                mbuilder.setCustomType(AppContextUtil.getContext().getString(R.string.ele_mystudy_offline_course));
            }
        }
        // Same builder chain and the same order of extras and commands as convertData.
        return mbuilder.setUnitType(unitType)
                .setTitle(title)
                .setCover(coverurl)
                .setProgress(progress)
                .setBeginTime(beginTime)
                .setEndTime(endTime)
                .setHadPeriod(hadPeriod)
                .setStatus(status)
                .setDescription(description)
                .addExtra(mapToExtraJson(paramExtra))
                .addExtra(mapToExtraJson(mapDisplay))
                .addCmd(cmd1)
                .addCmd(cmd2)
                .addCmd(cmd3)
                .setNewUi(isNewUi)
                .createLearningUnit();
    }

    /**
     * Maps each exam type accepted by isExam to its preparation URI, appending the unit id as the
     * query value. For example, ("exercise", "7") gives the exercise preparation URI ending in
     * exercise_id=7. Any other type, including null, returns an empty string, and a null unitId is
     * appended as "null".
     */
    public static String getExamCmpByUnitType(String unitType, String unitId) {
        String result = "";
        // exam, standard_exam and custom_exam share one preparation page.
        if ("exam".equals(unitType) || "standard_exam".equals(unitType) || "custom_exam".equals(unitType)) {
            result = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + unitId;
        } else if ("competition".equals(unitType)) {
            result = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + unitId;
        } else if ("exercise".equals(unitType)) {
            result = "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=" + unitId;
        } else if ("online_exam".equals(unitType)) {
            result = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + unitId;
        } else if ("offline_exam".equals(unitType)) {
            result = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + unitId;
        } else if ("ability_exam".equals(unitType)) {
            result = "cmp://com.nd.sdp.component.elearning-exam-player/ability_prepare?ability_exam_id=" + unitId;
        }

        return result;
    }

    /**
     * Builds review cards from registrations, in list order; the list must be non-null. The type
     * comes from getObjectType with no fallback. cmd2 is always empty, and cmd3 is always
     * "review,<position>" whatever the record's state.
     */
    public static List<LearningUnit> convertRegistrationData(List<Registration> list) {
        // One fixed status is used for every registration, regardless of its data.
        int status = 3;
        List<LearningUnit> reusultlist = new ArrayList<>();
        for (Registration registration : list) {
            String cmd1 = "";
            String cmd2 = "";
            String cmd3 = "";
            String unitType = registration.getObjectType();

            // Exam types are checked first, then train, specialty and open or business courses;
            // any other type leaves cmd1 empty.
            if (CommonUtils.isExam(registration.getObjectType())) {
                cmd1 = getExamCmpByUnitType(registration.getObjectType(), registration.getUnitId());
            } else if ("auxo-train".equals(unitType)) {
                // Train registrations get the certification URI built here directly, not through
                // the facade that getCmpOfStudyDetail uses.
                cmd1 = "cmp://com.nd.elearning.train/etraincert?trainId=" + registration.getUnitId();
            } else if ("auxo-specialty".equals(unitType)) {
                DisplayInfoVo displayInfoVo = registration.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    Map<String, Object> extraMap = displayInfoVo.getExtra() != null ? displayInfoVo.getExtra() : new HashMap<String, Object>();
                    String nodeId = (String) extraMap.get("node_id");
                    String start_year = (String) extraMap.get("start_year");
                    if (!TextUtils.isEmpty(nodeId)) {
                        cmd1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail" + "?specialtyId=" + nodeId +
                                "&startYear=" + start_year;
                    }
                }
            } else if ("open-course".equals(unitType) || "business_course".equals(unitType)) {
                cmd1 = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + registration.getUnitId();
            }
            // indexOf returns the first equal element, so duplicates share the earlier position.
            // For example, equal copies at positions 0 and 2 both get "review,0".
            cmd3 = "review," + String.valueOf(list.indexOf(registration));

            String title = "";
            String coverurl = "";

            Map<String, Object> mapDisplay = new HashMap<>();
            DisplayInfoVo displayInfo = registration.getDisplayInfoVo();
            if (displayInfo != null) {
                title = displayInfo.getTitle();
                coverurl = displayInfo.getCoverUrl();
                mapDisplay = displayInfo.getExtra();
            }

            String customType = "";
            // The label comes from getCustomType, not from the object type. Only the train and
            // open-course values get one; all others leave it empty.
            if ("auxo-train".equals(registration.getCustomType())) {
                customType = AppContextUtil.getString(R.string.ele_mystudy_train_auth);
            } else if ("open-course".equals(registration.getCustomType())) {
                customType = AppContextUtil.getString(R.string.ele_mystudy_open_course);
            }

            // Unlike the study converters, this sets the unit id and no progress, times or period.
            // The first extra is always an empty JSON object.
            LearningUnit ln = new LearningUnit.Builder()
                    .setUnitId(registration.getUnitId())
                    .setUnitType(unitType)
                    .setTitle(title)
                    .setCustomType(customType)
                    .setCover(coverurl)
                    .setStatus(status)
                    .addExtra(mapToExtraJson(new HashMap<String, Object>()))
                    .addExtra(mapToExtraJson(mapDisplay))
                    .addCmd(cmd1)
                    .addCmd(cmd2)
                    .addCmd(cmd3)
                    .createLearningUnit();
            reusultlist.add(ln);

        }
        return reusultlist;
    }

    /**
     * Copies each map entry into a new JSONObject and returns its text; a null or empty map gives
     * "{}".
     */
    private static String mapToExtraJson(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (String kyeString : map.keySet()) {
                try {
                    jsonObject.put(kyeString, map.get(kyeString));
                } catch (JSONException e) {
                    // A failed put is printed and skipped, so the remaining entries are still
                    // copied.
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * Uses the study facade's protocol URI as the base for train, open-course, business_course and
     * exam, and fixed business-course URIs with auto_play=false for opencourse_2 and
     * offline_course. unitId is then appended, e.g. ("offline_course", "42") gives the offline
     * course URI ending in course_id=42.
     */
    private static String getCmpOfStudyDetail(String type, String unitId) {
        String result = "";
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("auxo-train")) {
                MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
                result = methodProtocol.getCmpUri();
            } else if (type.equals("open-course") || type.equals("business_course")) {
                MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false);
                result = methodProtocol.getCmpUri();
            } else if (type.equals("exam")) {
                MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getExamReady();
                result = methodProtocol.getCmpUri();
            }else if (type.equals("opencourse_2")) {
                result = "cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=false&course_id=";
            }else if (type.equals("offline_course")) {
                result = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?auto_play=false&course_id=";
            }
        }
        // An unknown or empty type leaves the base empty, so the result is just unitId. A null or
        // empty unitId leaves just the base.
        if (!TextUtils.isEmpty(unitId)) {
            result = result + unitId;
        }
        return result;
    }

    /**
     * Builds the resume command in the same way as getCmpOfStudyDetail. Train, open-course,
     * business_course, auxo-specialty and plan all use the URI from getCourseStudy(true). The two
     * business-course types use fixed URIs with auto_play=true.
     */
    private static String getCmpOfToLastCourse(String type, String lastcourseId) {
        String result = "";
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("auxo-train")) {
                MethodProtocol courseStudyMethod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true);
                result = courseStudyMethod.getCmpUri();
            } else if (type.equals("open-course") || type.equals("business_course")) {
                MethodProtocol courseStudyMethod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true);
                result = courseStudyMethod.getCmpUri();
            } else if (type.equals("auxo-specialty") || "plan".equals(type)) {
                MethodProtocol courseStudyMethod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true);
                result = courseStudyMethod.getCmpUri();
            } else if (type.equals("opencourse_2")) {
                result = "cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=true&course_id=";
            }else if (type.equals("offline_course")) {
                result = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?auto_play=true&course_id=";
            }
        }
        // The id is appended only when non-empty, so an unknown type returns the bare id and an
        // empty id returns the bare base.
        if (!TextUtils.isEmpty(lastcourseId)) {
            result = result + lastcourseId;
        }
        return result;
    }

    /**
     * Accepts the same eight types that getExamCmpByUnitType maps; a null type returns false,
     * because each check calls equals on the literal.
     */
    public static boolean isExam(String unitType) {
        boolean result = false;
        if ("standard_exam".equals(unitType)
                || "custom_exam".equals(unitType)
                || "exercise".equals(unitType)
                || "competition".equals(unitType)
                || "exam".equals(unitType)
                || "online_exam".equals(unitType)
                || "offline_exam".equals(unitType)
                || "ability_exam".equals(unitType)) {
            result = true;
        }
        return result;
    }
}
