package com.nd.sdp.android.view.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.view.TempCViewBuilder;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempCModel;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTemplateTest {

    private static final String PAGE = "cmp://com.nd.hy.elearning/forcestudy";

    /**
     * A list's rows by template: a graded row shows what its model has and hides the rest, and
     * keeps a long press it has no command for unconsumed; a course row shows its progress and
     * its action, and no top-right mark unless the model asks for one.
     */
    @Test
    public void rowsShowTheirModel() throws Exception {
        TestProgram.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(page);
        page.setContentView(list);

        RecyclerView.ViewHolder graded = ViewTemplate.createViewHolderByType(list, TempCViewBuilder.VIEW_TYPE_TEMP_C);
        list.addView(graded.itemView);
        ViewTemplate.bindViewHolder(graded, new TempCModel.Builder().setTitle("Algebra").setScore("92")
                .setItemClickCmd(PAGE).create());

        assertEquals("Algebra", text(graded, R.id.tv_title));
        assertEquals("92", text(graded, R.id.tv_score));
        assertEquals(View.GONE, graded.itemView.findViewById(R.id.tv_status).getVisibility());
        assertFalse(graded.itemView.performLongClick());

        RecyclerView.ViewHolder course = ViewTemplate.createViewHolderByType(list, TempAViewBuilder.VIEW_TYPE_TEMP_A);
        ViewTemplate.bindViewHolder(course, new TempAModel.Builder().setTitle("Geometry").setProgress(40)
                .setStatus("Studying").setAction("Continue").setContinueClickCmd(PAGE).createTempAModel());

        assertEquals("Geometry", text(course, R.id.tv_title));
        assertEquals("Studying", text(course, R.id.tv_status));
        assertEquals("Continue", text(course, R.id.tv_action));
        assertEquals(View.GONE, course.itemView.findViewById(R.id.tv_top_right).getVisibility());
        assertNull(ViewTemplate.createViewHolderByType(list, -1));
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
