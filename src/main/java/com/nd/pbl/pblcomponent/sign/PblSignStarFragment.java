/*
 * Hosts the sign-in calendar screen. afterCreate places a SignStarFragment in the fragment
 * container, reads the auto_sign flag and registers this class as the calendar's month, sign and
 * date listener. Each onResume calls loadData, which refreshes the child fragment and fetches the
 * current month's data. That data is stored in info, fills the calendar and the info list, and may
 * trigger a single automatic sign-in. Signing ("doSign") and filling in a missed day
 * ("doSignFill") both go through SettingCmd.pblDoEvent. On success each reloads, then shows either
 * a reward text toast or a calendar animation.
 */
package com.nd.pbl.pblcomponent.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignModule;
import com.nd.pbl.pblcomponent.sign.domain.SignMonth99uInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.pbl.pblcomponent.sign.fragment.SignStarFragment;
import com.nd.pbl.pblcomponent.sign.widget.CalendarItemView;
import com.nd.pbl.pblcomponent.sign.widget.CalendarView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PblSignStarFragment extends BaseFragment implements CalendarView.OnMonthChangeListener, CalendarView.OnSignClickListener, CalendarItemView.OnDateClickListener {

    private CalendarView calendarView;
    private SignStarFragment fragment;
    private ImageView infoListLine;
    private LinearLayout infoList;

    /**
     * Holds the latest current-month result and stays null until the first load. openResignDialog
     * reads its resign message from here.
     */
    private SignMonth99uInfo info;
    /**
     * Ensures calendarView.setMonth runs only on the first successful load, so later reloads do
     * not move the calendar back to today's month.
     */
    private boolean monthIsSet;
    /**
     * Stays false when LifeComponent.instance() is null. Otherwise it starts from the auto_sign
     * property, which defaults to true, and is cleared after the first automatic sign.
     */
    private boolean signOnFinish;
    /**
     * Set while a resign dialog is open, so further date taps cannot stack a second dialog.
     */
    private boolean resignLock = false;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_sign_star_activity;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        calendarView = findView(R.id.calendarView);
        infoListLine = findView(R.id.infoListLine);
        infoList = findView(R.id.infoList);

        // Uses the activity's fragment manager, so the embedded fragment is added at activity
        // level in the R.id.fragment container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragment = new SignStarFragment();
        transaction.replace(R.id.fragment, fragment).commit();

        if (LifeComponent.instance() != null) {
            signOnFinish = LifeComponent.instance().getPropertyBool(getActivity().getIntent(), "auto_sign", true);
        }

        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnSignClickListener(this);
        calendarView.setOnDateClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only once after creation.
        loadData();
    }

    public void loadData() {
        fragment.loadData();
        SignCmd.getSignData(weakWrap(new StarCallBack<SignMonth99uInfo>() {
            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if (result != null) {
                    info = result;

                    int year;
                    int month;

                    // The server's date is preferred. The device clock is the fallback, and
                    // Calendar.MONTH counts from zero, so March gives 2 and the +1 turns it into 3
                    // to match the one-based month.
                    int[] today = result.parseToday();
                    if (today != null) {
                        year = today[0];
                        month = today[1];
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                    }

                    if (!monthIsSet) {
                        monthIsSet = true;
                        calendarView.setMonth(year, month);
                    }
                    calendarView.setMonthData(year, month, result);

                    setInfoListModule(result.getInfoList());

                    // Sign in automatically once, on the first load
                    if (signOnFinish) {
                        signOnFinish = false;
                        // The automatic sign goes through the same status check as a tap, so it
                        // only calls the server when today's status is "0".
                        onSignClick(result.getSigns());
                    }
                }
            }
        }));
    }

    @Override
    public void onMonthChange(final int year, final int month) {
        // year and month are passed on as the calendar reports them. A null result leaves the
        // displayed month data as it was.
        SignCmd.getSignMonthData(weakWrap(new StarCallBack<SignMonth99uInfo>() {
            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if (result != null) {
                    calendarView.setMonthData(year, month, result);
                }
            }
        }), year, month);
    }

    private void setInfoListModule(SignModule.InfoList[] infoLists) {
        if (infoLists != null && infoLists.length > 0) {
            infoListLine.setVisibility(View.VISIBLE);
            infoList.setVisibility(View.VISIBLE);
            LinearList.init(infoList, infoLists, R.layout.starapp_life_sign_info_list_item_view, ViewHolder.class, null);
        } else {
            infoListLine.setVisibility(View.GONE);
            infoList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignClick(final SignMonthInfo.Signs input) {
        // Only status "0" starts a sign request. Any other status, or a null input, makes the tap
        // do nothing.
        if (input != null && "0".equals(input.getStatus())) {
            SettingCmd.pblDoEvent(weakWrap(new StarCallBack<HashMap>() {
                @Override
                public void onSuccess(HashMap result) {
                    // Reloading after success cannot repeat the automatic sign, because
                    // signOnFinish was cleared before the first call.
                    loadData();

                    AppFactory.instance().triggerEvent(getContext(), "event_pblcomponent_refresh_float_view", null);

                    String reward_desc = null;
                    if (result != null && result.get("result") instanceof Map) {
                        Map map = (Map) result.get("result");
                        if (map.get("reward_desc") != null) {
                            // Reward text is taken only when mode is null, empty or "text". Any
                            // other mode falls through to the animation branch.
                            if (map.get("mode") == null || "".equals(map.get("mode")) || "text".equals(map.get("mode")))
                                reward_desc = map.get("reward_desc").toString();
                        }
                    }
                    if (!TextUtils.isEmpty(reward_desc)) {
                        ToastUtil.show(reward_desc);
                    } else {
                        int date = 0;
                        // The date is parsed only when it is exactly eight digits. Any other value
                        // sends 0 to startSignAnim.
                        if (input.getDate() != null && input.getDate().matches("\\d{8}"))
                            date = Integer.parseInt(input.getDate());
                        calendarView.startSignButtonAnim(input);
                        calendarView.startSignAnim(date);
                    }
                }
            }), "doSign");
        }
    }

    @Override
    public void onDateClick(int year, int month, int day, CalendarItemView.DateType dateType, SignMonthInfo.CalendarDay input) {
        // Only past days whose status is "resign" open anything. Today and future days are
        // ignored.
        switch (dateType) {
            case TODAY:
                break;
            case OTHER_DAY_BEFORE_TODAY:
                if (input != null && "resign".equals(input.getStatus())) {
                    openResignDialog(year, month, day, input);
                }
                break;
            case OTHER_DAY_AFTER_TODAY:
                break;
        }
    }

    private void openResignDialog(final int year, final int month, final int day, final SignMonthInfo.CalendarDay input) {
        // Needs the first load to have stored info with a non-empty resign message, and no dialog
        // already open. Without these the tap is silently ignored.
        if (info != null && !TextUtils.isEmpty(info.getResignMsg()) && !resignLock) {
            resignLock = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(info.getResignMsg());
            builder.setPositiveButton(R.string.starapp_life_agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                    onReSignClick(year, month, day, input);
                }
            });
            builder.setNegativeButton(R.string.starapp_life_cancel, null);

            Dialog dialog = builder.create();
            // The lock is cleared on dismissal, so agreeing, cancelling or leaving the dialog any
            // other way each allow the next dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    resignLock = false;
                }
            });
            dialog.show();
        }
    }

    private void onReSignClick(final int year, final int month, final int day, SignMonthInfo.CalendarDay input) {
        // Date as yyyyMMdd
        final int date = year * 10000 + month * 100 + day;
        Map<String, Object> map = new HashMap<>();
        map.put("signFillDate", date);
        SettingCmd.pblDoEvent(weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                loadData();

                String reward_desc = null;
                if (result != null && result.get("result") instanceof Map) {
                    Map map = (Map) result.get("result");
                    if (map.get("reward_desc") != null) {
                        if (map.get("mode") == null || "".equals(map.get("mode")) || "text".equals(map.get("mode")))
                            reward_desc = map.get("reward_desc").toString();
                    }
                }
                if (!TextUtils.isEmpty(reward_desc)) {
                    ToastUtil.show(reward_desc);
                } else {
                    // Unlike a normal sign-in, this path plays only the day animation. It neither
                    // animates the sign button nor fires the float-view refresh event.
                    calendarView.startSignAnim(date);
                }
            }
        }), "doSignFill", map);
    }

    /**
     * Row binder for the info list. The image and text fields are set in onCreateView and read in
     * onDataChange, so onDataChange relies on onCreateView having run for the same row.
     */
    public static class ViewHolder implements LinearList.ViewHolder<SignModule.InfoList> {
        private ImageView image;
        private TextView text;

        @Override
        public void onCreateView(int index, View view, ViewGroup viewGroup) {
            if (index == 0) {
                // The first row hides its divider line, so lines appear only between rows.
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            image = (ImageView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup viewGroup, SignModule.InfoList data) {
            if (!TextUtils.isEmpty(data.getIcon())) {
                image.setVisibility(View.VISIBLE);
                GlideImageLoader.with(image.getContext()).
                        loadImage(data.getIcon(), DisplayUtil.dip2px(image.getContext(), 26), image);
            } else {
                // An empty icon clears the bitmap but does not change the view's visibility.
                image.setImageBitmap(null);
            }
            if (!TextUtils.isEmpty(data.getText())) {
                // Row text is rendered as HTML markup rather than shown as plain text.
                text.setText(Html.fromHtml(data.getText()));
            } else {
                text.setText("");
            }
        }
    }
}
