/*
 * Fills the header of the surprise-making screen: the birthday person's name and avatar, the
 * birthday text with the days remaining, a description that depends on the task type, and the task
 * deadline. bind is the entry point and takes the context, task and user id on each call. It
 * stores the context for the avatar click, which opens a chat page for that user through
 * AppFactory. The helper methods format dates from the task strings, and setTextColor colors one
 * part of a text. Views whose source data is missing or cannot be parsed are left unchanged, and
 * sentBlessVisible toggles the sent label separately.
 */
package com.nd.module_birthdaywishes.view.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTask;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTaskType;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayWishesSurpriseHeaderHolder extends RecyclerView.ViewHolder {
    /**
     * Set in bind and read later by the avatar click listener.
     */
    private Context mContext;
    private ImageView mIvBirthPortrait;
    private TextView mTvBirthmanName;
    private TextView mTvBirthday;
    private TextView mTvDescription;
    private TextView mTvDeadline;
    private RelativeLayout mRlsentBless;

    /**
     * 构造视图
     *
     * @param itemView 条目视图
     */
    public BirthdayWishesSurpriseHeaderHolder(View itemView) {
        super(itemView);
        mIvBirthPortrait = (ImageView) itemView.findViewById(R.id.iv_avatar);
        mTvBirthmanName = (TextView) itemView.findViewById(R.id.tv_avatar_name);
        mTvBirthday = (TextView) itemView.findViewById(R.id.tv_birthday);
        mTvDescription = (TextView) itemView.findViewById(R.id.tv_declaration);
        mTvDeadline = (TextView) itemView.findViewById(R.id.tv_deadline);
        mRlsentBless = (RelativeLayout) itemView.findViewById(R.id.rl_sent_label);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bind(Context context, BirthdayWishesSurpriseTask birthdayWishesSurpriseTask, String bornUserId) {
        mContext = context;

        /**
         * bind方法中,设置头像,问候起名,等所有共通部分
         */
        ImUtil2.bindUser(bornUserId, mTvBirthmanName, mIvBirthPortrait);
        //点击头像,进入单聊.
        mIvBirthPortrait.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The listener captures bornUserId from this bind, so each rebind installs a new
                // listener with the new id.
                AppFactory.instance().goPage(mContext, "cmp://com.nd.social.im/chat?id=" + bornUserId + "&type=1");
            }
        });

        // With no task, only the user's name and avatar are refreshed.
        if (birthdayWishesSurpriseTask != null) {
            // 生日
            if (birthdayWishesSurpriseTask.getBless_day() != null) {
                mTvBirthday.setText(translateBirthday(birthdayWishesSurpriseTask.getBless_day(), context));
            }
            // 释义类型
            showDescription(birthdayWishesSurpriseTask, context);
            // 任务过期时间
            if (birthdayWishesSurpriseTask.getExpiry() != null) {
                // The source pattern expects a numeric zone offset after the milliseconds. A
                // mismatch throws ParseException, and the deadline text then keeps its previous
                // value.
                SimpleDateFormat simpleDateFormatSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                SimpleDateFormat simpleDateFormatReuslt = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                try {
                    String deadLine = simpleDateFormatReuslt.format(simpleDateFormatSource.parse(birthdayWishesSurpriseTask.getExpiry()));
                    showMissionDeadline(deadLine, context);  //显示任务的截止时间
                } catch (ParseException e) {
                    Log.e("BWSurpriseHeaderHolder", "bind: ", e);
                }
            }
        }
    }

    /**
     * 根据传播状态进行控制发送问候标签的显示与隐藏
     *
     * @param isVisible 是否显示
     */
    public void sentBlessVisible(boolean isVisible) {
        if (isVisible) {
            mRlsentBless.setVisibility(View.VISIBLE);
        } else {
            mRlsentBless.setVisibility(View.GONE);
        }
    }

    /**
     * 设置textview中部分字体的颜色
     *
     * @param totalStr  textview 所含完整的文字
     * @param needBold  textview 要设置文字颜色的部分文字
     * @param textColor 需设置的颜色
     * @return 设置了颜色的文字
     */
    private SpannableStringBuilder setTextColor(String totalStr, String needBold, int textColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalStr);
        // needBold must occur in totalStr, and only its first occurrence is colored; for example,
        // "abc12def" with "12" colors index 3 up to 5, exclusive.
        int start = totalStr.indexOf(needBold);  //字符串开始的index
        int end = start + needBold.length();     //字符串结束的index
        ForegroundColorSpan colorSpanBold = new ForegroundColorSpan(textColor);
        spannableStringBuilder.setSpan(colorSpanBold, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 任务的释义
     */
    private void showDescription(BirthdayWishesSurpriseTask birthdayWishesSurpriseTask, Context context) {
        // 释义设置
        if (birthdayWishesSurpriseTask.getType() != null) {
            // Flower descriptions need the bless day, the extra data and the flower count; if any
            // of them is null, no flower text is set.
            if ((birthdayWishesSurpriseTask.getBless_day() != null) && (birthdayWishesSurpriseTask.getExtra_data() != null) && (birthdayWishesSurpriseTask.getExtra_data().getFlower_count() != null)) {
                // 鲜花的接收者
                if (birthdayWishesSurpriseTask.getType() == BirthdayWishesSurpriseTaskType.SURPRISE_FLOWER_RECEIVER) {
                    String totalDescription = context.getString(R.string.birthdaywishes_surprise_make_description_received_flower, startTime(birthdayWishesSurpriseTask.getBless_day()), birthdayWishesSurpriseTask.getExtra_data().getFlower_count());
                    mTvDescription.setText(setTextColor(totalDescription, birthdayWishesSurpriseTask.getExtra_data().getFlower_count(), context.getResources().getColor(R.color.birthdaywishes_surprise_making_birthday_color)));
                }
                // 鲜花的发送者
                else if (birthdayWishesSurpriseTask.getType() == BirthdayWishesSurpriseTaskType.SURPRISE_FLOWER_SENDER) {
                    String totalDescription = context.getString(R.string.birthdaywishes_surprise_make_description_send_flower, startTime(birthdayWishesSurpriseTask.getBless_day()), birthdayWishesSurpriseTask.getExtra_data().getFlower_count());
                    mTvDescription.setText(setTextColor(totalDescription, birthdayWishesSurpriseTask.getExtra_data().getFlower_count(), context.getResources().getColor(R.color.birthdaywishes_surprise_making_birthday_color)));
                }
            }
            // Friend and chat tasks get the fixed attention text even without those fields, and
            // any other type leaves the text unchanged.
            if ((birthdayWishesSurpriseTask.getType() == BirthdayWishesSurpriseTaskType.SURPRISE_FRIEND) || (birthdayWishesSurpriseTask.getType() == BirthdayWishesSurpriseTaskType.SURPRISE_CHAT)) {
                mTvDescription.setText(R.string.birthdaywishes_surprise_make_description_attention);
            }

        }
    }

    /**
     * 显示任务的截止时间,并设置截止时间的颜色
     */
    private void showMissionDeadline(String deadLine, Context context) {
        String totalDeadLine = context.getString(R.string.birthdaywishes_surprise_make_deadline, deadLine);
        // The coloring searches for deadLine inside the formatted string, so the resource string
        // must contain it unchanged.
        mTvDeadline.setText(setTextColor(totalDeadLine, deadLine, context.getResources().getColor(R.color.birthdaywishes_surprise_making_birthday_color)));
    }

    /**
     * 计算鲜花的起始时间,即祝福时间-1年
     *
     * @param blessDay 祝福时间
     * @return 格式化后的起始时间
     */
    private String startTime(String blessDay) {

        // blessDay must start with eight digits in yyyyMMdd order; shorter or non-numeric input
        // throws from substring or valueOf.
        int year = Integer.valueOf(blessDay.substring(0, 4));
        int month = Integer.valueOf(blessDay.substring(4, 6));
        int day = Integer.valueOf(blessDay.substring(6, 8));

        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month is converted before setting.
        // Example: "20240918" goes to Sep 18 2024, then 2023.9.18.
        calendar.set(year, month - 1, day);
        // Calendar clamps the day when the previous year does not have it, so a leap day lands on
        // the 28th.
        calendar.add(Calendar.YEAR, -1);
        Date lastYearDay = calendar.getTime();

        // The month and day are not zero-padded in this output.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.M.d");
        return simpleDateFormat.format(lastYearDay);
    }

    /**
     * 将生日日期(yyyyMMdd)转换成生日描述,并附带距离生日的天数
     */
    private String translateBirthday(String birthdayTime, Context context) {

        SimpleDateFormat simpleDateFormatSource = new SimpleDateFormat("yyyyMMdd");

        long birthday = 0;
        try {
            // If parsing fails, birthday stays 0: the date shown is then the epoch start, diffTime
            // is negative, and no day count is added.
            birthday = simpleDateFormatSource.parse(birthdayTime).getTime();
        } catch (ParseException e) {
            Log.e("BWSurpriseHeaderHolder", "bind: ", e);
        }

        // The parsed birthday is midnight at the start of that day in the default time zone, so at
        // any time later on the birthday itself diffTime is negative.
        long diffTime = birthday - Calendar.getInstance().getTime().getTime();  //目标时间与当前时间的时间差

        long leftDay = 0;// 多少天后生日or多少天后过生日
        if (diffTime > 0) {
            long x = 24 * 60 * 60 * 1000;  //一天对应的毫秒数
            // Days round up: 36 hours gives 1 + 1 = 2 and exactly 48 hours gives 2, so any
            // positive difference counts as at least one day.
            if (diffTime % x == 0) {
                leftDay = diffTime / x;
            } else {
                leftDay = diffTime / x + 1;
            }
        }

        StringBuilder description = new StringBuilder();
        //09月18日生日
        description.append(new SimpleDateFormat(context.getString(R.string.birthdaywishes_surprise_make_birthday_text)).format(birthday));  //生日
        // The remaining-days suffix is added only when the birthday is still ahead.
        if (leftDay > 0) {
            description.append(context.getString(R.string.birthdaywishes_surprise_make_birthday_last, leftDay));   //距离生日还有多少天
        }
        return description.toString();
    }

}
