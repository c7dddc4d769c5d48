/*
 * Provides a collapsible panel of advanced vote options: single or multiple choice, and a deadline
 * picked in a dialog. The deadline is stored only as the text of deadlineText. It is either a
 * "yyyy-MM-dd HH:mm:ss" string or the default-deadline string that stands for
 * LongConstants.MAX_ID. setData writes it, the dialog buttons update it, and getDeadLine parses it
 * back. The choice mode is kept in isMultiChoice by the radio-group listener and read by
 * getVoteType.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.weiboui.LongConstants;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VoteEditAdvanceView extends LinearLayout {

    private View titleLayout;
    private View contentLayout;
    private ImageView arrowIcon;

    private View deadlineLayout;
    private TextView deadlineText;
    private RadioGroup adRadioGroup;
    private RadioButton adRadioBtn1;
    private RadioButton adRadioBtn2;

    /**
     * Built once in initViews and reused for each deadline edit. timePickerView is its content.
     */
    private MaterialDialog deadlineDialog;
    private TimePickerView timePickerView;

    private Context context;
    /**
     * Written only by the radio-group listener, so it reflects whichever radio button was last
     * checked.
     */
    private boolean isMultiChoice;

    public VoteEditAdvanceView(Context context) {
        super(context);
        init(context);
        // Never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VoteEditAdvanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * setDefaults must run after initViews, because setData needs the bound radio buttons and
     * deadline text. Checking a button there also fires the group listener registered in
     * initViews.
     */
    private void init(Context context){
        this.context = context;
        initViews();
        setDefaults();
    }

    private void initViews(){
        inflate(context, R.layout.weibo_vote_edit_advance_view, this);
        titleLayout = findViewById(R.id.title_layout);
        contentLayout = findViewById(R.id.content_layout);
        arrowIcon = (ImageView) findViewById(R.id.img_right_icon);

        deadlineText = (TextView) findViewById(R.id.deadline_text);
        deadlineLayout = findViewById(R.id.deadline_layout);
        adRadioGroup = (RadioGroup) findViewById(R.id.ad_radio_group);
        adRadioBtn1 = (RadioButton) findViewById(R.id.ad_radio_btn1);
        adRadioBtn2 = (RadioButton) findViewById(R.id.ad_radio_btn2);

        timePickerView = new TimePickerView(context);
        deadlineDialog =  new MaterialDialog.Builder(context)
                .customView(timePickerView, false)
                .positiveText(R.string.weibo_confirm)
                .neutralText(R.string.weibo_vote_deadline_default)
                .negativeText(R.string.weibo_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Milliseconds are zeroed so the time is compared to the current whole
                        // second. A pick equal to or earlier than that second is rejected with a
                        // toast, and the dialog stays open.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.MILLISECOND, 0);
                        long selectedTime = timePickerView.getTime();
                        if(selectedTime <= calendar.getTimeInMillis()){
                            ToastPopupUtils.showToast(context, R.string.weibo_vote_time_invalidate_hit);
                        }else{
                            setDeadlineText(selectedTime);
                            dialog.dismiss();
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The neutral button clears the deadline by writing the sentinel, which
                        // setDeadlineText shows as the default-deadline text.
                        setDeadlineText(LongConstants.MAX_ID);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false)
                .build();

        titleLayout.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Toggles the content panel, swaps the arrow between down and up, and tells any
                // expandListener which way it went.
                if(contentLayout.getVisibility() == View.VISIBLE){
                    contentLayout.setVisibility(View.GONE);
                    arrowIcon.setImageDrawable(CommonSkinUtils.getDrawable(getContext(), R.drawable.general_arrow_down_icon_normal));
                    if(expandListener != null){
                        expandListener.onCollapse();
                    }
                }else{
                    contentLayout.setVisibility(View.VISIBLE);
                    arrowIcon.setImageDrawable(CommonSkinUtils.getDrawable(getContext(), R.drawable.general_arrow_up_icon_normal));
                    if(expandListener != null){
                        expandListener.onExpand();
                    }
                }
            }
        });

        deadlineLayout.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                long timeInMillis;
                // Seeds the picker from the shown deadline: the current time if there is no
                // deadline yet, otherwise the parsed text. The parse returns MAX_ID if the text
                // cannot be read.
                String dateString = deadlineText.getText().toString();
                if(dateString.equals(context.getResources().getString(R.string.weibo_vote_deadline_default))){
                    timeInMillis = System.currentTimeMillis();
                }else{
                    timeInMillis = parseTime(dateString);
                }
                timePickerView.setTime(timeInMillis);
                deadlineDialog.show();
            }
        });

        adRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the first button counts as multiple choice, including
                // the -1 a group reports when cleared.
                if(checkedId == R.id.ad_radio_btn1){
                    isMultiChoice = false;
                }else{
                    isMultiChoice = true;
                }
            }
        });

    }

    private void setDefaults(){
        // Gives a new view single choice, and a deadline of 0, which setDeadlineText turns into
        // the default-deadline text.
        setData(0, 0);
    }

    /**
     * Uses the same pattern as parseTime, so a formatted deadline parses back to the same second.
     * A time 750 ms past a whole second comes back without those 750 ms.
     */
    private String formatTime(long timeInMillis){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timeInMillis);
    }

    /**
     * A format is created on each call, not shared. Text that does not match the pattern yields
     * MAX_ID, which callers handle the same way as no deadline.
     */
    private long parseTime(String dateString){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(dateString).getTime();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return LongConstants.MAX_ID;
        }
    }

    private void setDeadlineText(long timeInMilles){
        // Zero and negative values count as no deadline. Both they and MAX_ID show the default
        // string, and every other value is shown formatted.
        if(timeInMilles <= 0){
            timeInMilles = LongConstants.MAX_ID;
        }
        if(timeInMilles == LongConstants.MAX_ID){
            deadlineText.setText(R.string.weibo_vote_deadline_default);
        }else{
            deadlineText.setText(formatTime(timeInMilles));
        }
    }

    /**
     * A voteType of 0 checks the single-choice button, and any other value checks the
     * multiple-choice button. The group listener then updates isMultiChoice to match.
     */
    public void setData(int voteType, long deadLine){
        if(voteType == 0){
            adRadioBtn1.setChecked(true);
        }else{
            adRadioBtn2.setChecked(true);
        }
        setDeadlineText(deadLine);
    }

    public int getVoteType(){
        return isMultiChoice ? 1 : 0;
    }

    /**
     * Reads the deadline back from the displayed text. The default string maps to MAX_ID, and
     * anything else is parsed, with unparseable text also giving MAX_ID.
     */
    public long getDeadLine(){
        String dateString = deadlineText.getText().toString();
        return dateString.equals(context.getResources().getString(R.string.weibo_vote_deadline_default)) ?
                LongConstants.MAX_ID : parseTime(dateString);
    }

    public ExpandListener getOnExpendListener() {
        return expandListener;
    }

    public void setOnExpendListener(ExpandListener onExpendListener) {
        this.expandListener = onExpendListener;
    }

    private ExpandListener expandListener;

    /**
     * Notified after the title tap has already shown or hidden the content panel.
     */
    public interface ExpandListener {
        public void onExpand();

        public void onCollapse();
    }
}
