/*
 * Builds a section indexer from a string array. Each string goes into a section named by its first
 * character, optionally upper-cased in the default locale, then passed through
 * GeneralListComparator.toDbc. Section names are sorted with GeneralListComparator. Each section
 * becomes an AlphaBetSection that holds its strings in their input order.
 */
package com.nd.module_cloudalbum.ui.widget.pinnedListView;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.util.comparators.GeneralListComparator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StringArrayAlphabetIndexer extends SectionedSectionIndexer {

    public StringArrayAlphabetIndexer(String[] data, boolean upper) {
        super(createSectionsFromStrings(data, upper));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static SimpleSection[] createSectionsFromStrings(String[] data, boolean upper) {
        // Group the items by the first character of each item.

        Map<String, ArrayList<String>> allSectionItems= new HashMap<>();

        //sorted set of section names
        Set<String> sortedSection = new TreeSet<String>(new GeneralListComparator()) ;

        String section;
        for (String item : data) {
            // Null and empty strings all go into one section named by a single space.
            if (TextUtils.isEmpty(item)) {
                section = " ";
            } else {
                if (upper) {
                    section = GeneralListComparator.toDbc(item.substring(0, 1).toUpperCase(Locale.getDefault()));
                } else {
                    section = GeneralListComparator.toDbc(item.substring(0, 1));
                }
            }


            // The first time a section name is seen, its list is created; later items with the
            // same name are appended to it.
            ArrayList<String> sectionItems = allSectionItems.get(section);
            if (sectionItems==null){
                sectionItems= new ArrayList<>();
                allSectionItems.put(section, sectionItems);
            }
            sectionItems.add(item);

            // The set keeps each name once, however many items share it.
            sortedSection.add(section);
        }



        // Create one section per section name, in sorted order.
        SimpleSection[] sections = new SimpleSection[sortedSection.size()];
        // Names are walked in the comparator's order, so the array index matches the sort
        // position. For example, with upper on, "bob", "Anna", "ben" give two sections, and "bob"
        // and "ben" share the one made from "B", in that order.
        int j = 0;
        for (String key : sortedSection) {
           ArrayList<String> items = allSectionItems.get(key);
            // The map's list is handed over without copying.
            AlphaBetSection alphaBetSection = new AlphaBetSection(items);
            alphaBetSection.setName(key);
            sections[j] = alphaBetSection;
            j++;
        }

        return sections;
    }

    public static class AlphaBetSection extends SimpleSection {

        private ArrayList<String> items;

        /**
         * Private, so sections are built only by createSectionsFromStrings.
         */
        private AlphaBetSection(ArrayList<String> items) {
            super();
            this.items = items;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        @Override
        public String getItem(int position) {
            // position is an index within this section; an index out of range throws
            // IndexOutOfBoundsException from the list.
            return items.get(position);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }


    }
}
