/*
 * Lists microblogs in a single page of up to 100, lets the user pick one to mark as best for a
 * period, and then submits that choice. newInstance packs the scope, time range and best type into
 * the arguments, initParams reads them back, and prepareTaskParam turns them into query parameters
 * for the base list task. When a load finishes, onTaskFinished finds any microblog already marked
 * best, preselects it in the selectable adapter and tells the hosting activity through
 * OnBestStateListener. createTaskParam checks that something is selected and calls setBest, which
 * posts the choice off the main thread and closes the activity on success.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.GetMicroblogListTask;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.adapter.SelectableMicroblogAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.List;
import java.util.Map;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.SocialCommonToastUtil;
import utils.SocialErrorMsgHelper;

public class BestSignMicroblogListFragment extends BaseMicroblogListFragment {
    private String scopeType;
    private String scopeId;
    private String startTime;
    private String endTime;
    /**
     * 1 adds the week_best flag, looks for a "month" marker and asks for confirmation; any other
     * value looks for a "week" marker, and 0 submits without confirmation.
     */
    private int signBestType;

    /**
     * Typed reference to the adapter built in createAdapter, used for reading and setting the
     * selection.
     */
    private SelectableMicroblogAdapter adapter2;

    public BestSignMicroblogListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void prepareTaskParam(MicroblogListParam taskParam) {
        taskParam.extraParam = WeiboConfig.getCurrentUid();
        // One page of 100; onTaskFinished turns paging off, so no second page is requested.
        taskParam.pageSize = 100;
        taskParam.params = new ArrayMap<>(5);
        taskParam.params.put("start_time", startTime);
        taskParam.params.put("end_time", endTime);
        taskParam.params.put("scope_type", scopeType);
        taskParam.params.put("scope_id", scopeId);
        //设置 周最佳 的参数
        if (signBestType == 1) {
            final Map<String, String> params = new ArrayMap<>();
            params.put("week_best", "1");
            // The extra map is nested under "params" instead of being merged into the top-level
            // keys.
            taskParam.params.put("params", params);
        }
    }

    public static BestSignMicroblogListFragment newInstance(String scopeType, String scopeId, String startTime,
                                                            String endTime, int signBestType) {
        Bundle bundle = new Bundle();
        // The list config goes under "ListFragmentParam"; the other keys must match the ones read
        // in initParams.
        bundle.putSerializable("ListFragmentParam",
                ListFragmentParam.createBestSignParam(ViewConfig.createBestSignListConfig()));

        bundle.putString("scope_id", scopeId);
        bundle.putString("scope_type", scopeType);
        bundle.putString("start_time", startTime);
        bundle.putString("end_time", endTime);
        bundle.putInt("sign_best_type", signBestType);
        BestSignMicroblogListFragment fragment = new BestSignMicroblogListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);

        Bundle args = getArguments();
        scopeType = args.getString("scope_type");
        scopeId = args.getString("scope_id");
        startTime = args.getString("start_time");
        endTime = args.getString("end_time");
        signBestType = args.getInt("sign_best_type");
    }

    /**
     * Returns the id of the first microblog whose bestPeriod map holds a non-empty string under
     * the period key, or an empty string when none does or the list is null; for example, items
     * whose "week" entries are "" and "x" yield the second item's id.
     */
    private static String findBestMicroblogId(List<MicroblogInfoExt> microblogInfos, String perid) {
        String id = "";
        if (microblogInfos != null) {
            for (int i = 0, size = microblogInfos.size(); i < size; i++) {
                MicroblogInfoExt item = microblogInfos.get(i);
                Object value = null;
                if (item.getBestPeriod() != null) {
                    value = item.getBestPeriod().get(perid);
                }
                if (value instanceof String) {
                    if (!TextUtils.isEmpty((String) value)) {
                        id = item.getId();
                        break;
                    }
                }
            }
        }
        return id;
    }

    @Override
    protected void onTaskFinished(boolean isPullRefresh, GetMicroblogListTask task) {
        super.onTaskFinished(isPullRefresh, task);
        // Acts only when the task reports dismissDialog, a timeline came back and the activity
        // implements the listener.
        if (task.dismissDialog()) {
            if (task.getTimeline() != null && getActivity() instanceof OnBestStateListener) {
                int size = 0;
                if (task.getTimeline().getItems() != null) {
                    size = task.getTimeline().getItems().size();
                }
                String id = null;
                if (signBestType == 1) {//月最佳
                    id = findBestMicroblogId(task.getTimeline().getItems(), "month");
                } else {   //周最佳
                    id = findBestMicroblogId(task.getTimeline().getItems(), "week");
                }
                // For type 1, an existing best locks the selection, and the activity hears true
                // only when the list has items and none is marked yet; for other types it hears
                // true whenever the list has items.
                if (signBestType == 1) {
                    if (!TextUtils.isEmpty(id)) {
                        adapter2.setCanChange(false);
                    }
                    ((OnBestStateListener) getActivity()).onBestStateChanged(TextUtils.isEmpty(id) && size != 0);
                } else {
                    ((OnBestStateListener) getActivity()).onBestStateChanged(size != 0);
                }
                // Preselects the found id, or an empty string when none is marked.
                adapter2.setSelectedId(id);
                adapter2.setSignBestType(signBestType);
                // Stops paging after this single page.
                hasMore = false;
            }
        }
    }

    @Override
    protected MicroblogListAdapter createAdapter() {
        // Kept in adapter2 as well as returned, so the selection can be read later.
        adapter2 = new SelectableMicroblogAdapter(activity, param.viewConfig);
        return adapter2;
    }

    @Override
    protected List<MicroblogInfoExt> getLocalMicroblogs() {
        // Null means this list has no locally stored microblogs.
        return null;
    }

    public void createTaskParam() {
        // With no selection, only a prompt is shown and nothing is sent.
        if (adapter != null && TextUtils.isEmpty(adapter2.getSelectedId())) {
            SocialCommonToastUtil.display(getActivity(), R.string.weibo_please_choose_best);
        } else {
            // Type 0 submits at once; other types ask for confirmation first, and setBest runs
            // only on the positive button.
            if (signBestType == 0) {
                setBest();
            } else {
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.weibo_choose_best_tip)
                        .negativeText(R.string.weibo_cancel)
                        .positiveText(R.string.weibo_confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                setBest();
                            }
                        })
                        .build();
                dialog.show();
            }
        }
    }

    public void setBest() {
        final ProgressDialog dialog = WeiboViewUtils.createWaitDialog(getActivity());
        dialog.show();
        // The service call runs on an io thread and its result is delivered on the main thread,
        // where the dialog and the activity are touched.
        Single.create(new Single.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(SingleSubscriber<? super Object> singleSubscriber) {
                try {
                    singleSubscriber.onSuccess(MicroblogServiceFactory.INSTANCE.getMicroblogService()
                            .setBestMicroblog(adapter2.getSelectedId(), signBestType));
                } catch (DaoException e) {
                    // A DaoException is routed to onError; the wait dialog is dismissed on both
                    // paths.
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object value) {
                        dialog.dismiss();
                        SocialCommonToastUtil.display(getActivity(), R.string.weibo_choose_best_success);
                        // Success closes the hosting activity.
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        dialog.dismiss();
                        // Errors other than DaoException close the dialog without a message.
                        if (error instanceof DaoException) {
                            SocialErrorMsgHelper.toastDaoErrorMsg(getActivity(), (DaoException) error);
                        }
                    }
                });
    }

    //Activity需要实现
    public interface OnBestStateListener {
        /**
         * Receives the flag computed in onTaskFinished after each finished load.
         */
        void onBestStateChanged(boolean hasBest);
    }
}
