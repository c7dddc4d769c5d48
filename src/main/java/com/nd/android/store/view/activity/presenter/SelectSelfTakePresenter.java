/*
 * Loads self-pickup points by id, and the pickup notice, for an ISelectSelfTakeView; each load is
 * a RequestCommand paired with a CommandCallback. initSelfTakeList delegates to getSelfTakeList,
 * which shows progress, fetches the list items, then stops progress on success or failure and adds
 * any non-null result. getSelfTakeNotice shows the notice content only when both the notice and
 * its content are present. In both loads a DaoException is toasted using the application context,
 * and other exceptions produce no message.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.view.activity.view.ISelectSelfTakeView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesNotice;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import utils.SocialErrorMsgHelper;

public class SelectSelfTakePresenter extends BasePresenter<ISelectSelfTakeView> {
    public SelectSelfTakePresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Public entry point; the id list is passed on unchanged.
     */
    public void initSelfTakeList(List<String> selfTakeIds) {

        getSelfTakeList(selfTakeIds);
    }

    private void getSelfTakeList(final List<String> selfTakeIds) {
        // View access is checked for null here and in the callbacks, since results can arrive
        // after the view detached.
        if (getView() != null) {
            getView().showProgress();
        }
        CommandHandler.postCommand(new RequestCommand() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetchSelfTakes();
            }

            public List<SelfTakesInfo> fetchSelfTakes() throws Exception {
                // Only the items list of the response is returned, so the callback receives that
                // list or null.
                return ServiceFactory.INSTANCE.getSelfTakeService().getSelfTakeListByIds(selfTakeIds).getItems();
            }
        }, new CommandCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The unchecked cast relies on execute returning the list built by fetchSelfTakes.
                handleSelfTakes((List<SelfTakesInfo>) o);
            }

            @SuppressWarnings("unchecked")
            public void handleSelfTakes(List<SelfTakesInfo> result) {
                if (getView() != null) {
                    getView().stopProgress();
                    // A null result still stops progress but adds nothing to the list.
                    if (result != null)
                        getView().onAddListData(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (getView() != null)
                    getView().stopProgress();
                if (e instanceof DaoException) {
                    // The toast uses the application context, so it can still appear when the view
                    // is gone.
                    SocialErrorMsgHelper.toastDaoErrorMsg(
                            AppFactory.instance().getApplicationContext(), (DaoException) e);
                }
            }
        });
    }

    public void getSelfTakeNotice() {
        CommandHandler.postCommand(new RequestCommand() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetchNotice();
            }

            public SelfTakesNotice fetchNotice() throws Exception {
                return ServiceFactory.INSTANCE.getSelfTakeService().getSelfTakeNotice();
            }
        }, new CommandCallback() {

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object o) {
                showNotice((SelfTakesNotice) o);
            }

            public void showNotice(SelfTakesNotice selfTakesNotice) {
                // A null notice or null content leaves the view unchanged; otherwise the content
                // is passed on as it is.
                if (getView() != null && selfTakesNotice != null && selfTakesNotice.getContent() != null ) {
                    getView().onGotNotice(selfTakesNotice.getContent());
                }
            }

            @Override
            public void onFail(Exception e) {
                // No progress was shown for the notice, so on failure there is nothing to stop;
                // only a DaoException produces a toast.
                if (e instanceof DaoException) {
                    SocialErrorMsgHelper.toastDaoErrorMsg(
                            AppFactory.instance().getApplicationContext(), (DaoException) e);
                }
            }
        });
    }
}
