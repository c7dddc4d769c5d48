package com.nd.hy.android.lesson.data;

import com.nd.sdp.imapp.fix.Hack;

/**
 * A data binding holder class.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class BR {
    // Index 0 stands for every bound field at once; the named fields count up from 1 in
    // alphabetical order, so values shift when a name is added or removed.
    public static final int _all = 0;
    // These ids are referenced from generated binding code, so change them only by regenerating,
    // never by hand.
    public static final int actionHandler = 1;
    /**
     * Data binding field name constant.
     */
    public static final int addNote = 2;
    /**
     * Data binding field name constant.
     */
    public static final int avatarUrl = 3;
    /**
     * Data binding field name constant.
     */
    public static final int content = 4;
    /**
     * Data binding field name constant.
     */
    public static final int coureTab = 5;
    /**
     * Data binding field name constant.
     */
    public static final int courseNotStartNoteCount = 6;
    /**
     * Data binding field name constant.
     */
    public static final int courseTabBottom = 7;
    /**
     * Data binding field name constant.
     */
    public static final int createTime = 8;
    /**
     * Data binding field name constant.
     */
    public static final int currentUserDisplayName = 9;
    /**
     * Data binding field name constant.
     */
    public static final int displayName = 10;
    /**
     * Data binding field name constant.
     */
    public static final int exceerptedCountEquals0 = 11;
    /**
     * Data binding field name constant.
     */
    public static final int excerptFromUserName = 12;
    /**
     * Data binding field name constant.
     */
    public static final int excerptedCount = 13;
    /**
     * Data binding field name constant.
     */
    public static final int formalStatus = 14;
    /**
     * Data binding field name constant.
     */
    public static final int fromAllNote = 15;
    /**
     * Data binding field name constant.
     */
    public static final int fromExcepted = 16;
    /**
     * Data binding field name constant.
     */
    public static final int iExcerpted = 17;
    /**
     * Data binding field name constant.
     */
    public static final int iPraised = 18;
    /**
     * Data binding field name constant.
     */
    public static final int isCanExcerpt = 19;
    /**
     * Data binding field name constant.
     */
    public static final int isOpen = 20;
    /**
     * Data binding field name constant.
     */
    public static final int mCurrentUserAvatar = 21;
    /**
     * Data binding field name constant.
     */
    public static final int myNote = 22;
    /**
     * Data binding field name constant.
     */
    public static final int myNoteAndFromExcerpted = 23;
    /**
     * Data binding field name constant.
     */
    public static final int myNoteAndReportedMoreThanFour = 24;
    /**
     * Data binding field name constant.
     */
    public static final int noteId = 25;
    /**
     * Data binding field name constant.
     */
    public static final int noteItem = 26;
    // Like every constant here, num is an int id for a bindable name, not a count; its value only
    // has to be unique within this table.
    public static final int num = 27;
    public static final int open = 28;
    /**
     * Data binding field name constant.
     */
    public static final int praiseText = 29;
    /**
     * Data binding field name constant.
     */
    public static final int startStudyYet = 30;
    /**
     * Data binding field name constant.
     */
    public static final int updateTime = 31;
    // The id for util follows alphabetical order after updateTime; renaming the field it binds
    // would renumber viewPraise and viewPraiseMyNote.
    public static final int util = 32;
    /**
     * Data binding field name constant.
     */
    public static final int viewPraise = 33;
    /**
     * Data binding field name constant.
     */
    public static final int viewPraiseMyNote = 34;

    // The Boolean.FALSE branch never runs, but it keeps a reference to Hack in the constructor;
    // the same pattern appears in every class below.
    public BR() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
