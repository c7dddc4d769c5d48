/*
 * Builds and queries the quiz layout of a QTI paper held in the QtiCacheManager singleton.
 * initQuizIdAndAnswerCardInfo walks the configured paper's test parts, sections and section parts.
 * It gives each item reference or courseware object the next global index from 0, caches index to
 * QtiQuizIdInfo, adds one answer card per section and sets the context's total quiz count. The
 * lookup and slicing methods read that cached map, so the layout must be initialized first.
 * initErrorAnalysePaper rebuilds the cached answer cards into error-only cards, and getUploadInfo
 * fetches upload info and stores it in the same cache.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.model.QtiQuizIdInfo;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.QtiPaper;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Qti试卷管理类
 */
public class QtiPaperManager {

    public static final int QUIZ_PAGE_SIZE = 20;
    //设置一次最大请求试题量
    public static final int MAX_QUIZ_PAGE_SIZE = 50;

    public QtiPaperManager() {
    }
    //根据试题id获取试题下标索引
    public static int getQuizIndexById(String quizId) throws EleExamException {
        if (TextUtils.isEmpty(quizId)) {
            return -1;
        }
        HashMap<Integer, QtiQuizIdInfo> quizIdMap = QtiCacheManager.getInstance().getQuizIdInfoMap();
        if (quizIdMap == null || quizIdMap.isEmpty()) {
            throw new EleExamException("quizIdMap is null or empty");
        }
        Set<Map.Entry<Integer, QtiQuizIdInfo>> entries = quizIdMap.entrySet();
        for (Map.Entry<Integer, QtiQuizIdInfo> entry : entries) {
            QtiQuizIdInfo value = entry.getValue();
            if (value != null && quizId.equals(value.getQuizId())) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("quizId: " + quizId + " is no exist");
    }
    //根据试题下标索引获取试题id
    public static String getQuizIdByIndex(int quizIndex) throws EleExamException {
        HashMap<Integer, QtiQuizIdInfo> quizIdMap = QtiCacheManager.getInstance().getQuizIdInfoMap();
        // An index at or past the map size yields null; a negative index passes this check and
        // gives "" unless the map holds that key.
        if (quizIdMap == null || quizIndex >= quizIdMap.size()) {
            return null;

        } else {
            QtiQuizIdInfo qtiQuizIdInfo = quizIdMap.get(quizIndex);
            // In-range indexes without info give "" rather than null, so callers can tell them
            // apart from out-of-range indexes.
            return qtiQuizIdInfo == null ? "" : qtiQuizIdInfo.getQuizId();
        }
    }

    public static boolean isCourseWareObject(int quizIndex) {
        // Out-of-range indexes give a null type and therefore false.
        return "assessment_courseware_object".equals(getQuizIdType(quizIndex));
    }

    public static String getQuizIdType(int quizIndex) {
        HashMap<Integer, QtiQuizIdInfo> quizIdMap = QtiCacheManager.getInstance().getQuizIdInfoMap();
        if (quizIdMap == null || quizIndex >= quizIdMap.size()) {
            return null;
        } else {
            QtiQuizIdInfo qtiQuizIdInfo = quizIdMap.get(quizIndex);
            return qtiQuizIdInfo == null ? null : qtiQuizIdInfo.getType();
        }
    }
    //初始化试卷布局；缓存练习或考试使用到的简单数据，包括试卷布局信息，答题卡信息
    public static void initQuizIdAndAnswerCardInfo(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        // The counter runs across all parts and sections, so indexes are global in paper order,
        // e.g. a first section with 3 items gets 0 to 2 and the next section starts at 3.
        int quizIndex = 0;
        QtiPaper qtiPaper = measureProblemConfig.getQtiPaper();
        // The early returns leave the cache and the total quiz count untouched.
        if (qtiPaper == null) {
            return;
        }
        QtiPaper.Item item = qtiPaper.getItem();
        if (item == null) {
            return;
        }

        List<QtiPaper.TestPart> testParts = item.getTestParts();
        if (testParts == null || testParts.isEmpty()) {
            return;
        }

        for (QtiPaper.TestPart testPart : testParts) {
            List<QtiPaper.AssessmentSection> assessmentSections = testPart.getAssessmentSections();
            if (assessmentSections == null) {
                continue;
            }
            for (QtiPaper.AssessmentSection assessmentSection : assessmentSections) {
                if (assessmentSection == null) {
                    continue;
                }
                final List<QtiPaper.SectionPart> sectionParts = assessmentSection.getSectionParts();
                if (sectionParts == null || sectionParts.isEmpty()) {
                    continue;
                }
                // One card is added for every section that has at least one non-null part list,
                // even when none of its parts match the accepted types, so a card may carry no
                // indexes.
                final AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                answerCardInfo.setTitle(assessmentSection.getTitle());

                for (QtiPaper.SectionPart sectionPart : sectionParts) {
                    if (sectionPart == null) {
                        continue;
                    }
                    String sectionPartType = sectionPart.getType();
                    // Only these two part types get an index; any other part type is skipped and
                    // never appears in the cache.
                    if ("assessment_item_ref".equals(sectionPartType) ||
                            "assessment_courseware_object".equals(sectionPartType)
                            ) {
                        answerCardInfo.addQuizIndexes(quizIndex);
                        String questionId = sectionPart.getIdentifier();
                        //缓存题目ID等信息
                        QtiQuizIdInfo qtiQuizIdInfo = new QtiQuizIdInfo(questionId, sectionPart.getType());
                        QtiCacheManager.getInstance().putQuizId(quizIndex, qtiQuizIdInfo);
                        quizIndex++;
                    }
                }
                QtiCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);
            }
        }
        // The total is taken from the cached map's size, not from the local counter.
        problemContext.setTotalQuizCount(QtiCacheManager.getInstance().getQuizIdMapSize());
    }

