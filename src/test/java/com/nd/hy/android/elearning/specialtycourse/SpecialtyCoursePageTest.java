package com.nd.hy.android.elearning.specialtycourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.specialtycourse.view.main.ElSpecialtyCourseMainActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscSpecialtyDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The specialty courses (ele-specialty-course), from their stand-in server (SpecialtyStub). */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyCoursePageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-specialty-course/";

    @After
    public void tearDown() {
        EleTestSupport.closePages();
    }

    /** The specialty home lists the server's specialties under their colleges. */
    @Test
    public void mainPageListsTheSpecialtiesByCollege() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        ElSpecialtyCourseMainActivity page = EleTestSupport.openPage(COMPONENT + "main", ElSpecialtyCourseMainActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.getWindow().getDecorView(), texts).contains("Software engineering"));
        assertTrue(texts.toString(), texts.contains("Computer networks"));
        assertTrue(texts.toString(), texts.contains("Accounting"));
        assertTrue(texts.toString(), texts.contains("College of Engineering"));
        assertTrue(texts.toString(), texts.contains("College of Business"));
    }

    /** A specialty's detail shows its plan for the enrolment year, and the plan's courses from the server. */
    @Test
    public void detailShowsThePlanAndItsCourses() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        EscSpecialtyDetailActivity page = EleTestSupport.openPage(COMPONENT + "detail?specialtyId=specialty-networks&startYear=2026",
                EscSpecialtyDetailActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.getWindow().getDecorView(), texts).contains("Computer networks, enrolled from 2026"));
        assertTrue(texts.toString(), texts.contains("Computer networks 2026"));
        RecyclerView catalog = find(page.getWindow().getDecorView(), RecyclerView.class);
        // the plan's four courses and the list's footer
        EleTestSupport.waitFor(() -> catalog.getAdapter().getItemCount() == 5);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
