package com.nd.sdp.android.learning.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.ExamUnitExtra;
import com.nd.sdp.android.learning.card.util.TimeUtils;
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.view.TempDViewBuilder;
import com.nd.sdp.android.view.template.view.UnknownViewBuilder;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The learning card rows of the e-learning lists, made from units as my study and the exam
 * center make them.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningCardTest {
    private FrameLayout list;

    @Before
    public void setUp() throws Exception {
        TestProgram.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        list = new FrameLayout(page);
        page.setContentView(list);
    }

    /**
     * A course of my study is read from its two extras: under way, it shows the hours studied of
     * the course's hours, and its button continues where the learner stopped.
     */
    @Test
    public void courseUnitShowsWhatItsExtrasSay() {
        LearningUnit unit = new LearningUnit.Builder().setUnitType("open-course").setTitle("Algebra")
                .setStatus(1).setProgress(40).setHadPeriod("2")
                .addExtra("{\"last_study_resource_id\":\"r-1\"}")
                .addExtra("{\"period\":\"4.50\",\"period_display_type\":0,\"required\":true}")
                .addCmd("cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=c-1")
                .createLearningUnit();

        assertEquals(TempAViewBuilder.VIEW_TYPE_TEMP_A, LearningCard.getViewTypeByUnit(unit));
        RecyclerView.ViewHolder row = bind(unit);
        assertEquals("Algebra", text(row, R.id.tv_title));
        assertEquals("", text(row, R.id.tv_status));
        assertEquals(list.getContext().getString(R.string.ele_lc_study_have_period, "2", "4.5"), text(row, R.id.tv_desc_bottom));
        assertEquals(list.getContext().getString(R.string.ele_lc_continue), text(row, R.id.tv_action));
    }

    /** A course of my study whose second extra carries no course settings still shows its card. */
    @Test
    public void courseUnitWithoutCourseSettingsShowsItsCard() {
        LearningUnit unit = new LearningUnit.Builder().setUnitType("open-course").setTitle("Geometry")
                .setStatus(1).addExtra("{}").addExtra("").createLearningUnit();

        RecyclerView.ViewHolder row = bind(unit);
        assertEquals("Geometry", text(row, R.id.tv_title));
        assertEquals("", text(row, R.id.tv_desc_bottom));
        assertEquals(list.getContext().getString(R.string.ele_lc_start), text(row, R.id.tv_action));
    }

    /** An exam of the exam center not started yet shows when it begins, in this device's time. */
    @Test
    public void examUnitShowsItsBeginTime() {
        ExamUnitExtra.ExtraData exam = new ExamUnitExtra.ExtraData();
        exam.setBeginTime("2026-12-20T09:30:00.000+0800");
        exam.setDuration("5400");
        exam.setUserCount("12");
        LearningUnit unit = new LearningUnit.Builder<ExamUnitExtra>().setTitle("Final").setUnitType("exam_painter")
                .setStatus(0).setExtraData(new ExamUnitExtra(exam)).createLearningUnit();

        assertEquals(TempDViewBuilder.VIEW_TYPE_TEMP_D, LearningCard.getViewTypeByUnit(unit));
        RecyclerView.ViewHolder row = bind(unit);
        assertEquals("Final", text(row, R.id.tv_title));
        assertEquals(list.getContext().getString(R.string.ele_lc_duration, 90L), text(row, R.id.tv_duration));
        assertEquals(list.getContext().getString(R.string.ele_lc_begin_time,
                TimeUtils.formatToYMDHM("2026-12-20T09:30:00.000+0800")), text(row, R.id.tv_end_time));
    }

    /** A unit of a type no painter knows gets the plain row, with its title. */
    @Test
    public void unitOfUnknownTypeGetsThePlainRow() {
        LearningUnit unit = new LearningUnit.Builder().setUnitType("vr-lab").setTitle("Lab").createLearningUnit();

        assertEquals(UnknownViewBuilder.VIEW_TYPE_UNKNOWN, LearningCard.getViewTypeByUnit(unit));
        assertEquals("Lab", text(bind(unit), R.id.tv_title));
    }

    /** A plain row reused for a unit without title or description shows none of the unit before. */
    @Test
    public void plainRowReusedForAUnitWithoutTextsShowsNoneOfTheUnitBefore() {
        RecyclerView.ViewHolder row = bind(new LearningUnit.Builder().setUnitType("vr-lab").setTitle("Lab")
                .setDescription("Wear goggles").createLearningUnit());
        LearningCard.bindViewHolder(new LearningUnit.Builder().setUnitType("vr-lab").createLearningUnit(), row);

        assertEquals("", text(row, R.id.tv_title));
        assertEquals("", text(row, R.id.tv_description));
    }

    private RecyclerView.ViewHolder bind(LearningUnit unit) {
        RecyclerView.ViewHolder row = LearningCard.createViewHolder(list, LearningCard.getViewTypeByUnit(unit));
        list.addView(row.itemView);
        LearningCard.bindViewHolder(unit, row);
        return row;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
