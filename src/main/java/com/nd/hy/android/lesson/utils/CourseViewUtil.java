/*
 * Collects view and dialog helpers used across the lesson screens: number formatting, a toast for
 * request errors, a styled hint string, and an animation-end hook. The safeShowDialogFragment
 * family looks up a DialogFragment by tag and builds one through IDialogBuilder only when none is
 * usable. It then adds the dialog with a state-loss-tolerant commit. The Sleep variant holds the
 * class lock through a 500 ms pause, which spaces out dialogs shown in a row.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 课程View相关的工具类
 */
public class CourseViewUtil {

    /**
     * Returns the height of the window's visible display frame, the part not covered by system
     * decorations, rather than the full screen height.
     */
    public static int getRealDisplayHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * 直接转换为精度为1的小数（如果它是整数的话除外），考虑到刚好是浮点型的
     */
    public static String getFloatString(float f) {
        // Whole values print without a decimal point, for example 3.0f gives "3". Otherwise the
        // value is rounded to one place: 3.14f gives Math.round(31.4) = 31, which prints "3.1". A
        // value like 3.96f rounds to 40 and prints "4.0", not "4".
        int rounded = (int) f;
        if (f == rounded) {
            return String.valueOf(rounded);
        } else {
            return String.valueOf(Math.round(10 * f) / 10.0);
        }
    }

    /**
     * 直接转换为精度为2的小数（如果它是整数的话除外），考虑到刚好是浮点型的
     */
    public static String getFloatString2(float f) {
        // Same as getFloatString with two decimal places: 1.25f prints "1.25", while 0.999f rounds
        // to 100 and prints "1.0".
        int rounded = (int) f;
        if (f == rounded) {
            return String.valueOf(rounded);
        } else {
            return String.valueOf(Math.round(100 * f) / 100.0);
        }
    }

    /**
     * @param msgBundle 请求结果，"message" 为供用户观察的错误信息
     * @return true, 已提示用户异常；false, 没有可提示的异常
     */
    public static boolean showRequestServiceError(Bundle msgBundle) {
        // A null bundle or a missing "message" entry shows nothing and returns false.
        if (msgBundle != null) {
            String message = msgBundle.getString("message");
            if (message != null) {
                showMessage(message);
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param startStr 我的训练中有
     * @param endStr 个任务待完成
     * @param colorRes 链接文字的颜色资源
     * @return 设置好超链接和颜色的显示字符串
     */
    public static SpannableStringBuilder genTrainHintMessage(String startStr, String endStr, int colorRes) {
        // taskMessage is empty, so the result is startStr, two spaces, then endStr. For example,
        // "A" and "B" give "A  B".
        String taskMessage = "";
        String trainMessage = startStr + " ";

        trainMessage += taskMessage + " ";
        trainMessage += endStr;
        SpannableStringBuilder taskMessageStyle = new SpannableStringBuilder(trainMessage);
        Parcel parcel = Parcel.obtain();
        parcel.writeString(taskMessage);
        parcel.setDataPosition(0);
        // Both spans start right after startStr and its space and cover taskMessage. With an empty
        // taskMessage that is a zero-length range at startStr.length() + 1, for example [2, 2] for
        // "A". The INCLUSIVE_INCLUSIVE flag makes text inserted at that point take the link and
        // the color.
        taskMessageStyle.setSpan(new URLSpan(parcel), startStr.length() + 1, startStr.length() + 1 + taskMessage.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        taskMessageStyle.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(colorRes)),
                startStr.length() + 1, startStr.length() + 1 + taskMessage.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return taskMessageStyle;
    }

    /**
     * setAnimationListener replaces any listener already on the animation. The action runs only on
     * animation end.
     */
    public static void bindActionForAnimEnd(Animation anim, final Runnable action) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                action.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> dialogBuilder, String tag) {
        // The unchecked cast assumes the fragment under this tag is of the builder's type; a
        // fragment of another type would fail with ClassCastException here.
        T dlg = (T) fm.findFragmentByTag(tag);
        if (dlg == null) {
            dlg = dialogBuilder.build();
        } else if (dlg.isVisible()) {
            return;
        }
        if (dlg.isAdded()) {
            dlg.dismiss();
            dlg = dialogBuilder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dlg, tag);
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where a normal commit would throw. Any other exception is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Only starting the background task is under the class lock. The showing and the 500 ms pause
     * happen in safeShowDialogFragmentSleep on the task's thread.
     */
    public synchronized static <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fm, final IDialogBuilder<T> dialogBuilder, final String tag) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                safeShowDialogFragmentSleep(fm, dialogBuilder, tag);
                return null;
            }
        }.execute();
    }

    /**
     * fragment间进行关联操作，后，需要延时一会显示对话框
     */
    public synchronized static <T extends DialogFragment> void safeShowDialogFragmentSleep(FragmentManager fm, IDialogBuilder<T> dialogBuilder, String tag) {
        // Same lookup, reuse and commit steps as safeShowDialogFragment, with a pause after the
        // commit.
        T dlg = (T) fm.findFragmentByTag(tag);
        if (dlg == null) {
            dlg = dialogBuilder.build();
        } else if (dlg.isVisible()) {
            return;
        }
        if (dlg.isAdded()) {
            dlg.dismiss();
            dlg = dialogBuilder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dlg, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
        try {
            // The method is synchronized, so the lock is held during this sleep. A second call
            // therefore waits at least 500 ms after the previous dialog was committed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void showMessage(String message) {
        // Shows the text for 2000 ms, centred on screen with no offset.
        SuperToast toast = SuperToast.create(AppContextUtil.getContext(), message, 2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Lets callers build a dialog lazily, only when no usable dialog with the same tag exists.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * set visiblity to a view to aviod a extra relayout / reDraw
     */
    public static void setViewVisibility(View view, int visibility) {
        // setVisibility is called only when the value actually changes.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

    }

    public static int dpToPx(Context ctx, float dp) {
        // The cast truncates toward zero. For example, 10 dp at density 1.5 gives 15, and 0.5 dp
        // at density 1.5 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static void setEmptyTx(TextView textView, String strTx) {
        // Null or empty text clears the TextView instead of passing null to setText.
        if (!TextUtils.isEmpty(strTx)) {
            textView.setText(strTx);
        } else {
            textView.setText("");
        }
    }

}
