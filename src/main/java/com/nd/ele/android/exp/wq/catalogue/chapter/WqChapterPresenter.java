/*
 * Loads the chapters of a course or a teaching material, turns them into ChapterItem rows, marks
 * which row is selected, and hands the rows to the chapter view. start raises the loading
 * indicator and calls loadChapters, which picks the request by the tag's type. Each request runs
 * on an io thread and reports on the main thread, and its subscription is kept so unSubscribe can
 * cancel pending work. Success and failure both lower the loading and refresh indicators. Success
 * then toggles the empty view and shows the rows; failure shows an error tip.
 */
package com.nd.ele.android.exp.wq.catalogue.chapter;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.ChapterItem;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.TagType;
import com.nd.ele.android.exp.wq.utils.WqDataConvertUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class WqChapterPresenter implements WqChapterContract.Presenter {

    private static final String TAG = WqChapterPresenter.class.getName();

    private DataLayer.WqGatewayService mWqGatewayService;
    private WqChapterContract.View mView;
    /**
     * The course or material whose chapters are listed; its type picks the request and its value
     * is the id that is sent.
     */
    private TagParam mTagParam;
    /**
     * The chapter chosen earlier, matched by id against each row; null means the first row is
     * highlighted.
     */
    private TagParam mSelectedTagParam;
    /**
     * Holds every request started here so unSubscribe can cancel those still running; clear keeps
     * it usable for later loads.
     */
    private CompositeSubscription mSubscriptions;


    WqChapterPresenter(DataLayer dataLayer, WqChapterContract.View pexericeView, TagParam tagParam, TagParam selectedTagParam) {
        this.mWqGatewayService = dataLayer.getWqGatewayService();

        this.mView = pexericeView;
        this.mTagParam = tagParam;
        this.mSelectedTagParam = selectedTagParam;

        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadChapters() {
        // With no tag there is nothing to load, so no request is made.
        if (mTagParam == null){
            return;
        }
        // 做课程或教材需要判断
        if (TagType.COURSE.getName().equals(mTagParam.getType())) {
            loadCourseChapters(mTagParam.getValue());
        } else if (TagType.TEACHING_METERIAL.getName().equals(mTagParam.getType())) {
            loadTeachingMaterial(mTagParam.getValue());
        }
    }

    /**
     * 获取课程下面的章节
     *
     * @param courseId 课程id
     */
    private void loadCourseChapters(String courseId) {
        // Course chapters are requested with the COURSE component name. The work runs on the io
        // scheduler and is observed on the Android main thread, where the map step and both
        // callbacks run.
        Subscription subscription = mWqGatewayService.getCourseChapters(courseId,Component.COURSE.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Chapter, List<ChapterItem>>() {
                    @Override
                    public List<ChapterItem> call(Chapter chapter) {
                        // Converts the returned Chapter into rows, then marks the selected one
                        // before the list reaches the view.
                        List<ChapterItem> chapterItems = WqDataConvertUtil.chapter2ChapterList(chapter, 0);
                        formateChapterItem(chapterItems, mSelectedTagParam);
                        return chapterItems;
                    }
                })
                .subscribe(new Action1<List<ChapterItem>>() {
                    @Override
                    public void call(List<ChapterItem> chapterItems) {
                        // Both the first-load indicator and the pull-to-refresh spinner are turned
                        // off, since either could have started this load.
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);

                        // A null or empty list shows the empty view, but showChapters is still
                        // called so the view receives the new, possibly empty, result.
                        if (chapterItems == null || chapterItems.isEmpty()) {
                            mView.setEmptyViewVisible(true);
                        } else {
                            mView.setEmptyViewVisible(false);
                        }

                        mView.showChapters(chapterItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        // The error tip is shown only while the fragment is attached; otherwise
                        // the message is only logged.
                        if (mView.isAddedFragment()) {
                            mView.showErrorIndicator(throwable.getMessage());
                        } else {
                            ExpLog.e(TAG, "fragment isn't add!");
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 获取教材下面的章节
     *
     * @param materialId 教材id
     */
    private void loadTeachingMaterial(String materialId) {
        // Same flow as loadCourseChapters, except the material id is sent with the HOMEWORK
        // component name.
        Subscription subscription = mWqGatewayService.getMaterialChapters(materialId,Component.HOMEWORK.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Chapter, List<ChapterItem>>() {
                    @Override
                    public List<ChapterItem> call(Chapter chapter) {
                        List<ChapterItem> chapterItems = WqDataConvertUtil.chapter2ChapterList(chapter, 0);
                        formateChapterItem(chapterItems, mSelectedTagParam);
                        return chapterItems;
                    }
                })
                .subscribe(new Action1<List<ChapterItem>>() {
                    @Override
                    public void call(List<ChapterItem> chapterItems) {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);

                        if (chapterItems == null || chapterItems.isEmpty()) {
                            mView.setEmptyViewVisible(true);
                        } else {
                            mView.setEmptyViewVisible(false);
                        }

                        mView.showChapters(chapterItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        if (mView.isAddedFragment()) {
                            mView.showErrorIndicator(throwable.getMessage());
                        } else {
                            ExpLog.e(TAG, "fragment isn't add!");
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 将章节item高亮
     *
     * @param chapterItems 要处理的章节结果集
     * @param selectedTagParam 记录选中的章节条件
     */
    private void formateChapterItem(List<ChapterItem> chapterItems, TagParam selectedTagParam) {
        // There is nothing to mark on a null or empty list.
        if (chapterItems == null || chapterItems.isEmpty()) {
            return;
        }

        for (int i = 0; i < chapterItems.size(); i++) {
            // Without a saved selection only the first row is selected, so three rows end up true,
            // false, false.
            if(selectedTagParam == null){
                if (i == 0) {
                    chapterItems.get(i).setSelected(true);
                } else {
                    chapterItems.get(i).setSelected(false);
                }
            }else{
                ChapterItem chapterItem = chapterItems.get(i);
                Chapter chapter = chapterItem.getData();
                // Rows without a chapter or id are skipped and keep whatever selected state they
                // already had.
                if (chapter == null || chapter.getId() == null) {
                    continue;
                }

                // Matches by chapter id against the saved value. For rows with ids a, b, c and a
                // saved value b, only b is selected; if no id matches, no row is selected.
                if (chapter.getId().equals(selectedTagParam.getValue())) {
                    chapterItem.setSelected(true);
                } else {
                    chapterItem.setSelected(false);
                }
            }

        }
    }


    @Override
    public void start() {
        // The loading indicator is raised before the request, and the success and error callbacks
        // lower it.
        mView.setLoadingIndicator(true);
        loadChapters();
    }

    @Override
    public void unSubscribe() {
        // Clearing cancels pending requests so their callbacks never reach the view, while later
        // loads can still be added.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
