/*
 * Wraps a list of tab descriptions in a FragmentPagerAdapter whose pages are fragments built by
 * reflection from each tab's class and arguments. A tab is identified by its title resource id,
 * which is both the item id the support library uses to tag and reuse fragments and the key for
 * the add, remove and lookup methods. Each list change calls notifyDataSetChanged, which makes the
 * pager ask getItemPosition where existing fragments went. It then sets the offscreen limit to the
 * tab count.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.train.certification.library.common.TrainTabItem;

import java.util.List;

/**
 * @Description 培训view pager adapter
 */
public class EleEtcTrainIntroViewPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = EleEtcTrainIntroViewPagerAdapter.class.getSimpleName();
    /**
     * The list passed in is kept, not copied, so addItem and removeItem change the caller's list,
     * and getTabItems returns that same list.
     */
    private List<TrainTabItem> fragmentItems;
    private ViewPager container;
    private Context mContext;

    public EleEtcTrainIntroViewPagerAdapter(Context context, FragmentManager fm, ViewPager container, List<TrainTabItem>
            fragmentItems) {
        super(fm);
        this.fragmentItems = fragmentItems;
        this.container = container;
        this.mContext = context;
        // Keeping as many offscreen pages as there are tabs means no tab fragment is torn down
        // while swiping.
        container.setOffscreenPageLimit(fragmentItems.size());
    }

    @Override
    public Fragment getItem(int position) {
        return buildItem(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id, so a tab keeps its fragment across
        // list changes while its title id stays the same; addItem keeps these ids distinct.
        return fragmentItems.get(position).getTitleResId();
    }

    /**
     * A tab's fragment keeps its tab's place, found by its class; a fragment whose tab is gone is
     * removed.
     */
    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < fragmentItems.size(); i++) {
            // Classes are compared by identity, so when two tabs share a fragment class the first
            // match wins. Example: tabs [A, B] with A removed: B's fragment reports 0, and A's
            // reports POSITION_NONE and is destroyed.
            if (fragmentItems.get(i).getFragmentClazz() == object.getClass()) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    private Fragment buildItem(int position) {
        TrainTabItem item = fragmentItems.get(position);
        try {
            // Needs a public no-argument constructor; if creation fails, the stack trace is
            // printed and null is returned to the pager.
            Fragment fragment = (Fragment) item.getFragmentClazz().newInstance();
            if (item.getArguments() != null) {
                fragment.setArguments(item.getArguments());
            }
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentItems.size();
    }

    public void setData(List<TrainTabItem> fragmentKeys) {
        this.fragmentItems = fragmentKeys;
        notifyDataSetChanged();
        container.setOffscreenPageLimit(fragmentKeys.size());
    }

    public boolean addItem(TrainTabItem fragmentKey) {
        if (fragmentItems != null) {
            for (TrainTabItem item : fragmentItems) {
                // Duplicates are judged by title resource id only; a repeat returns false and
                // leaves the list as it was.
                if (item.getTitleResId() == fragmentKey.getTitleResId()) {
                    return false;
                }
            }
            fragmentItems.add(fragmentKey);
            notifyDataSetChanged();
            container.setOffscreenPageLimit(fragmentItems.size());
            return true;
        }
        return false;
    }

    public boolean removeItem(int fragmentTitleKey) {
        if (fragmentItems != null) {
            TrainTabItem removeItem = null;
            for (TrainTabItem item : fragmentItems) {
                if (item.getTitleResId() == fragmentTitleKey) {
                    removeItem = item;
                    break;
                }
            }
            if (removeItem == null) {
                return false;
            }

            // Only the first tab with this title id is removed.
            fragmentItems.remove(removeItem);
            notifyDataSetChanged();
            container.setOffscreenPageLimit(fragmentItems.size());
            return true;
        }
        return false;
    }

    /**
     * 通过名称取出pager中的fragment
     */
    public Object getFragment(int fragmentTitleKey) {
        if (fragmentItems != null) {
            for (int i = 0; i < fragmentItems.size(); i++) {
                TrainTabItem item = fragmentItems.get(i);
                if (item.getTitleResId() == fragmentTitleKey) {
                    // instantiateItem returns the fragment already attached under this tab's id or
                    // builds one through getItem, and opens a transaction that finishUpdate
                    // commits, so the two calls stay paired.
                    Object object = instantiateItem(container, i);
                    finishUpdate(container);
                    return object;
                }
            }
        }
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // 捕获 finishUpdate 中抛出的 NullPointerException
        try {
            super.finishUpdate(container);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过名称获取Fragment所在Pager的位置
     */
    public int getFragmentPosition(int fragmentTitleKey) {
        if (fragmentItems != null) {
            for (int i = 0; i < fragmentItems.size(); i++) {
                TrainTabItem item = fragmentItems.get(i);
                if (item.getTitleResId() == fragmentTitleKey) {
                    return i;
                }
            }
        }
        // An unknown title id yields 0, the same as the first tab.
        return 0;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Title ids are string resource ids, resolved with the adapter's context.
        return mContext.getString(fragmentItems.get(position).getTitleResId());
    }

    public View getTabView(int position) {
        return LayoutInflater.from(mContext).inflate(R.layout.ele_etc_train_tab, null);
    }

    public List<TrainTabItem> getTabItems() {
        return this.fragmentItems;
    }
}
