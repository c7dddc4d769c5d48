package com.nd.ele.android.note;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.pages.myAndAll.MyNoteActivity;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.elearning.EleTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notes (ele-note) from the program's start, signed in: a course page opens add_note, the
 * note is written and saved (NoteStub), and my notes (my_note) list it; an empty note cannot be
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    @Before
    public void signIn() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
    }

    private NoteDetailActivity openAddNote(String targetId) throws Exception {
        NoteDetailActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-note/add_note?target_id="
                + targetId + "&target_name=Algebra", NoteDetailActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.et_note) != null);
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
        EleTestSupport.waitFor(() -> page.isFinishing());

        MyNoteActivity myNotes = EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-note/my_note", MyNoteActivity.class);
        EleTestSupport.waitFor(() -> shows(myNotes.getWindow().getDecorView(), "Derivatives measure change"));
    }

    @Test
    public void anEmptyNoteCannotBeSaved() throws Exception {
        NoteDetailActivity page = openAddNote("course-empty");
        View save = ((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView();
        assertFalse(save.isEnabled());
        EditText note = page.findViewById(R.id.et_note);
        note.setText("a thought");
        assertTrue(save.isEnabled());
        note.setText("");
        assertFalse(save.isEnabled());
    }
}
