package com.nd.sdp.android.common.ui.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.timepicker.builder.Builder;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialog;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.social.wheelview.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

    private final List<TimePickerResult[]> results = new ArrayList<>();

    private FragmentActivity page;

    private TimePickerDialog open(Builder<?> builder) throws Exception {
        TestProgram.start();
        page = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        return show(builder);
    }

    private TimePickerDialog show(Builder<?> builder) {
        TimePickerDialogFragment fragment = builder.buildDialogFragment();
        fragment.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(TimePickerResult... result) {
                results.add(result);
            }
        });
        fragment.show(page.getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDialog) fragment.getDialog();
    }

    private static WheelView wheel(TimePickerDialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    private static String text(WheelView wheel, int index) {
        return ((com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter) wheel.getViewAdapter()).getItemText(index).toString();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * A page's date picker from 2020-01-01 to 2025-06-30 opens on its current date; the user turns
     * the year and month wheels and confirms.
     */
    @Test
    public void aDateIsChosenWithinTheRange() throws Exception {
        Builder<?> picker = Builder.withDate()
                .setUnlimited(true)
                .setCurrentDate(new GregorianCalendar(2024, Calendar.MARCH, 31))
                .setMinCalendar(new GregorianCalendar(2020, Calendar.JANUARY, 1))
                .setMaxCalendar(new GregorianCalendar(2025, Calendar.JUNE, 30));
        TimePickerDialog dialog = open(picker);
        WheelView year = wheel(dialog, R.id.wv_year);
        WheelView month = wheel(dialog, R.id.wv_month_of_year);
        WheelView day = wheel(dialog, R.id.wv_day_of_month);
        assertEquals("2024", text(year, year.getCurrentItem()));
        assertEquals("03", text(month, month.getCurrentItem()));
        assertEquals("31", text(day, day.getCurrentItem()));

        month.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 2024 is a leap year: February has 29 days, and the 31st becomes the 29th
        assertEquals(29, day.getViewAdapter().getItemsCount());
        assertEquals("29", text(day, day.getCurrentItem()));

        year.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // the last year of the range ends in June; February 2025 has 28 days
        assertEquals(6, month.getViewAdapter().getItemsCount());
        assertEquals("28", text(day, day.getCurrentItem()));

        MainTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).length);
        assertEquals("2025-02-28", results.get(0)[0].getResultString());
        assertEquals(new GregorianCalendar(2025, Calendar.FEBRUARY, 28).getTimeInMillis(),
                results.get(0)[0].getSonarCalendar().getTimeInMillis());

        // the confirm closed the picker: it is opened again for its neutral button
        MainTestSupport.tap(show(picker).getActionButton(DialogAction.NEUTRAL));

        assertEquals(0, results.get(1).length);
    }

    /**
     * The solar/lunar picker shows the lunar date of the chosen day and returns both.
     */
    @Test
    public void theLunarPickerGivesTheLunarDate() throws Exception {
        TimePickerDialog dialog = open(Builder.withDateOfSonarLunar()
                .setCurrentDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)));
        MainTestSupport.tap(dialog.findViewById(R.id.rb_lunar));
        shadowOf(Looper.getMainLooper()).idle();

        MainTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));

        TimePickerResult result = results.get(0)[0];
        assertEquals("2024-02-10/甲辰年正月初一", result.getResultString());
        assertEquals(1, result.getLunarCalendar().getLunar(ChineseCalendar.CHINESE_MONTH));
        // 2023 has a leap second month between the second and the third
        assertEquals("[1, 2, -2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]", ChineseCalendar.getMonths(2023).toString());
    }

    /**
     * A date picker that shows while its page is made anew (the phone turned) shows again, on its
     * date.
     */
    @Test
    public void theDatePickerShowsAgainWhenItsPageIsMadeAnew() throws Exception {
        TestProgram.start();
        ActivityController<CommonBaseCompatActivity> controller = MainTestSupport.track(
                Robolectric.buildActivity(CommonBaseCompatActivity.class, null).setup());
        page = controller.get();
        show(Builder.withDate().setCurrentDate(new GregorianCalendar(2024, Calendar.MARCH, 31)));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        TimePickerDialogFragment again = (TimePickerDialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("picker");
        TimePickerDialog dialog = (TimePickerDialog) again.getDialog();
        assertTrue(dialog.isShowing());
        WheelView year = wheel(dialog, R.id.wv_year);
        WheelView day = wheel(dialog, R.id.wv_day_of_month);
        assertEquals("2024", text(year, year.getCurrentItem()));
        assertEquals("31", text(day, day.getCurrentItem()));
    }
}
