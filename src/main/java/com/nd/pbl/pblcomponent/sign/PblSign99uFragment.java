/*
 * Runs the sign-in screen: a calendar, an optional info list and an optional bottom image, all
 * filled from one sign data request made in loadData. The calendar reports month changes, sign
 * button taps and day taps back to this fragment. A month change fetches that month's data, and a
 * sign tap in status "0" sends a doSign event. A tap on a past day marked for resign asks for
 * confirmation before sending a doSignFill event. Each successful sign or resign reloads the data,
 * then either toasts a reward text or plays the calendar's sign animation.
 */
package com.nd.pbl.pblcomponent.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.nd.pbl.pblcomponent.sign.widget.CalendarItemView;
import com.nd.pbl.pblcomponent.sign.widget.CalendarView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 99u签到界面
 */
public class PblSign99uFragment extends BaseFragment implements CalendarView.OnMonthChangeListener, CalendarView.OnSignClickListener, CalendarItemView.OnDateClickListener {
    private CalendarView calendarView;
    private ImageView infoListLine;
    private LinearLayout infoList;
    private ImageView bottomImageLine;
    private ImageView bottomImage;
    /**
     * Set from the auto_sign property and cleared after the first automatic sign; stays false when
     * no LifeComponent instance exists.
     */
    private boolean signOnFinish;
    /**
     * True while a resign confirmation dialog is open, so repeated taps don't stack dialogs.
     */
    private boolean resignLock = false;
    /**
     * Latest full sign data; onDateClick reads its resign message.
     */
    private SignMonth99uInfo info;

