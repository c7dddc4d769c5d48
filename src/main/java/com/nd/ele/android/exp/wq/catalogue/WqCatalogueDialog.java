/*
 * Catalogue dialog with two tabs, a chapter list and a knowledge-point list. Each tab is a child
 * fragment built from a tab item, and each gets the full and selected tag parameters restored from
 * the dialog's arguments. newInstance packs both parameters. afterCreate wires the pager and tab
 * strip, then the root click that dismisses. The dialog also closes when the dismiss-catalogue
 * event arrives on the event bus.
 */
package com.nd.ele.android.exp.wq.catalogue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.wq.adapter.WqPagerAdapter;
import com.nd.ele.android.exp.wq.adapter.WqTabItem;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment;
import com.nd.ele.android.exp.wq.catalogue.chapter.WqChapterFragment;
import com.nd.ele.android.exp.wq.catalogue.knowledge.WqKnowledgeFragment;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.ArrayList;
import java.util.List;

public class WqCatalogueDialog extends BaseWqDialogFragment {

    public static final String TAG = WqCatalogueDialog.class.getName();
    private static final String TAG_PARAM = "tag_param";
    private static final String SELECTED_TAG_PARAM = "selected_tag_param";

    @Restore(TAG_PARAM)
    private TagParam mTagParam;
    @Restore(SELECTED_TAG_PARAM)
    private TagParam mSelectedTagParam;
    private LinearLayout mLlRoot;
    private TabLayout mTlTab;
    private ViewPager mVpCatalogue;
    private WqPagerAdapter mWqPagerAdapter;

    public static WqCatalogueDialog newInstance(TagParam tagParam, TagParam selectedTagParam) {
        return FragmentBuilder.create(new WqCatalogueDialog())
                .putSerializable(TAG_PARAM, tagParam)
                .putSerializable(SELECTED_TAG_PARAM, selectedTagParam)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate so it is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.EleExpWqCatalogueDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_dialog_fragment_wq_catalogue;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExpWqCatalogueDialogAnim;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initViews();
        initEvents();
    }

    private void initViews() {

        mLlRoot = findView(R.id.ll_root);
        mTlTab = findView(R.id.tl_tab);
        mVpCatalogue = findView(R.id.vp_catalogue);

        List<WqTabItem> tabItems = createTabItem();

        mWqPagerAdapter = new WqPagerAdapter(getContext(), getChildFragmentManager(), tabItems);
        mVpCatalogue.setAdapter(mWqPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after setAdapter.
        mTlTab.setupWithViewPager(mVpCatalogue);

        // A single tab hides the strip; createTabItem always returns two items, so the strip is
        // shown here.
        if (tabItems.size() <= 1) {
            mTlTab.setVisibility(View.GONE);
        } else {
            mTlTab.setVisibility(View.VISIBLE);

            // When the selection's type is "knowledge_points", the dialog opens on the second tab,
            // at index 1, which is the knowledge list. A null selection or any other type stays on
            // the chapter tab.
            if (mSelectedTagParam != null && "knowledge_points".equals(mSelectedTagParam.getType())) {

                TabLayout.Tab tab = mTlTab.getTabAt(1);
                if (tab != null) {
                    tab.select();
                    mVpCatalogue.setCurrentItem(1);
                }
            }
        }


    }

    private List<WqTabItem> createTabItem() {

        List<WqTabItem> list = new ArrayList<>();

        // Each tab gets its own Bundle because the pager adapter writes the page index into the
        // item's Bundle.
        Bundle allCatalogueBundle = new Bundle();
        allCatalogueBundle.putSerializable(TAG_PARAM, mTagParam);
        allCatalogueBundle.putSerializable(SELECTED_TAG_PARAM, mSelectedTagParam);
        WqTabItem allCatalogueItem = new WqTabItem(R.string.ele_exp_wq_tab_chapter, WqChapterFragment.class, allCatalogueBundle);
        list.add(allCatalogueItem);

        Bundle nearByBundle = new Bundle();
        nearByBundle.putSerializable(TAG_PARAM, mTagParam);
        nearByBundle.putSerializable(SELECTED_TAG_PARAM, mSelectedTagParam);
        WqTabItem studyOnlineWqTabItem = new WqTabItem(R.string.ele_exp_wq_tab_knowledge, WqKnowledgeFragment.class, nearByBundle);
        list.add(studyOnlineWqTabItem);

        return list;
    }

    private void initEvents() {

        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The event bus calls this when a catalogue list posts the dismiss event after an item is
     * chosen, as WqChapterFragment does.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_dismiss_catalogue_dialog")
    private void onDismissDialog() {
        dismiss();
    }

}