    public static List<String> getQuizIds() {
        return getQuizIds(0, QtiCacheManager.getInstance().getQuizIdMapSize());
    }

    public static List<String> getQuizIds(int from, int size) {
        HashMap<Integer, QtiQuizIdInfo> quizIdMap = QtiCacheManager.getInstance().getQuizIdInfoMap();
        if (quizIdMap == null) {
            return null;
        }

        // Clamps the slice to the map end, e.g. with 45 entries, from 40 and size 20 gives indexes
        // 40 to 44. A from at or past the end makes size zero or negative, so the list is empty.
        if (from + size >= quizIdMap.size()) {
            size = quizIdMap.size() - from;
        }
        List<String> quizIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QtiQuizIdInfo qtiQuizIdInfo = quizIdMap.get(i + from);
            if (qtiQuizIdInfo != null) {
                quizIds.add(qtiQuizIdInfo.getQuizId());
            }
        }
        return quizIds;
    }

    public static List<String> getBaseQuizIds(int from, int size) {
        HashMap<Integer, QtiQuizIdInfo> quizIdMap = QtiCacheManager.getInstance().getQuizIdInfoMap();
        if (quizIdMap == null) {
            return null;
        }

        if (from + size >= quizIdMap.size()) {
            size = quizIdMap.size() - from;
        }
        List<String> quizIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QtiQuizIdInfo qtiQuizIdInfo = quizIdMap.get(i + from);
            // Courseware objects are left out, so the list can hold fewer ids than size.
            if (qtiQuizIdInfo != null && !"assessment_courseware_object".equals(qtiQuizIdInfo.getType())) {
                quizIds.add(qtiQuizIdInfo.getQuizId());
            }
        }
        return quizIds;
    }

    public static List<String> getCourseWareQuizIds(int from, int size) {
        HashMap<Integer, QtiQuizIdInfo> quizIdMap = QtiCacheManager.getInstance().getQuizIdInfoMap();
        if (quizIdMap == null) {
            return null;
        }

        if (from + size >= quizIdMap.size()) {
            size = quizIdMap.size() - from;
        }
        List<String> quizIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QtiQuizIdInfo qtiQuizIdInfo = quizIdMap.get(i + from);
            // Mirror of getBaseQuizIds that keeps only courseware objects.
            if (qtiQuizIdInfo != null && "assessment_courseware_object".equals(qtiQuizIdInfo.getType())) {
                quizIds.add(qtiQuizIdInfo.getQuizId());
            }
        }
        return quizIds;
    }
    //初始化错题解析布局
    public static void initErrorAnalysePaper(ProblemContext problemContext) {
        List<AnswerCardInfo> answerCardInfoList = QtiCacheManager.getInstance().getAnswerCardInfoList();
        List<Integer> errorQuizIndexes = new ArrayList<>();
        // The index is a running counter and is never read from getQuizIndexes, so the result is
        // only right while the cards list consecutive indexes in card order, as
        // initQuizIdAndAnswerCardInfo builds them.
        int index = 0;
        //筛选非答对试题，构造答案卡数据
        for (int i = 0; i < answerCardInfoList.size(); i++) {
            AnswerCardInfo answerCardInfo = new AnswerCardInfo();
            List<Integer> indexes = new ArrayList<>();
            for (int j = 0; j < answerCardInfoList.get(i).getQuizIndexes().size(); j++) {
                Answer userAnswer = problemContext.getUserAnswer(index);
                // A missing answer, or a result of UNDO, ERROR or PART_RIGHT, puts the quiz into the
                // error set; other results are skipped.
                if (userAnswer == null
                        || userAnswer.getResult() == Answer.ERROR
                        || userAnswer.getResult() == Answer.PART_RIGHT
                        || userAnswer.getResult() == Answer.UNDO ) {
                    errorQuizIndexes.add(index);
                    indexes.add(index);
                }
                index++;
            }
            // Sections with no quiz left to review add no error card, so error cards can be fewer
            // than the original cards.
            if (indexes.size() > 0) {
                answerCardInfo.setTitle(answerCardInfoList.get(i).getTitle());
                answerCardInfo.setQuizIndexes(indexes);
                QtiCacheManager.getInstance().addErrorAnswerCardInfo(answerCardInfo);
            }
        }

        problemContext.setErrorQuizIndexes(errorQuizIndexes);
    }

    /**
     * The cache is written only as a side effect of each emission, so nothing is stored until the
     * returned Observable is subscribed.
     */
    public static Observable<Boolean> getUploadInfo(final MeasureProblemConfig measureProblemConfig) {
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getUploadInfo(measureProblemConfig.getExamId(), measureProblemConfig.getSessionId())
                .doOnNext(new Action1<UploadInfo>() {
                    @Override
                    public void call(UploadInfo uploadInfo) {
                        // The exam id from the config is copied onto the info before caching, so
                        // later readers of the cached info get it from there.
                        uploadInfo.setExamId(measureProblemConfig.getExamId());
                        QtiCacheManager.getInstance().setUploadInfo(uploadInfo);
                    }
                }).map(new Func1<UploadInfo, Boolean>() {
                    @Override
                    public Boolean call(UploadInfo uploadInfo) {
                        return uploadInfo != null;
                    }
                });
    }
}
