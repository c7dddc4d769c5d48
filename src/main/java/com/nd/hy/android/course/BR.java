/*
 * Holds int constants that number 34 named properties from 1 to 34, plus _all at 0. Each name gets
 * the next number in character-code order of the names, which puts capitals before lower case, so
 * excerptFromUserName (12) comes before excerptedCount (13).
 */
package com.nd.hy.android.course;

import com.nd.sdp.imapp.fix.Hack;

public class BR {
	/**
	 * Zero goes to _all, which sorts first because the underscore's character code is below that
	 * of any lower-case letter.
	 */
	public static final int _all = 0;
	public static final int actionHandler = 1;
	public static final int addNote = 2;
	public static final int avatarUrl = 3;
	public static final int content = 4;
	public static final int coureTab = 5;
	public static final int courseNotStartNoteCount = 6;
	public static final int courseTabBottom = 7;
	public static final int createTime = 8;
	public static final int currentUserDisplayName = 9;
	public static final int displayName = 10;
	public static final int exceerptedCountEquals0 = 11;
	public static final int excerptFromUserName = 12;
	public static final int excerptedCount = 13;
	public static final int formalStatus = 14;
	public static final int fromAllNote = 15;
	public static final int fromExcepted = 16;
	public static final int iExcerpted = 17;
	public static final int iPraised = 18;
	public static final int isCanExcerpt = 19;
	public static final int isOpen = 20;
	public static final int mCurrentUserAvatar = 21;
	public static final int myNote = 22;
	public static final int myNoteAndFromExcerpted = 23;
	public static final int myNoteAndReportedMoreThanFour = 24;
	public static final int noteId = 25;
	public static final int noteItem = 26;
	public static final int num = 27;
	public static final int open = 28;
	public static final int praiseText = 29;
	public static final int startStudyYet = 30;
	public static final int updateTime = 31;
	public static final int util = 32;
	public static final int viewPraise = 33;
	public static final int viewPraiseMyNote = 34;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the block only references
     * Hack.class, and creating an instance has no other effect.
     */
    public BR() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
