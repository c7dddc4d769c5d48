package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.view.SubMenu;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.util.RxDiffUtil;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationRepository;
import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuLoader;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The chat list's presenter: the conversations from the repository (sorted, folded, at most 300),
 * applied to the list by their difference, held back while the list scrolls; the unread total in
 * the title and on the chat tab's badge; the IM connection's state in the subtitle.
 */
public class RecentContactPresenter implements IRecentContactPresenter {
    private static final String CHAT_LIST_PAGE = "chat_list";
    private final IView mView;
    private final RecentConversationRepository mRepository = new RecentConversationRepository();
    private final BehaviorSubject<Boolean> mHold = BehaviorSubject.create(false);
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Subscription mUnreadSubscription;

    private final IIMObserver mImObserver = new IIMObserver() {
        @Override
        public void onMessageSend(ISDPMessage message) {
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
        }

        @Override
        public void onMessageDeleted(ISDPMessage message, String lastMessageId) {
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
        }

        @Override
        public void onIMConnectionStatusChanged(IMConnectionStatus status) {
            mView.onIMConnectionStatusChanged(status);
        }

        @Override
        public void onForceOffLine() {
            mView.onForceOffLine();
        }
    };

    public RecentContactPresenter(IView view) {
        mView = view;
    }

    @Override
    public void registerImObserver() {
        _IMManager.instance.addIMObserver(mImObserver);
    }

    @Override
    public void unregisterImObserver() {
        _IMManager.instance.removeIMObserver(mImObserver);
    }

    @Override
    public void getConversations() {
        mView.setProgressVisible(true);
        mSubscriptions.add(mRepository.getFoldedRecentConversations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Func1<List<IRecentConversation>, Observable<List<IRecentConversation>>>() {
                    @Override
                    public Observable<List<IRecentConversation>> call(final List<IRecentConversation> conversations) {
                        // while the list scrolls, the newest list waits until it stops
                        return mHold.filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean hold) {
                                return !hold;
                            }
                        }).first().map(new Func1<Boolean, List<IRecentConversation>>() {
                            @Override
                            public List<IRecentConversation> call(Boolean hold) {
                                return conversations;
                            }
                        });
                    }
                })
                .map(RxDiffUtil.diff(new RxDiffUtil.IDiffable<IRecentConversation>() {
                    @Override
                    public List<IRecentConversation> getList() {
                        return mView.getSortedList();
                    }
                }))
                .subscribe(new Action1<Pair<DiffUtil.DiffResult, List<IRecentConversation>>>() {
                    @Override
                    public void call(Pair<DiffUtil.DiffResult, List<IRecentConversation>> diff) {
                        mView.setProgressVisible(false);
                        mView.updateList(diff);
                        observeUnreadCount(diff.second);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setProgressVisible(false);
                        throwable.printStackTrace();
                    }
                }));
    }

    /** The unread total of the listed conversations, in the title and on the chat tab. */
    private void observeUnreadCount(List<IRecentConversation> conversations) {
        if (mUnreadSubscription != null) {
            mSubscriptions.remove(mUnreadSubscription);
        }
        List<Observable<Integer>> counts = new ArrayList<>();
        for (IRecentConversation conversation : conversations) {
            counts.add(conversation.getUnreadCount());
        }
        Observable<Integer> total = counts.isEmpty() ? Observable.just(0)
                : Observable.combineLatest(counts, new FuncN<Integer>() {
            @Override
            public Integer call(Object... args) {
                int sum = 0;
                for (Object count : args) {
                    sum += (Integer) count;
                }
                return sum;
            }
        });
        mUnreadSubscription = total.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unread) {
                        mView.setUnReadCount(unread);
                        showTabBadge(unread);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(mUnreadSubscription);
    }

    private void showTabBadge(int unread) {
        BadgetStatus status = new BadgetStatus();
        status.setType(unread > 0 ? ProtocolConstant.TYPE_BADGET.HAVE_MSG : ProtocolConstant.TYPE_BADGET.NOT_MSG);
        status.setMessage(unread > 99 ? "99+" : String.valueOf(unread));
        status.setIsVisible(unread > 0);
        MapScriptable param = new MapScriptable();
        param.put("key_handler_badget_change_event_param", status);
        param.put("key_handler_badget_change_event_param_page_name", CHAT_LIST_PAGE);
        AppFactory.instance().triggerEvent(IMGlobalVariable.getContext(), "handler_badget_change_event", param);
    }

    @Override
    public void holdRectContactUpdate(boolean hold) {
        if (mHold.getValue() != hold) {
            mHold.onNext(hold);
        }
    }

    /** Scrolls to the next conversation below the visible ones that has unread messages, from the top again past the last. */
    @Override
    public void scrollToNextUnreadMsg(int headerCount, int firstVisiblePosition, int lastVisiblePosition) {
        List<IRecentConversation> list = mView.getSortedList();
        int size = list.size();
        for (int i = 1; i <= size; i++) {
            int position = (firstVisiblePosition + i) % size;
            if (list.get(position).getConversation() != null
                    && list.get(position).getConversation().getUnreadMessageAmount() > 0) {
                mView.scrollToPosition(position + headerCount);
                return;
            }
        }
    }

    @Override
    public void getDynAddSubMenu(final SubMenu subMenu) {
        mSubscriptions.add(TitleMenuLoader.loadTitleMenuItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TitleMenuItem>>() {
                    @Override
                    public void call(List<TitleMenuItem> items) {
                        List<TitleMenuItem> shown = mView.getTitleMenus();
                        List<TitleMenuItem> added = new ArrayList<>();
                        for (TitleMenuItem item : items) {
                            if (shown == null || !shown.contains(item)) {
                                added.add(item);
                            }
                        }
                        mView.onGetDynAddSubMenu(added, subMenu);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        mSubscriptions.clear();
    }
}
