/*
 * End-of-live summary dialog showing peak online count, watch count and comment count, each with a
 * spinner until its value is ready. The caller gives starting counts and a broadcast id. onCreate
 * binds the custom layout and starts two requests in order: peak members, then final members. Each
 * server number replaces its starting count only when it is larger. On success or on any error the
 * three values are written and the spinners hidden. The dialog cannot be cancelled; its one button
 * calls the listener's onFinish.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.mlivepush.dao.GetLiveFinalHighMemberDao;
import com.nd.sdp.livepush.core.mlivepush.dao.GetLiveFinalMemberDao;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.OnlineMemberResp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushExit4AccountDialog extends MaterialDialog {

    private IClickListener listener;

    /**
     * The caller's starting counts act as floors: a server value only raises them.
     */
    private int defaultHigh = 0;
    private int defaultWatch = 0;
    private int totalComment = 0;
    private String bid;

    private TextView tvTotalHigh;
    private ProgressBar pbTotalHigh;
    private TextView tvTotalWatch;
    private ProgressBar pbTotalWatch;
    private TextView tvTotalComment;
    private ProgressBar pbTotalComment;

    private int titleRes;

    /**
     * Both the threshold and the divisor for the ten-thousand format: 25000 is shown via
     * sl_push_dialog_text_total_wan with 2.5, while exactly 10000 is not above it and stays
     * "10000".
     */
    private final float wan = 10000.00f;

    /**
     * Only values are stored here; the views can be looked up only after onCreate has built the
     * custom layout.
     */
    protected PushExit4AccountDialog(MaterialDialog.Builder builder, @StringRes int titleRes, String bid, int defaultHigh, int defaultWatch, int totalComment) {
        super(builder);
        this.bid = bid;
        this.defaultHigh = defaultHigh;
        this.defaultWatch = defaultWatch;
        this.totalComment =totalComment;
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvTotalHigh = (TextView)findViewById(R.id.tv_total_high);
        pbTotalHigh = (ProgressBar)findViewById(R.id.pb_total_high);
        tvTotalWatch = (TextView)findViewById(R.id.tv_total_watch);
        pbTotalWatch = (ProgressBar)findViewById(R.id.pb_total_watch);
        tvTotalComment = (TextView)findViewById(R.id.tv_total_comment);
        pbTotalComment = (ProgressBar)findViewById(R.id.pb_total_comment);
        ((TextView)findViewById(R.id.title)).setText(titleRes);
        // The fetch starts after the views are bound, because its callbacks write to them.
        getServerData();
    }


    private void getServerData() {
        // Requests run one after another: the peak request's result is applied first, then flatMap
        // switches to the final-member request, so the subscriber only ever sees the second
        // response.
        new GetLiveFinalHighMemberDao(bid)
                .getObservable(null)
                .flatMap(new Func1<OnlineMemberResp, Observable<OnlineMemberResp>>() {
                             @Override
                             public Observable<OnlineMemberResp> call(OnlineMemberResp onlineMemberResp) {
                                 int realOnlineMember = onlineMemberResp.getRealNum();
                                 // Keeps the larger value, for example starting 120 and server 95
                                 // stays 120, starting 80 and server 95 becomes 95. This runs on
                                 // the io thread, before the main-thread subscriber reads it.
                                 if (realOnlineMember > defaultHigh) {
                                     defaultHigh = realOnlineMember;
                                 }
                                 return new GetLiveFinalMemberDao(bid)
                                         .getObservable(null);
                             }
                         })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnlineMemberResp>() {
                                     @Override
                                     public void call(OnlineMemberResp onlineMemberResp) {
                                         int onlineMember = onlineMemberResp.getRealNum();
                                         if (onlineMember > defaultWatch) {
                                             defaultWatch = onlineMember;
                                         }
                                         setValue();
                                         dismissPb();
                                     }
                                 }, new Action1<Throwable>() {
                                     @Override
                                     public void call(Throwable throwable) {
                                         // If either request fails, whatever counts exist are
                                         // shown: the starting values, plus a raised peak if the
                                         // first request succeeded.
                                         setValue();
                                         dismissPb();
                                     }
                                 }
                );
    }

    private void setValue() {
        String s;
        // Each of the three counts is formatted the same way: above 10000 it goes through the
        // ten-thousand format, otherwise it is shown as the plain integer.
        if (defaultHigh > wan) {
            s = String.format(getContext().getString(R.string.sl_push_dialog_text_total_wan), defaultHigh / wan);
        } else {
            s = String.valueOf(defaultHigh);
        }
        tvTotalHigh.setText(TextUtils.isEmpty(s) ? "0" : s);

        if (defaultWatch > wan) {
            s = String.format(getContext().getString(R.string.sl_push_dialog_text_total_wan), defaultWatch / wan);
        } else {
            s = String.valueOf(defaultWatch);
        }
        tvTotalWatch.setText(TextUtils.isEmpty(s) ? "0" : s);

        if (totalComment > wan) {
            s = String.format(getContext().getString(R.string.sl_push_dialog_text_total_wan), totalComment / wan);
        } else {
            s = String.valueOf(totalComment);
        }
        tvTotalComment.setText(TextUtils.isEmpty(s) ? "0" : s);
    }

    /**
     * Called on both outcomes, so spinners never stay up after the requests end.
     */
    private void dismissPb() {
        pbTotalHigh.setVisibility(View.GONE);
        pbTotalWatch.setVisibility(View.GONE);
        pbTotalComment.setVisibility(View.GONE);
    }


    public static PushExit4AccountDialog newInstance(Context context, @StringRes int titleRes, String bid, int defaultHigh, int defaultWatch, int totalComment) {
        MaterialDialog.Builder builder = initDialogBuilder(context);
        return new PushExit4AccountDialog(builder, titleRes, bid, defaultHigh, defaultWatch, totalComment);
    }

    private static MaterialDialog.Builder initDialogBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        final View view = LayoutInflater.from(context).inflate(R.layout.sl_mpush_dialog_exit_account,null);
        // The summary layout is the dialog body; the true argument asks the library to wrap it in
        // a scroll view.
        builder.customView(view, true);
        // Not cancelable, so the positive button is the only way to close it and trigger onFinish.
        builder.cancelable(false);
        builder.positiveText(context.getResources().getString(R.string.live_push_common_confirm));
        builder.positiveColor(ContextCompat.getColor(context, R.color.live_push_common_confirm_color));
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cast back to this class so the press reaches its listener through callResult.
                if (dialog instanceof PushExit4AccountDialog) {
                    PushExit4AccountDialog dia = (PushExit4AccountDialog) dialog;
                    dia.callResult();
                }

            }
        });
        return builder;
    }

    public void callResult(){
        if(listener != null){
            listener.onFinish();
        }
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    public interface IClickListener{
        void onFinish();
    }

}
