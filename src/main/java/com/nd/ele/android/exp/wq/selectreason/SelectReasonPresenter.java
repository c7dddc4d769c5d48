/*
 * Loads the current user's wrong-reason tags, lets the user create, rename, delete and toggle
 * them, and saves the chosen set against a wrong question. Each service call runs on the io
 * scheduler and delivers its result on the Android main thread. Each subscription is collected in
 * one CompositeSubscription that unSubscribe clears. mSelectedReasons is the shared working
 * selection: it is seeded from the constructor, mirrored into item flags by convertData, edited by
 * toggling and deletion, and finally sent as tag ids by handleAcceptPressed. Successful edits are
 * also applied to WrongReasonsCacheManager so its copy follows the server.
 */
package com.nd.ele.android.exp.wq.selectreason;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.manager.WrongReasonsCacheManager;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.UserTagForCreate;
import com.nd.ele.android.exp.data.model.wq.UserTagForUpdate;
import com.nd.ele.android.exp.data.model.wq.WqReasonProperty;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.TagType;
import com.nd.ele.android.exp.wq.model.WrongReasonItem;
import com.nd.ele.android.exp.wq.utils.WqDataConvertUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectReasonPresenter implements SelectReasonContract.Presenter {

    private final DataLayer.WqService mWqService;

    /**
     * May arrive null; toggling a reason creates it on demand, and this same list instance is
     * attached to the event posted after a successful save.
     */
    private List<UserTag> mSelectedReasons;

    /**
     * Items currently shown; replaced wholesale on each load and appended to when a tag is
     * created.
     */
    private List<WrongReasonItem> mWrongReasonItems;

    private final SelectReasonContract.View mView;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Not used by any call here; it is passed through unchanged into the WqReasonProperty posted
     * after a successful save.
     */
    private String mId;

    /**
     * Subscribed only when the user accepts; an empty emission is treated as failure to obtain the
     * question id.
     */
    private Observable<String> mGetWrongQuestionId;

    public SelectReasonPresenter(DataLayer dataLayer, List<UserTag> selectedReasons, String id, Observable<String> getWrongQuestionId, SelectReasonContract.View view) {
        mWqService = dataLayer.getWqService();
        mSelectedReasons = selectedReasons;
        mId = id;
        mGetWrongQuestionId = getWrongQuestionId;
        mView = view;
        mWrongReasonItems = new ArrayList<>();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void loadWrongReasonTags() {
        long userId = UCManager.getInstance().getCurrentUserId();
        // The map step comes after observeOn, so caching and conversion run on the main thread,
        // and mWrongReasonItems is reassigned before the view receives it. Both the loading and
        // refreshing indicators are cleared on success and on error, since either may have been
        // shown.
        Subscription subscription = mWqService.getUserTags(userId, TagType.WRONG_REASON.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<UserTag>, List<WrongReasonItem>>() {
                    @Override
                    public List<WrongReasonItem> call(List<UserTag> userTags) {
                        WrongReasonsCacheManager.getInstance().setWrongReasons(userTags);
                        mWrongReasonItems = convertData(userTags, mSelectedReasons);
                        return mWrongReasonItems;
                    }
                })
                .subscribe(new Action1<List<WrongReasonItem>>() {
                    @Override
                    public void call(List<WrongReasonItem> wrongReasonItems) {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        mView.showWrongReasons(wrongReasonItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Builds one item per fetched tag, marked selected when any tag in selectedTags matches it by
     * WqDataConvertUtil.userTagIsEqual; for example three fetched tags and one matching selection
     * give three items with one selected. A null userTags yields an empty list, and a null
     * selection leaves every item unselected.
     */
    private List<WrongReasonItem> convertData(List<UserTag> userTags, List<UserTag> selectedTags) {
        List<WrongReasonItem> wrongReasonItems = new ArrayList<>();
        if (userTags != null) {
            for (UserTag userTag : userTags) {
                WrongReasonItem wrongReasonItem = new WrongReasonItem(false, userTag);
                if (selectedTags != null) {
                    for (UserTag selectUserTag : selectedTags) {
                        if (WqDataConvertUtil.userTagIsEqual(selectUserTag, userTag)) {
                            wrongReasonItem.setSelected(true);
                            // One match is enough to mark the item, so further selections are not
                            // scanned.
                            break;
                        }
                    }
                }
                wrongReasonItems.add(wrongReasonItem);
            }
        }
        return wrongReasonItems;
    }

    @Override
    public void updateWrongReasonTag(final String userTagId, final String value) {
        // The progress dialog shown here is hidden in both the success and the error callback.
        mView.setProgressDialogVisible(true);
        // The view is given the tag returned by the server, while the cache is updated with the id
        // and value that were sent.
        Subscription subscription = mWqService.updateUserTag(userTagId, new UserTagForUpdate(value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserTag>() {
                    @Override
                    public void call(UserTag userTag) {
                        mView.setProgressDialogVisible(false);
                        mView.updateWrongReason(userTag);
                        WrongReasonsCacheManager.getInstance().updateWrongReason(userTagId, value);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setProgressDialogVisible(false);
                        mView.showToastMessage(throwable.getMessage());
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void deleteWrongReasonTag(final UserTag userTag) {
        // A null tag does nothing at all, not even showing the progress dialog.
        if (userTag != null) {
            mView.setProgressDialogVisible(true);
            Subscription subscription = mWqService.deleteUserTag(userTag.getUserTagId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            mView.setProgressDialogVisible(false);
                            mView.deleteWrongReason(userTag);
                            mView.showToastMessage(R.string.ele_exp_wq_delete_wrong_reason_success);
                            // The deleted tag is also dropped from the working selection so that a
                            // later accept does not send its id or include it in the posted event.
                            int index = findUserTag(mSelectedReasons, userTag);
                            if (index != -1) {
                                mSelectedReasons.remove(index);
                            }
                            WrongReasonsCacheManager.getInstance().deleteWrongReason(userTag);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.setProgressDialogVisible(false);
                            mView.showToastMessage(throwable.getMessage());
                        }
                    });

            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void addUserTag(String value) {
        mView.setProgressDialogVisible(true);
        Subscription subscription = mWqService.addUserTag(new UserTagForCreate(TagType.WRONG_REASON.getName(), value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserTag>() {
                    @Override
                    public void call(UserTag userTag) {
                        mView.setProgressDialogVisible(false);
                        WrongReasonsCacheManager.getInstance().addWrongReason(userTag);
                        // The list is recreated if null; the new tag is appended unselected and
                        // the whole list is passed to the view again rather than a single inserted
                        // item.
                        if (mWrongReasonItems == null) {
                            mWrongReasonItems = new ArrayList<>();
                        }
                        WrongReasonItem wrongReasonItem = new WrongReasonItem(false, userTag);
                        mWrongReasonItems.add(wrongReasonItem);
                        mView.showWrongReasons(mWrongReasonItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setProgressDialogVisible(false);
                        mView.showToastMessage(throwable.getMessage());
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void handleAcceptPressed() {
        mView.setProgressDialogVisible(true);

        // Ids are copied before the question id is resolved, so toggles made while the request is
        // pending do not change what is sent.
        final List<String> userTagIds = new ArrayList<>();

        if (mSelectedReasons != null) {
            for (UserTag userTag : mSelectedReasons) {
                String userTagId = userTag.getUserTagId();
                // One fixed tag id is never sent to the server, although that tag stays in
                // mSelectedReasons and therefore in the posted event.
                if (!"f0000000-0000-0000-0000-000000000001".equals(userTagId)) {
                    userTagIds.add(userTagId);
                }
            }
        }

        // The question id is resolved first. A non-empty id triggers updateWrongQuestionTag, whose
        // Void result is mapped back to that id, while an empty id short-circuits to an empty
        // string. The subscriber treats the empty string as the failure case.
        Subscription subscription = mGetWrongQuestionId.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(final String wrongQuestionId) {
                        if (!TextUtils.isEmpty(wrongQuestionId)) {
                            return mWqService.updateWrongQuestionTag(wrongQuestionId, TagType.WRONG_REASON.getName(), userTagIds)
                                    .subscribeOn(Schedulers.io())
                                    .flatMap(new Func1<Void, Observable<String>>() {
                                        @Override
                                        public Observable<String> call(Void aVoid) {
                                            return Observable.just(wrongQuestionId);
                                        }
                                    });
                        }
                        return Observable.just("");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mView.setProgressDialogVisible(false);
                        // On success the selection, the constructor's id and the resolved question
                        // id are broadcast on the refresh event before the screen closes;
                        // otherwise a toast is shown and the screen stays open.
                        if (!TextUtils.isEmpty(s)) {
                            WqReasonProperty wqReasonProperty = new WqReasonProperty();
                            wqReasonProperty.setId(mId);
                            wqReasonProperty.setWrongReasons(mSelectedReasons);
                            wqReasonProperty.setWrongQuestionId(s);
                            EventBus.postEvent("ele_exp_wq_event_refresh_wrong_reasons", wqReasonProperty);
                            mView.finish();
                        } else {
                            mView.showToastMessage(R.string.get_wrong_question_id_failure);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setProgressDialogVisible(false);
                        mView.showToastMessage(throwable.getMessage());
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void updateSeletedReason(WrongReasonItem wrongReasonItem) {
        // Flips the item's flag, then adds or removes its tag in mSelectedReasons to match. The
        // findUserTag check keeps a tag from being added twice, and a null item is ignored without
        // notifying the view.
        if (wrongReasonItem != null) {
            wrongReasonItem.setSelected(!wrongReasonItem.isSelected());
            UserTag selectedUserTag = wrongReasonItem.getUserTag();
            if (wrongReasonItem.isSelected()) {
                if (mSelectedReasons == null) {
                    mSelectedReasons = new ArrayList<>();
                }
                if (findUserTag(mSelectedReasons, selectedUserTag) == -1) {
                    mSelectedReasons.add(selectedUserTag);
                }
            } else {
                // Deselecting with a null or empty selection has nothing to remove, but the view
                // is still told about the flipped item.
                if (mSelectedReasons != null && !mSelectedReasons.isEmpty()) {
                    int index = findUserTag(mSelectedReasons, selectedUserTag);
                    if (index != -1) {
                        mSelectedReasons.remove(index);
                    }
                }
            }
            mView.updateItemSeleted(wrongReasonItem);
        }
    }

    /**
     * Returns the index of the first tag equal to the target by userTagIsEqual, or -1 when the
     * list is null or empty, the target is null, or nothing matches; for example a target equal to
     * the second element returns 1.
     */
    private int findUserTag(List<UserTag> userTags, UserTag targetUserTag) {
        if (userTags != null && !userTags.isEmpty() && targetUserTag != null) {
            for (int i = 0; i < userTags.size(); i++) {
                if (WqDataConvertUtil.userTagIsEqual(targetUserTag, userTags.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void start() {
        // The loading indicator shown here is cleared by the load's success or error callback.
        mView.setLoadingIndicator(true);
        loadWrongReasonTags();
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending call but leaves the composite usable, so later calls
        // can still add subscriptions to it.
        mCompositeSubscription.clear();
    }
}
