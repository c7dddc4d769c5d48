/*
 * Edits one course note and saves it to the server. newInstance passes the course id and an
 * optional existing note. The editor is filled from that note and limited to 400 characters, and
 * its save button is enabled only while the trimmed text is non-empty. Saving updates the note
 * when it already has an id and creates one otherwise; each success replaces mCourseNote with the
 * server's copy. The back button asks for confirmation only when non-empty text differs from the
 * last known note content.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.utils.CourseViewUtil;
import com.nd.hy.android.course.utils.ToastUtil;
import com.nd.hy.android.course.view.CourseCommonHeaderView;
import com.nd.hy.android.course.widget.MaxToastInputFilter;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.elearning.course.data.model.CourseNote;
import com.nd.hy.android.elearning.course.data.model.CourseNoteForUpdate;
import com.nd.hy.android.elearning.course.data.store.CourseChangeNoteStore;
import com.nd.hy.android.elearning.course.data.store.CourseNewNoteStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 笔记编辑界面
 */
public class CourseNoteFragment extends BaseCourseFragment {

    private CourseCommonHeaderView mCchvHead;
    private EditText mEtNote;
    @Restore("course_id")
    private String mCourseId;
    /**
     * The note being edited; null for a new note, and replaced by the server response after every
     * successful save.
     */
    @Restore("course_note")
    private CourseNote mCourseNote;
    /**
     * Character limit given to MaxToastInputFilter in setView.
     */
    private static final int MAXLENGTH = 400;

    public static CourseNoteFragment newInstance(String courseId, CourseNote courseNote) {
        Bundle args = new Bundle();
        CourseNoteFragment fragment = new CourseNoteFragment();
        args.putString("course_id", courseId);
        args.putSerializable("course_note",courseNote);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_note;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
    }

    private void initView() {
        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.e_course_head);
        mEtNote = (EditText) findViewCall(R.id.e_course_note);
    }

    private void initListener() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNoteChage();
            }
        });
        mCchvHead.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote(mEtNote.getText().toString());
            }
        });
        // Save starts disabled; the watcher below enables it once the text has a non-blank
        // character, so a whitespace-only note cannot be saved from the header.
        mCchvHead.setRightState(false);
        mEtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCchvHead.setRightState(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    private void setView() {
        if(mCchvHead != null){
            mCchvHead.setTitle(R.string.course_notes);
        }
        mCchvHead.setRightText(R.string.ele_course_save);
        mEtNote.setFilters(new InputFilter[]{new MaxToastInputFilter(MAXLENGTH)});

        // Prefills from an existing note. This runs after initListener has added the watcher, so a
        // non-blank stored note also turns the save button on.
        if(mCourseNote != null){
            String content = mCourseNote.getContent();
            if(content != null){
                mEtNote.setText(content);
            }
        }
    }

    /**
     * 检查笔记是否有变动
     * */
    public void checkNoteChage(){
        // A missing or hidden editor holds nothing to lose, so the screen closes at once.
        if(mEtNote == null || mEtNote.getVisibility() != View.VISIBLE){
            finish();
            return;
        }
        String noteStr = mEtNote.getText().toString();
        // Compares against the last saved content. Example: a note opened as "abc" is edited to
        // "abcd" and saved, then back is pressed; mCourseNote now holds the returned copy, so when
        // its content is "abcd" the screen closes without a dialog.
        if(mCourseNote != null){
            String content = mCourseNote.getContent();
            if(noteStr.equals(content)){
                finish();
                return;
            }
        }
        // Empty text that differs from the note closes without asking, so clearing a note and
        // pressing back leaves the stored note as it was.
        if(noteStr != null && noteStr.length() > 0){
            showMakeSureDialog();
        }else{
            finish();
        }
    }

    private void showMakeSureDialog() {
        // The dialog is built through the builder callback and shown under CommonConfirmDlg.TAG.
        CourseViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getSaveConfirmDlg();
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getSaveConfirmDlg() {
        final CommonConfirmDlg saveConfirmDlg = new CommonConfirmDlg();
        saveConfirmDlg.setContent(R.string.ele_course_note_metion);
        saveConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                // The left button keeps the user in the editor with the text intact.
                saveConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // The right button leaves the screen without saving the edits.
                saveConfirmDlg.dismiss();
                finish();
            }
        });
        return saveConfirmDlg;
    }

    /**
     * 保存笔记
     * */
    private void saveNote(String noteStr){
        // Only a note that already has an id is updated; a null note or one without an id goes
        // through creation.
        if(mCourseNote != null){
            String noteId = mCourseNote.getId();
            if(noteId != null){
                changeNoteStore(noteId, noteStr);
                return;
            }
        }
        newNoteStore(noteStr);
    }

    private void changeNoteStore(String noteId, String noteStr) {
        // Update payload: marked open, targeted at the course id, with an empty target name; the
        // create path sends the same fields.
        CourseNoteForUpdate courseNoteForUpdate = new CourseNoteForUpdate();
        courseNoteForUpdate.setContent(noteStr);
        courseNoteForUpdate.setOpen(true);
        courseNoteForUpdate.setTargetId(mCourseId);
        courseNoteForUpdate.setTargetName("");
        CourseChangeNoteStore.get(noteId, courseNoteForUpdate).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseNote>() {
                               @Override
                               public void call(CourseNote courseNote) {
                                   // Keeping the returned note means a later save updates it by
                                   // its id, and checkNoteChage compares against the saved text.
                                   mCourseNote = courseNote;
                                   ToastUtil.showSignToast(R.string.ele_course_note_save_success);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // The failure toast shows the exception message directly.
                                   ToastUtil.showSignToast(throwable.getMessage());
                               }
                           }
                );
    }

    private void newNoteStore(String noteStr) {
        CourseNoteForUpdate courseNoteForUpdate = new CourseNoteForUpdate();
        courseNoteForUpdate.setContent(noteStr);
        courseNoteForUpdate.setOpen(true);
        courseNoteForUpdate.setTargetId(mCourseId);
        courseNoteForUpdate.setTargetName("");
        CourseNewNoteStore.get(courseNoteForUpdate).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseNote>() {
                               @Override
                               public void call(CourseNote courseNote) {
                                   // If the created note comes back with an id, the next save
                                   // takes the update path instead of creating another note.
                                   mCourseNote = courseNote;
                                   ToastUtil.showSignToast(R.string.ele_course_note_save_success);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   ToastUtil.showSignToast(throwable.getMessage());
                               }
                           }
                );
    }

    private void finish(){
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
