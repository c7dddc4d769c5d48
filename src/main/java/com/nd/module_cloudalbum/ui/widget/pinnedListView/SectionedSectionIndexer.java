package com.nd.module_cloudalbum.ui.widget.pinnedListView;

import android.widget.SectionIndexer;

/**
 * Indexes a list made of sections laid one after another: a section's first position and the
 * section a position falls in.
 */
public class SectionedSectionIndexer implements SectionIndexer {
    private final SimpleSection[] mSections;

    public SectionedSectionIndexer(SimpleSection[] sections) {
        mSections = sections;
    }

    @Override
    public Object[] getSections() {
        String[] names = new String[mSections.length];
        for (int i = 0; i < mSections.length; i++) {
            names[i] = mSections[i].getName();
        }
        return names;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex && i < mSections.length; i++) {
            position += mSections[i].getItemsCount();
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int end = 0;
        for (int i = 0; i < mSections.length; i++) {
            end += mSections[i].getItemsCount();
            if (position < end) {
                return i;
            }
        }
        return mSections.length - 1;
    }
}
