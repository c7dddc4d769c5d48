package com.nd.sdp.star.wallet.module.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month picker under a bill list's filter bar: a year and a month, confirmed or cancelled.
 */
public class DatePickerPopup extends PopupWindow {

    /** The month picked (the date as "yyyy-MM"); each page hears through its own of the two. */
    public interface DatePickerListener {
        default void onDatePicked(int year, int month, String dateDesc) {
        }

        default void onDateSelected(int year, int month, String dateDesc) {
        }
    }

    private final NumberPicker mYear;
    private final NumberPicker mMonth;

    DatePickerPopup(Context context, final Settings settings) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = button(context, settings.cancelText, settings.cancelColor, settings.titleSize);
        Button confirm = button(context, settings.confirmText, settings.confirmColor, settings.titleSize);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout pickers = new LinearLayout(context);
        mYear = new NumberPicker(context);
        mYear.setMinValue(settings.minYear);
        mYear.setMaxValue(settings.maxYear);
        mMonth = new NumberPicker(context);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        Calendar date = Calendar.getInstance();
        if (settings.date != null && settings.date.matches("\\d{4}-\\d{1,2}.*")) {
            String[] parts = settings.date.split("-");
            date.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        }
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        pickers.addView(mYear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(mMonth, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(pickers);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = String.format(Locale.ENGLISH, "%d-%02d", mYear.getValue(), mMonth.getValue());
                settings.listener.onDatePicked(mYear.getValue(), mMonth.getValue(), desc);
                settings.listener.onDateSelected(mYear.getValue(), mMonth.getValue(), desc);
            }
        });
    }

    private static Button button(Context context, String text, int color, int size) {
        Button button = new Button(context);
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        if (size > 0) {
            button.setTextSize(size);
        }
        return button;
    }

    /** Shows the picker under that view. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        dismiss();
    }

    /** What a picker is made with. */
    static class Settings {
        final DatePickerListener listener;
        String confirmText = "";
        String cancelText = "";
        int confirmColor;
        int cancelColor;
        int titleSize;
        int minYear = 1970;
        int maxYear = 2100;
        String date;

        Settings(DatePickerListener listener) {
            this.listener = listener;
        }
    }

    /** Makes a picker (the bill list's names). */
    public static class Builder {
        private final Context mContext;
        private final Settings mSettings;

        public Builder(Context context, DatePickerListener listener) {
            mContext = context;
            mSettings = new Settings(listener);
        }

        public Builder setConfirmText(String text) {
            mSettings.confirmText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            mSettings.cancelText = text;
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            mSettings.confirmColor = color;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            mSettings.cancelColor = color;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            mSettings.titleSize = size;
            return this;
        }

        /** The size of the pickers' text (the platform picker keeps its own). */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setMinYear(int year) {
            mSettings.minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            mSettings.maxYear = year;
            return this;
        }

        /** The month shown first ("yyyy-MM-dd"). */
        public Builder setSelectedDate(String date) {
            mSettings.date = date;
            return this;
        }

        public DatePickerPopup build() {
            return new DatePickerPopup(mContext, mSettings);
        }
    }

    /** Makes a picker (the donation list's names). */
    public static class DatePickerPopupImpl {
        private final Builder mBuilder;

        public DatePickerPopupImpl(Context context, DatePickerListener listener) {
            mBuilder = new Builder(context, listener);
        }

        public DatePickerPopupImpl setConfirmText(String text) {
            mBuilder.setConfirmText(text);
            return this;
        }

        public DatePickerPopupImpl setCancelText(String text) {
            mBuilder.setCancelText(text);
            return this;
        }

        public DatePickerPopupImpl setTextColor(int color) {
            mBuilder.setConfirmTextColor(color).setCancelTextColor(color);
            return this;
        }

        public DatePickerPopupImpl setTitleColor(int color) {
            return this;
        }

        public DatePickerPopupImpl setTextSize(int size) {
            mBuilder.setTitleTextSize(size);
            return this;
        }

        public DatePickerPopupImpl setTitleSize(int size) {
            return this;
        }

        public DatePickerPopupImpl setMinYear(int year) {
            mBuilder.setMinYear(year);
            return this;
        }

        public DatePickerPopupImpl setMaxYear(int year) {
            mBuilder.setMaxYear(year);
            return this;
        }

        public DatePickerPopupImpl setCurrentDate(String date) {
            mBuilder.setSelectedDate(date);
            return this;
        }

        public DatePickerPopup build() {
            return mBuilder.build();
        }
    }
}
