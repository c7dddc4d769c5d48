/*
 * FragmentPagerAdapter with one GoodsListFragment page per GoodsTagInfo, each built from its tag's
 * id. Fragments are recorded by position both when getItem creates them and when instantiateItem
 * returns them. This lets getFragmentAt reach pages the FragmentManager restored without calling
 * getItem, and each recorded fragment also gets the shared refresh listener. destroyItem does
 * nothing, so pages once added are never removed by this adapter.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.view.fragment.GoodsListFragment;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsTabPagerAdapter2  extends FragmentPagerAdapter{

    /**
     * Maps position to fragment. Both getItem and instantiateItem overwrite the entry, so it holds
     * the latest fragment seen for each position.
     */
    private Map<Integer, GoodsListFragment> fragments;
    private GoodsListFragment.OnRefreshListener refreshListener;

    /**
     * Held by reference; its size sets the page count and its ids build each page.
     */
    private List<GoodsTagInfo> tags;

    //各页面 Fragment 在 FragmentManager 中的标签
    private List<String> titles;

    public GoodsTabPagerAdapter2(FragmentManager fm, List<GoodsTagInfo> tags, GoodsListFragment.OnRefreshListener refreshListener) {
        super(fm);
        this.fragments = new HashMap<Integer, GoodsListFragment>();
        this.titles = new ArrayList<String>();
        this.tags = tags;
        this.refreshListener = refreshListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with the page's tag already exists
        // in the FragmentManager.
        GoodsListFragment goodsListFragment = GoodsListFragment.getInstance(tags.get(position).getId());
        goodsListFragment.setOnRefreshListener(refreshListener);
        fragments.put(position, goodsListFragment);
        return goodsListFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面不做销毁
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem either finds the existing fragment by tag or calls getItem.
        // Setting the listener again below covers fragments restored after recreation, which never
        // pass through getItem.
        Object object = super.instantiateItem(container, position);

        //记录下item在FragmentManager中的标签
        titles.add(makeFragmentTag(container.getId(),getItemId(position)));

        if (object instanceof GoodsListFragment) {
            GoodsListFragment goodsListFragment = (GoodsListFragment) object;
            goodsListFragment.setOnRefreshListener(refreshListener);
            fragments.put(position, goodsListFragment);
        }
        return object;
    }

    private String makeFragmentTag(int viewId, long id){
        // Builds the "android:switcher:<container id>:<item id>" form that FragmentPagerAdapter
        // uses for its own tags. getItemId defaults to the position, so page 2 in container 7
        // gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":"+id;
    }

    public GoodsListFragment getFragmentAt(int position) {
        // Returns null until a fragment has been recorded for the position.
        return fragments.containsKey(position) ? fragments.get(position) : null;
    }

    public List<String> getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 :  tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns no title text for any page.
        return null;
    }

    /**
     * Returns a centred single-line label limited to 4 ems and ellipsized at the end, so long tag
     * names are cut with an ellipsis. Its colour comes from CommonSkinUtils.
     */
    public View createTabTitleView(Context context){

        TextView textView = new TextView(context);
        textView.setMaxEms(4);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(CommonSkinUtils.getColor(context, R.color.navigation_title_second_color));
        // Uses COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels, so no second
        // unit conversion is applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.store_fontsize14));
        return textView;
    }
}
