/*
 * Supplies the backpack ViewPager's pages from a list of single-entry maps, one map per page,
 * returning each map's only fragment from getItem and letting updateFragment swap the fragment
 * stored under a key.
 */
package com.nd.android.backpacksystem.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class BackpackFragmentAdapter
        extends FragmentPagerAdapter {
    private List<Map<String, Fragment>> fragmentMaps;

    public BackpackFragmentAdapter(FragmentManager fragmentManager, List<Map<String, Fragment>> fragmentMaps) {
        super(fragmentManager);
        this.fragmentMaps = fragmentMaps;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        if (fragmentMaps != null) {
            return fragmentMaps.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list or an empty map; a position past the list size
        // throws from List.get.
        if (fragmentMaps != null && !fragmentMaps.isEmpty()) {
            Map<String, Fragment> map = fragmentMaps.get(position);
            if (map != null && !map.isEmpty()) {
                // 每页的 Map 只存放一个 Fragment
                return map.entrySet().iterator().next().getValue();
            }
        }
        return null;
    }

    /**
     * Replaces the value in the first map containing the key; if none contains it, nothing
     * changes. Pages the FragmentManager already holds are reused by FragmentPagerAdapter rather
     * than rebuilt through getItem.
     */
    public void updateFragment(String key, Fragment fragment) {
        if (fragmentMaps != null) {
            Iterator<Map<String, Fragment>> iterator = fragmentMaps.iterator();
            Map<String, Fragment> map;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                map = iterator.next();
            } while (!map.containsKey(key));
            map.put(key, fragment);
        }
    }
}
