package com.nd.ele.android.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.pages.myAndAll.MyNoteActivity;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notes (ele-note) from the program's start, signed in: a course page opens add_note, the
 * note is written and saved (NoteStub), and my notes (my_note) list it; a blank note cannot be
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        shadowOf(app).clearNextStartedActivities();
    }

    private <T extends Activity> T open(String cmp, Class<T> page) {
        AppFactory.instance().goPage(app, cmp);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private NoteDetailActivity openAddNote(String targetId) throws Exception {
        NoteDetailActivity page = open("cmp://com.nd.sdp.component.ele-note/add_note?target_id=" + targetId
                + "&target_name=Algebra", NoteDetailActivity.class);
        UcTestSupport.waitFor(() -> page.findViewById(R.id.et_note) != null);
        return page;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void writesANoteAndFindsItInMyNotes() throws Exception {
        NoteDetailActivity page = openAddNote("course-derivatives");
        ((EditText) page.findViewById(R.id.et_note)).setText("Derivatives measure change");
        View save = ((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView();
        assertTrue(save.isEnabled());
        save.performClick();
        UcTestSupport.waitFor(() -> page.isFinishing());

        MyNoteActivity myNotes = open("cmp://com.nd.sdp.component.ele-note/my_note", MyNoteActivity.class);
        UcTestSupport.waitFor(() -> shows(myNotes.getWindow().getDecorView(), "Derivatives measure change"));
    }

    @Test
    public void aBlankNoteCannotBeSaved() throws Exception {
        NoteDetailActivity page = openAddNote("course-blank");
        ((EditText) page.findViewById(R.id.et_note)).setText("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView().isEnabled());
    }
}
