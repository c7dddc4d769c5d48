/*
 * Opens a search screen whose set of search providers comes from the caller as string codes.
 * launch packs the codes and the condition's keyword, mode, extra params and title into the
 * intent. readIntentExtras unpacks the codes and the title. onCreate maps the codes to provider
 * classes through SearchManager's registered map and then shows one fragment: a more-results list
 * for a single provider, or a sectioned list for several.
 */
package com.nd.sdp.android.common.search_widget.stateless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.BaseSearchActivity;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.fragment.SearchMoreFragment;
import com.nd.sdp.android.common.search_widget.fragment.SectionSearchFragment;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 无状态的搜索Activity
 */
public class StateLessSearchActivity extends BaseSearchActivity {

    private List<String> providerCodes;
    private String titleString;

    public StateLessSearchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Requires a non-null context and a non-empty code list, and checks both up front. The
     * condition is used without a check, so it must not be null.
     */
    @DebugLog
    public static void launch(Context context, List<String> providerCodes, IStateLessSearchCondition condition) {
        ParamUtils.checkNotNull(context, "context == null");
        ParamUtils.checkNotEmpty(providerCodes, "provider Codes == null");
        Intent intent = new Intent(context, StateLessSearchActivity.class);
        // Only an ArrayList can go into the intent as a string array list; any other List type is
        // copied into a new ArrayList first.
        if (providerCodes instanceof ArrayList) {
            intent.putStringArrayListExtra("PARAM_PROVIDER_CODES", (ArrayList<String>) providerCodes);
        } else {
            intent.putStringArrayListExtra("PARAM_PROVIDER_CODES", new ArrayList<>(providerCodes));
        }
        intent.putExtra("PARAM_SEARCH_KEYWORD", condition.getKeyword());
        intent.putExtra("PARAM_SEARCH_MODE", condition.getSearchMode());
        intent.putExtra("PARAM_SEARCH_EXTRA_PARAMS", condition.getExtraParams());
        intent.putExtra("PARAM_SEARCH_TITLE_STRING", condition.getTitleString());
        context.startActivity(intent);
    }

    /**
     * Relies on providerCodes being filled by the time super.onCreate returns. readIntentExtras
     * makes it at least an empty list, never null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleProviderCodes(providerCodes);
        List<Class<? extends ISearchProvider>> classProviderList = new ArrayList<>();
        // Codes with no registered class are skipped silently, and a code listed twice adds its
        // class twice.
        for (String code : providerCodes) {
            Class whiteClazz = SearchManager.INSTANCE.getSearchProviderMap().get(code);
            if (whiteClazz != null) {
                classProviderList.add(whiteClazz);
            }
        }
        // When no code matches, only a toast is shown and no fragment is added, so the activity
        // stays open with nothing in it.
        if (ParamUtils.isListEmpty(classProviderList)) {
            Toast.makeText(this, R.string.search_widget_no_providers, Toast.LENGTH_SHORT).show();
            return;
        }
        initKeyword(defaultQuery);
        showProviderFragments(classProviderList, searchMode, extras);
    }

    private void showProviderFragments(List<Class<? extends ISearchProvider>> providerClassList,
                                       SearchMode searchMode, Bundle extraParams) {
        // Example: codes ["a", "b"] where only "a" is registered give a one-element list, so the
        // more-results fragment for that one provider is shown instead of sections.
        if (providerClassList.size() == 1) {
            showFragment(SearchMoreFragment
                    .newInstance(providerClassList.get(0), searchMode, extraParams), "TAG_MORE_FRAGMENT");
        } else {
            showFragment(SectionSearchFragment.newInstance(providerClassList, searchMode, extraParams),
                    "TAG_SECTION_FRAGMENT");
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        providerCodes = getIntent().getStringArrayListExtra("PARAM_PROVIDER_CODES");
        // A missing extra becomes an empty list, so the loop in onCreate never meets null and
        // falls through to the no-providers toast.
        if (providerCodes == null) {
            providerCodes = new ArrayList<>();
        }
        titleString = getIntent().getStringExtra("PARAM_SEARCH_TITLE_STRING");
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle(titleString);
    }
}
