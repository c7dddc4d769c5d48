/*
 * Loads the knowledge points for the tag's value, turns them into KnowledgeItem rows, marks the
 * selected row, and passes the result to the knowledge view. start raises the loading indicator
 * and calls loadKnowledge. The request runs on an io thread, is observed on the main thread, and
 * its subscription is kept so unSubscribe can cancel it. Both outcomes lower the loading and
 * refresh indicators. Success toggles the empty view and shows the list; failure shows an error
 * tip only while the fragment is attached.
 */
package com.nd.ele.android.exp.wq.catalogue.knowledge;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.model.wq.Knowledge;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.KnowledgeInfo;
import com.nd.ele.android.exp.wq.model.KnowledgeItem;
import com.nd.ele.android.exp.wq.utils.WqDataConvertUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class WqKnowledgePresenter implements WqKnowledgeContract.Presenter {

    private static final String TAG = WqKnowledgePresenter.class.getName();

    private final DataLayer.WqGatewayService mWqGatewayService;
    private final WqKnowledgeContract.View mView;
    private final TagParam mTagParam;
    private final TagParam mSelectedTagParam;
    /**
     * Holds running requests so unSubscribe can cancel them; clear leaves it usable for later
     * loads.
     */
    private final CompositeSubscription mSubscriptions;


    WqKnowledgePresenter(DataLayer dataLayer, WqKnowledgeContract.View view,TagParam tagParam, TagParam selectedTagParam) {
        this.mWqGatewayService = dataLayer.getWqGatewayService();
        this.mView = view;
        this.mTagParam = tagParam;
        this.mSelectedTagParam = selectedTagParam;
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadKnowledge() {
        // Without a tag no request is made.
        if (mTagParam != null){
            String id = mTagParam.getValue();
            // The tag value is sent as the id with the COURSE component name, whatever the tag's
            // type.
            Subscription subscription = mWqGatewayService.getKnowledge(id,Component.COURSE.getName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Knowledge, List<KnowledgeItem>>() {
                        @Override
                        public List<KnowledgeItem> call(Knowledge knowledge) {
                            // The rows are marked before the list reaches the view.
                            List<KnowledgeItem> knowledgeItems = WqDataConvertUtil.knowledge2KnowledgeList(knowledge);

                            formatKnowledgeItem(knowledgeItems, mSelectedTagParam);
                            return knowledgeItems;
                        }
                    })
                    .subscribe(new Action1<List<KnowledgeItem>>() {
                        @Override
                        public void call(List<KnowledgeItem> knowledgeItems) {
                            mView.setLoadingIndicator(false);
                            mView.setRefreshing(false);

                            // A null or empty list shows the empty view, yet showKnowledge is
                            // still called so the adapter drops its old rows.
                            if (knowledgeItems == null || knowledgeItems.isEmpty()) {
                                mView.setEmptyViewVisible(true);
                            } else {
                                mView.setEmptyViewVisible(false);
                            }

                            mView.showKnowledge(knowledgeItems);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.setLoadingIndicator(false);
                            mView.setRefreshing(false);
                            // When the fragment is not attached, the error is only logged.
                            if (mView.isAddedFragment()) {
                                mView.showErrorIndicator(throwable.getMessage());
                            } else {
                                ExpLog.e(TAG, "fragment isn't add!");
                            }
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    /**
     *  将知识点item高亮
     * @param selectedTagParam 记录选中的知识点
     * @param knowledgeItems 要处理的知识点结果集
     */
    private void formatKnowledgeItem(List<KnowledgeItem> knowledgeItems, TagParam selectedTagParam) {
        if (knowledgeItems == null || knowledgeItems.isEmpty()){
            return;
        }
        for (int i = 0; i < knowledgeItems.size(); i++) {
            // With no saved selection only index 0 is selected, so four rows become true, false,
            // false, false.
            if (selectedTagParam == null) {
                if (i == 0) {
                    knowledgeItems.get(i).setSelected(true);
                } else {
                    knowledgeItems.get(i).setSelected(false);
                }
            }else{
                KnowledgeItem knowledgeItem = knowledgeItems.get(i);
                KnowledgeInfo knowledgeInfo = knowledgeItem.getData();
                if (knowledgeInfo == null || knowledgeInfo.getKnowledgeId() == null) {
                    continue;
                }

                // A row is selected when its id equals the saved value; when nothing matches,
                // every row that passed the check above ends up unselected.
                if (knowledgeInfo.getId().equals(selectedTagParam.getValue())) {
                    knowledgeItem.setSelected(true);
                } else {
                    knowledgeItem.setSelected(false);
                }
            }
        }
    }

    @Override
    public void start() {
        // Shown first; both callbacks of the request lower it.
        mView.setLoadingIndicator(true);
        loadKnowledge();
    }

    @Override
    public void unSubscribe() {
        // Cancelling pending requests keeps late results from reaching a stopped fragment.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