    public PblSign99uFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_sign_99u_activity;
    }

    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {
        calendarView = (CalendarView) findView(R.id.calendarView);
        infoListLine = (ImageView) findView(R.id.infoListLine);
        infoList = (LinearLayout) findView(R.id.infoList);
        bottomImageLine = (ImageView) findView(R.id.bottomImageLine);
        bottomImage = (ImageView) findView(R.id.bottomImage);

        if (LifeComponent.instance() != null) {
            // Passes true as the default for auto_sign.
            signOnFinish = LifeComponent.instance().getPropertyBool(getActivity().getIntent(), "auto_sign", true);
        }

        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnSignClickListener(this);
        calendarView.setOnDateClickListener(this);

        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        SignCmd.getSignData(weakWrap(new StarCallBack<SignMonth99uInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if (result != null) {
                    PblSign99uFragment.this.info = result;

                    // Uses the server's today when it parses, else the device clock.
                    // Calendar.MONTH is zero-based, so adding 1 gives a 1-based month: March's 2
                    // becomes 3.
                    int[] ymd = result.parseToday();
                    final int year;
                    final int month;
                    if (ymd != null) {
                        year = ymd[0];
                        month = ymd[1];
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());

                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                    }

                    // The month is shown first, then filled with this response's days.
                    calendarView.setMonth(year, month);
                    calendarView.setMonthData(year, month, result);

                    setInfoListModule(result.getInfoList());
                    setBackgroundModule(result.getBackground());

                    // Cleared before signing because a successful sign calls loadData again. Left
                    // set, every reload would call onSignClick again.
                    if (signOnFinish) {
                        signOnFinish = false;
                        onSignClick(result.getSigns());
                    }
                }
            }
        }));
    }

    /**
     * 设置信息列表模块
     *
     * @param info 信息
     */
    private void setInfoListModule(SignModule.InfoList[] info) {
        // A null or empty list hides both the list and its separator line.
        if (info != null && info.length > 0) {
            infoListLine.setVisibility(View.VISIBLE);
            infoList.setVisibility(View.VISIBLE);
            LinearList.init(infoList, info, R.layout.starapp_life_sign_info_list_item_view, ViewHolder.class, null);
        } else {
            infoListLine.setVisibility(View.GONE);
            infoList.setVisibility(View.GONE);
        }
    }

    /**
     * 设置背景模块
     *
     * @param info 背景信息
     */
    private void setBackgroundModule(SignModule.Background info) {
        // The image is loaded at the screen's pixel width; with no URL, the image and its line are
        // hidden.
        if (info != null && !TextUtils.isEmpty(info.getUrl())) {
            bottomImageLine.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.VISIBLE);
            GlideImageLoader.with(PblSign99uFragment.this)
                    .loadImage(info.getUrl(),
                            ImagePreProcessUtils.getWidthPixels(getContext()), bottomImage);
        } else {
            bottomImageLine.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMonthChange(final int year, final int month) {
        // year and month are captured so the reply fills the month that was asked for, even if the
        // user has moved on.
        SignCmd.getSignMonthData(weakWrap(new StarCallBack<SignMonth99uInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if (result != null) {
                    calendarView.setMonthData(year, month, result);
                }
            }
        }), year, month);
    }

    @Override
    public void onSignClick(final SignMonthInfo.Signs signs) {
        // Only status "0" sends a sign event; null signs or any other status does nothing.
        if (signs != null && "0".equals(signs.getStatus())) {
            SettingCmd.pblDoEvent(weakWrap(new StarCallBack<HashMap>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(HashMap result) {
                    // Reloads the calendar and fires the app event that asks the float view to
                    // refresh.
                    loadData();
                    AppFactory.instance().triggerEvent(getContext(), "event_pblcomponent_refresh_float_view", null);

                    String txt = null;
                    // A reward text is used only when result.result is a map with a reward_desc
                    // and a mode that is absent, empty or "text".
                    if (result != null && result.get("result") instanceof Map) {
                        Map res = (Map) result.get("result");
                        if (res.get("reward_desc") != null &&
                                (res.get("mode") == null || "".equals(res.get("mode")) || "text".equals(res.get("mode")))) {
                            txt = res.get("reward_desc").toString();
                        }
                    }

                    if (!TextUtils.isEmpty(txt)) {
                        ToastUtil.show(txt);
                    } else {
                        int date = 0;
                        // The date is parsed only when it is exactly eight digits; otherwise 0 is
                        // passed to startSignAnim.
                        if (signs.getDate() != null && signs.getDate().matches("\\d{8}")) {
                            date = Integer.parseInt(signs.getDate());
                        }

                        // The animations run only when no reward text was toasted.
                        calendarView.startSignButtonAnim(signs);
                        calendarView.startSignAnim(date);
                    }
                }
            }), "doSign");
        }
    }

    @Override
    public void onDateClick(final int year, final int month, final int day, CalendarItemView.DateType type, final SignMonthInfo.CalendarDay data) {
        switch (type) {
            // Only taps on days before today are handled; other date types are ignored.
            case OTHER_DAY_BEFORE_TODAY:
                // Needs a day marked "resign", loaded data and a non-empty resign message before
                // the dialog is shown.
                if (data != null && "resign".equals(data.getStatus()) && info != null && !TextUtils.isEmpty(info.getResignMsg())) {
                    if (!resignLock) {
                        resignLock = true;

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage(info.getResignMsg());
                        builder.setPositiveButton(R.string.starapp_life_agree, new DialogInterface.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onReSignClick(year, month, day, data);
                            }
                        });
                        builder.setNegativeButton(R.string.starapp_life_cancel, null);
                        final Dialog dialog = builder.create();
                        // Released on any dismissal (agree, cancel or back), so the next tap can
                        // open a new dialog.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                resignLock = false;
                            }
                        });
                        dialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 补签
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param data  数据
     */
    private void onReSignClick(final int year, final int month, int day, final SignMonthInfo.CalendarDay data) {
        // Packs the date as a yyyymmdd integer: month 3, day 7 adds 307 to year*10000.
        final int date = year * 10000 + month * 100 + day;
        Map<String, Object> params = new HashMap<>();
        params.put("signFillDate", date);

        SettingCmd.pblDoEvent(weakWrap(new StarCallBack<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(HashMap result) {
                // Same reward handling as onSignClick, but without the float view refresh event.
                // With no reward text, only the resigned day animates.
                loadData();
                String txt = null;
                if (result != null && result.get("result") instanceof Map) {
                    Map res = (Map) result.get("result");
                    if (res.get("reward_desc") != null &&
                            (res.get("mode") == null || "".equals(res.get("mode")) || "text".equals(res.get("mode")))) {
                        txt = res.get("reward_desc").toString();
                    }
                }

                if (!TextUtils.isEmpty(txt)) {
                    ToastUtil.show(txt);
                } else {
                    calendarView.startSignAnim(date);
                }
            }
        }), "doSignFill", params);
    }

    /**
     * Binds one row of the info list. onDataChange uses the views stored by onCreateView, so it
     * relies on that call coming first.
     */
    public static class ViewHolder implements LinearList.ViewHolder<SignModule.InfoList> {
        private ImageView image;
        private TextView text;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCreateView(int i, View view, ViewGroup viewGroup) {
            // The first row hides its line view.
            if (i == 0) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }

            image = (ImageView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
        }

        @Override
        public void onDataChange(int i, View view, ViewGroup viewGroup, SignModule.InfoList infoList) {
            // With no icon, the bitmap is cleared but the view's visibility is left as it was.
            if (!TextUtils.isEmpty(infoList.getIcon())) {
                image.setVisibility(View.VISIBLE);
                GlideImageLoader.with(image.getContext())
                        .loadImage(infoList.getIcon(),
                                DisplayUtil.dip2px(image.getContext(), 26), image);
            } else {
                image.setImageBitmap(null);
            }

            if (!TextUtils.isEmpty(infoList.getText())) {
                // Row text is rendered as HTML.
                text.setText(Html.fromHtml(infoList.getText()));
            } else {
                text.setText("");
            }
        }
    }
}
