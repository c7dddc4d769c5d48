/*
 * Implements the goods-detail contract by running two background commands against the store
 * services and pushing their results to the contract's view. loadFoshiDetail fetches a
 * FoShiDetailInfo by id and, if the view is still present, shows its description and then
 * refreshes the screen; errors are logged and toasted. consultHelp fetches the default contact and
 * hands its phone number, or a failure message, to the view, skipping both when the activity is
 * finishing. Each command pairs a ContextCommand, whose perform makes the service call, with an
 * ActivityCallback that receives its result or exception.
 */
package com.nd.android.store.view.activity.presenter;

import android.app.Activity;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.contract.FoShiGoodsDetailContract;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.exception.DaoException;

import utils.SocialErrorMsgHelper;

public class FoShiGoodsDetailPresenter extends FoShiGoodsDetailContract.Presenter {
    public FoShiGoodsDetailPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadFoshiDetail(final String detailId) {
        // detailId is captured final so the anonymous command can still read it later, when
        // perform runs.
        CommandHandler.postCommand(
                new ContextCommand(getView().getActivity()) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Object perform() throws Exception {
                        return loadDetail();
                    }

                    public FoShiDetailInfo loadDetail() throws Exception {
                        return ServiceFactory.INSTANCE.getGoodsService().getFoShiDetail(detailId);
                    }
                },
                new ActivityCallback<FoShiDetailInfo>(getView().getActivity()) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void handleResult(FoShiDetailInfo foShiDetailInfo) {

                        // The view can be gone by the time the result arrives, so the null check
                        // keeps a late result from touching it. The description is set before the
                        // refresh.
                        if (getView() != null) {
                            getView().showFoshiDetailDesc(foShiDetailInfo);
                            getView().refreshWithData();
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        Logger.e(FoShiGoodsDetailPresenter.class, e.getMessage());
                        // Failures here are logged and shown as a toast built from the exception
                        // rather than passed to the view.
                        ToastUtil2.showToast(e);
                    }
                });

    }

    @Override
    public void applyFoShi() {

    }

    @Override
    public void consultHelp() {
        // The activity is captured once so both callbacks check the same instance with isFinishing
        // and read resources from it.
        final Activity activity = getView().getActivity();
        CommandHandler.postCommand(new ContextCommand(activity) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return loadContact();
            }

            public ContactInfo loadContact() throws Exception {
                return ServiceFactory.INSTANCE.getContactsService().getDefaultContact();
            }
        }, new ActivityCallback<ContactInfo>(activity) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(ContactInfo contactInfo) {
                // A result arriving after the activity started finishing is dropped.
                // getContactPhone is read from the returned contact without a null check.
                if (!activity.isFinishing()) {
                    getView().consultSuccess(contactInfo.getContactPhone());
                }
            }

            @Override
            public void handleError(Exception e) {
                if (!activity.isFinishing()) {
                    // Starts from the generic lookup-failure string. For a DaoException,
                    // SocialErrorMsgHelper derives a message from the exception, with the generic
                    // text as its fallback. Both branches end by passing the chosen message to
                    // consultFail.
                    String errorMsg = activity.getResources().getString(R.string.store_goods_detail_consult_get_tel_fail);
                    if (e instanceof DaoException) {
                        errorMsg = SocialErrorMsgHelper.getDaoErrorMsg(activity, (DaoException) e, errorMsg);
                        getView().consultFail(errorMsg);
                    } else {
                        getView().consultFail(errorMsg);
                    }

                }
            }
        });
    }
}
