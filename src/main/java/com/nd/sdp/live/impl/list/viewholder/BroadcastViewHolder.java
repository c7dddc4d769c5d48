/*
 * Binds one live broadcast to a list row and handles taps on the row and on its subscribe button.
 * bindData picks a status badge by comparing the broadcast's begin time with the server time given
 * at construction. It also builds a viewer-count text from org-wide and per-room limits, and fills
 * in the title, time, creator and banner. It stores the broadcast for onClick to read, so bindData
 * must run before any click. A subscribe tap sends a toggle request on an IO thread, updates the
 * label on the main thread and reports the new state through the OnClickWork listener.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.dao.AppointBroadcastWithJudgeDao;
import com.nd.sdp.live.core.list.dao.resp.AppointBroadcastResp;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.list.widget.SubscribeBroadcastToast;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Callback supplied by the list's owner; onSubscribeClick is called only after the toggle
     * request returns a non-null response, with the broadcast id and the state in that response.
     */
    public interface OnClickWork {
        void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast);
        void onSubscribeClick(int bid, boolean subscribeState);
    }

    /**
     * Server clock in milliseconds, used as the current time for the end and not-yet-started
     * checks in bindData; it is public, so a reassignment takes effect on the next bindData.
     */
    public long serverTime = 0;

    public TextView mTvViewNum;
    public TextView mTvTitle;
    public TextView mTvStatus;
    public ImageView mImageView;
    public TextView mTvTime;
    public TextView mTvCreater;
    public TextView mTvSubscribe;
    private OnClickWork clickWork;
    private VideoLiveBroadcast mVideoLiveBroadcast;
    /**
     * Created on the first subscribe tap and reused for later taps on this holder.
     */
    private AppointBroadcastWithJudgeDao mAppointBroadcastWithJudgeDao;

    public BroadcastViewHolder(View itemView, long serverTime, OnClickWork clickWork) {
        super(itemView);
        mTvViewNum = ((TextView) itemView.findViewById(R.id.tvViewNum));
        mTvTitle = ((TextView) itemView.findViewById(R.id.tvTitle));
        mTvStatus = ((TextView) itemView.findViewById(R.id.tvStatus));
        mImageView = ((ImageView) itemView.findViewById(R.id.ivBroadcast));
        mTvTime = ((TextView) itemView.findViewById(R.id.tvTime));
        mTvCreater = ((TextView) itemView.findViewById(R.id.tvCreater));
        mTvSubscribe = ((TextView) itemView.findViewById(R.id.btn_subscribe));
        this.serverTime = serverTime;
        this.clickWork = clickWork;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only swaps the label text; the button's visibility is decided separately in bindData.
     */
    private void setSubscribeUI(boolean subscribeState) {
        if (subscribeState) {
            mTvSubscribe.setText(R.string.live_list_subscribed);
        } else {
            mTvSubscribe.setText(R.string.live_list_subscribe);
        }
    }

    public void bindData(VideoLiveBroadcast vlb) {
        mVideoLiveBroadcast = vlb;
        long vlbEndTime = 0;
        try {

            // A broadcast counts as ended 24 hours (86400000 ms) after its begin time. If parsing
            // fails the end time stays 0, so any non-negative serverTime marks the row as ended.
            vlbEndTime = TimeUtils.getMillis(vlb.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz") +
                                            86400000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Branches are tested in order, so the 24-hour expiry wins over the status flags; a
        // broadcast that began 25 hours before serverTime shows as ended even if it still reports
        // living.
        if (vlbEndTime <= serverTime) {
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_end);
            mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
        } else if (vlb.isUnShow()) {
            mTvSubscribe.setVisibility(View.VISIBLE);
            if (RbacFactory.CLOSE_APPOINT_LIVE) {
                mTvSubscribe.setVisibility(View.VISIBLE);
            } else {
                mTvSubscribe.setVisibility(View.INVISIBLE);
            }
            mTvStatus.setText(R.string.live_status_not_begin);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else if (vlb.isLiving()) {
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_broadcasting);
            mTvStatus.setBackgroundResource(R.drawable.live_status_broadcasting_bg);
        } else if (vlb.isPause()) {
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_pause);
            mTvStatus.setBackgroundResource(R.drawable.live_status_pause_bg);
        } else if (vlb.isDebuging()) {
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_debug);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else {
            // Unknown status: the badge text is cleared, but the background set by an earlier bind
            // of this recycled row is left as it was.
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText("");
        }

        setSubscribeUI(vlb.isSubscribe());
        // The same listener serves both the button and the row, and onClick tells them apart by
        // view id.
        mTvSubscribe.setOnClickListener(this);

        // Debugging broadcasts always use the debug watch limit; otherwise the block below also
        // selects it when serverTime is earlier than the scheduled slot start.
        boolean showPersonCount = vlb.isDebuging();
        if (!showPersonCount) {
            try {
                //开始时间之前按debug状态展示
                Calendar debugDate = Calendar.getInstance();
                Date beginDate = TimeUtils.stringToDate(vlb.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");

                debugDate.setTime(beginDate);
                if (beginDate != null) {
                    // Slots 0, 1 and 2 move the begin day's clock to the org's all-day, morning or
                    // afternoon start hour, with smaller fields zeroed; any other slot keeps the
                    // parsed begin time. Calendar.getInstance uses the device's default time zone,
                    // so the hour is local. Example: slot 1 with AM_BEGIN 8 gives 08:00:00.000 on
                    // the begin date.
                    if (vlb.getSlot_time() == 0) {
                        debugDate.set(Calendar.HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.ALL_BEGIN);
                        debugDate.set(Calendar.MINUTE, 0);
                        debugDate.set(Calendar.SECOND, 0);
                        debugDate.set(Calendar.MILLISECOND, 0);
                    }
                    if (vlb.getSlot_time() == 1) {
                        debugDate.set(Calendar.HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.AM_BEGIN);
                        debugDate.set(Calendar.MINUTE, 0);
                        debugDate.set(Calendar.SECOND, 0);
                        debugDate.set(Calendar.MILLISECOND, 0);
                    }
                    if (vlb.getSlot_time() == 2) {
                        debugDate.set(Calendar.HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.PM_BEGIN);
                        debugDate.set(Calendar.MINUTE, 0);
                        debugDate.set(Calendar.SECOND, 0);
                        debugDate.set(Calendar.MILLISECOND, 0);
                    }
                    if (serverTime < debugDate.getTimeInMillis()) {
                        showPersonCount = true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception is only logged, which leaves showPersonCount false.
                e.printStackTrace();
            }
        }

        String viewCount;
        // For a current count of 12: an org limit of -1 gives "12"; a room limit of -1 or 0 gives
        // "12/" plus the unlimited text; otherwise a debug or not-yet-started room shows the org
        // debug limit (for example "12/50", or unlimited when that limit is -1), and any other
        // room shows its own limit, for example "12/200".
        if (GetOrgConfigDao.OrgConfig.LIVE_LIMIT == -1) {
            //全局配置如果是不限制只显示观看人数
            viewCount = "" + vlb.getNum();
        } else if (vlb.getWatch_limit() == -1 || vlb.getWatch_limit() == 0) {
            //直播间设置不限制显示/不限制
            viewCount = vlb.getNum() + "/" +
                                itemView.getContext().getResources().getString(R.string.live_watch_unlimit);
        } else {
            if (showPersonCount) {
                //如果该直播间为debug或者尚未开始的展示
                if (GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT == -1) {
                    viewCount = vlb.getNum() + "/" +
                                        itemView.getContext().getResources().getString(R.string.live_watch_unlimit);
                } else {
                    viewCount = vlb.getNum() + "/" + GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT;
                }
            } else {
                viewCount = vlb.getNum() + "/" + vlb.getWatch_limit();
            }
        }
        mTvViewNum.setText(viewCount);
        mTvTitle.setText(vlb.getName());
        try {
            mTvTime.setText(vlb.getBeginTime());
            AppDebugUtils.logd(this.getClass().getSimpleName(), "->" + vlb.getBeginTime());
        } catch (ParseException e) {
            // If the begin time cannot be formatted, the field shows the friendly form of the
            // current time plus 90000000 ms (25 hours).
            mTvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis() + 90000000L));
        }
        // With no presenter set, the owner's name is looked up by id. The field is cleared first,
        // so on error a recycled row shows no creator rather than the previous one.
        if (TextUtils.isEmpty(vlb.getPresenter())) {
            mTvCreater.setText("");
            NameCache.instance.getUserNameObservable(vlb.getOwner_id()).subscribe(new Action1<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(String s) {
                    mTvCreater.setText(s);
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                }
            });
        } else {
            mTvCreater.setText(vlb.getPresenter());
        }
        SmartLiveSDPManager.displayImage(mImageView, vlb.getBannerPath());
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // With no listener set, neither row taps nor subscribe taps do anything.
        if (clickWork != null) {
            if (v.getId() == R.id.btn_subscribe) {
                //防止多次点击
                v.setEnabled(false);
                if (mAppointBroadcastWithJudgeDao == null) {
                    mAppointBroadcastWithJudgeDao = new AppointBroadcastWithJudgeDao();
                }

                // The state before the tap is captured once; it goes to the request with the
                // broadcast id as a string, and it also sets the wording of the unreachable toast
                // when the response is null.
                final boolean isSubscribe = mVideoLiveBroadcast.isSubscribe();
                mAppointBroadcastWithJudgeDao.getObservable(String.valueOf(mVideoLiveBroadcast.getBid()), isSubscribe)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AppointBroadcastResp>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(AppointBroadcastResp appointBroadcastResp) {
                                // A null response leaves the label unchanged and does not notify
                                // the listener; the button is re-enabled on both paths.
                                if (appointBroadcastResp != null) {
                                    // This holder does not update mVideoLiveBroadcast's subscribe
                                    // flag itself; the listener is what receives the new state.
                                    setSubscribeUI(appointBroadcastResp.getStatus());
                                    //动作完成之后通知一次
                                    clickWork.
                                            onSubscribeClick(mVideoLiveBroadcast.getBid(), appointBroadcastResp.getStatus());
                                    if (appointBroadcastResp.getStatus()) {
                                        SubscribeBroadcastToast.makeSubscribeSuccessShow(v.getContext());
                                    } else {
                                        SubscribeBroadcastToast.makeSubscribeCancelShow(v.getContext());
                                    }
                                } else {
                                    SubscribeBroadcastToast.makeSubscribeUnreachShow(v.getContext(),
                                                    isSubscribe);
                                }
                                v.setEnabled(true);
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                // On failure the label keeps its old text, and the button is
                                // re-enabled so the user can retry.
                                v.setEnabled(true);
                                SubscribeBroadcastToast.makeSubscribeFailShow(v.getContext());
                            }
                        });
            } else {
                // Any view other than the subscribe button, in practice the row itself, is
                // reported together with the bound broadcast.
                clickWork.onItemClick(v, mVideoLiveBroadcast);
            }
        }
    }
}
