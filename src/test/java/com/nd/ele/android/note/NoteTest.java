package com.nd.ele.android.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.pages.myAndAll.MyNoteActivity;
import com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList.NoteListActivity;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import android.app.Activity;

import stubserver.NoteStub;
import stubserver.UcStub;

/**
 * The notes (ele-note) from the program's start, signed in: a course page opens add_note, and
 * the note written there is saved to the note service (NoteStub), edited, and listed in my notes and
 * in its note book; an empty note cannot be saved;
 * a course whose server turns its notes on shows them under its notes tab (event_request_new_note_class).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    @Before
    public void signIn() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private void writeNote(String targetId, String content) throws Exception {
        NoteDetailActivity add = openAddNote(targetId);
        ((EditText) add.findViewById(R.id.et_note)).setText(content);
        MainTestSupport.tap(((NoteSimpleHeader) add.findViewById(R.id.header)).getRightView());
        EleTestSupport.waitFor(add::isFinishing);
    }

    private static void waitForText(Activity page, String text) throws Exception {
        MainTestSupport.shownRow(page.getWindow().getDecorView(), text);
    }

    private NoteDetailActivity openAddNote(String targetId) throws Exception {
        NoteDetailActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-note/add_note?target_id="
                + targetId + "&target_name=Algebra", NoteDetailActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.et_note) != null);
        return page;
    }

    @Test
    public void writesANote() throws Exception {
        long uid = UcStub.get().uid("zhangsan");
        NoteDetailActivity page = openAddNote("course-derivatives");
        ((EditText) page.findViewById(R.id.et_note)).setText("Derivatives measure change");
        View save = ((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView();
        assertTrue(save.isEnabled());
        MainTestSupport.tap(save);
        EleTestSupport.waitFor(() -> page.isFinishing());

        JSONObject saved = NoteStub.notesOf(uid).get(NoteStub.notesOf(uid).size() - 1);
        assertEquals("Derivatives measure change", saved.getString("content"));
        assertEquals("course-derivatives", saved.getString("target_id"));
    }

    @Test
    public void editsANote() throws Exception {
        long uid = UcStub.get().uid("zhangsan");
        writeNote("course-integrals", "Integrals add up");
        String id = NoteStub.notesOf(uid).get(NoteStub.notesOf(uid).size() - 1).getString("id");
        NoteDetailActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-note/edit_note?id=" + id,
                NoteDetailActivity.class);
        EditText note = page.findViewById(R.id.et_note);
        EleTestSupport.waitFor(() -> "Integrals add up".equals(note.getText().toString()));
        note.setText("Integrals add up areas");
        MainTestSupport.tap(((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView());
        EleTestSupport.waitFor(page::isFinishing);

        assertEquals("Integrals add up areas", NoteStub.notesOf(uid).get(NoteStub.notesOf(uid).size() - 1).getString("content"));
    }

    @Test
    public void myNotesAndTheNoteBookListTheNote() throws Exception {
        writeNote("course-limits", "Limits approach a value");
        waitForText(EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-note/my_note", MyNoteActivity.class),
                "Limits approach a value");
        waitForText(EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-note/my_note_book?note_book_id=course-limits"
                + "&note_book_name=Limits", NoteListActivity.class), "Limits approach a value");
    }

    @Test
    public void theCourseNotesTabShowsTheCourseNotes() throws Exception {
        writeNote("businesscourse_2:course-2", "Dim the lights for oncoming cars");

        CourseStudyActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=course-2", CourseStudyActivity.class);
        TabLayout tabs = page.findViewById(R.id.tab_course_study);
        TabLayout.Tab[] notesTab = new TabLayout.Tab[1];
        EleTestSupport.waitFor(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (page.getString(R.string.e_lesson_notes).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                    notesTab[0] = tabs.getTabAt(i);
                }
            }
            return notesTab[0] != null;
        });
        notesTab[0].select();
        waitForText(page, "Dim the lights for oncoming cars");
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
        note.setText("   ");
        assertFalse(save.isEnabled());
    }

    /** An emoji typed when one character of the 400 is left does not fit: none of it is kept. */
    @Test
    public void anEmojiThatDoesNotFitIsLeftOutWhole() throws Exception {
        NoteDetailActivity page = openAddNote("course-emoji");
        EditText note = page.findViewById(R.id.et_note);
        String full = new String(new char[399]).replace('\0', 'a');
        note.setText(full);
        note.append("\uD83D\uDE00");
        assertEquals(full, note.getText().toString());
    }
}
