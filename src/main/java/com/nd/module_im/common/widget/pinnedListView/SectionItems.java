package com.nd.module_im.common.widget.pinnedListView;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The sections of a list sorted by name: one section per first character (a letter upper-cased
 * when asked, "#" for a name that starts with neither a letter nor a digit), each covering the run
 * of positions whose names start with it.
 */
public class SectionItems implements SectionIndexer {
    private final List<SectionItem> mSections = new ArrayList<>();
    private final int[] mSectionOfPosition;

    public SectionItems(String[] names, boolean upperCase) {
        mSectionOfPosition = new int[names == null ? 0 : names.length];
        for (int i = 0; i < mSectionOfPosition.length; i++) {
            String title = titleOf(names[i], upperCase);
            SectionItem last = mSections.isEmpty() ? null : mSections.get(mSections.size() - 1);
            if (last == null || !last.title.equals(title)) {
                last = new SectionItem(title, i);
                mSections.add(last);
            }
            mSectionOfPosition[i] = mSections.size() - 1;
        }
    }

    private static String titleOf(String name, boolean upperCase) {
        if (name == null || name.length() == 0 || !Character.isLetterOrDigit(name.charAt(0))) {
            return "#";
        }
        String title = name.substring(0, 1);
        return upperCase ? title.toUpperCase(Locale.getDefault()) : title;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.size()) {
            return -1;
        }
        return mSections.get(section).position;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mSectionOfPosition.length) {
            return -1;
        }
        return mSectionOfPosition[position];
    }

    /** A section: its title and its first position. */
    public static class SectionItem {
        private final String title;
        private final int position;

        SectionItem(String title, int position) {
            this.title = title;
            this.position = position;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
