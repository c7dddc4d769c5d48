package com.nd.ele.android.note.view;

/**
 * The note pages' confirm dialog: the e-learning exercise's, under the note's name.
 */
public class CommonConfirmDlg extends com.nd.ele.exercise.view.widget.CommonConfirmDlg {
}
