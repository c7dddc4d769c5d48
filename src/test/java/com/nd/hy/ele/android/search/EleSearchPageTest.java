package com.nd.hy.ele.android.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.ele.android.search.module.Resource4GlobalVo;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.widget.ExtTabLayout;
import com.nd.sdp.android.common.search_widget.SearchActivity;
import com.nd.sdp.android.common.search_widget.section.ProviderSectionAdapter;
import com.nd.sdp.android.common.search_widget.section.SectionAdapter;
import com.nd.sdp.android.common.search_widget.section.StatefulSectionAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The e-learning search (ele-search), opened as my study and the study tab open it, on the channel server (ChannelStub) and the recommendation gateway (RecommendStub). */
@RunWith(RobolectricTestRunner.class)
public class EleSearchPageTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** el_search opens the aggregate search, which finds the course and the training by a word of their titles, not the exam. */
    @Test
    public void elSearchFindsTheResourcesByAWordOfTheirTitle() throws Exception {
        SearchActivity search = searchedFor("android");
        List<String> titles = new ArrayList<>();
        EleTestSupport.waitFor(() -> !found(search.findViewById(R.id.rv_search_list), titles).isEmpty());
        assertEquals(Arrays.asList("<em>Android</em> basics", "<em>Android</em> team training"), titles);
    }

    /** The result tabs: all, then one per type found; picking a type's tab searches that type alone. */
    @Test
    public void aTypesTabNarrowsTheResultsToThatType() throws Exception {
        SearchActivity search = searchedFor("android");
        List<String> titles = new ArrayList<>();
        ExtTabLayout<?>[] tabs = new ExtTabLayout<?>[1];
        EleTestSupport.waitFor(() -> (tabs[0] = find(search.getWindow().getDecorView(), ExtTabLayout.class)) != null
                && tabs[0].getTabLayout().getTabCount() == 3);
        assertEquals("auxo-train", tabs[0].getTabLayout().getTabAt(2).getTag().toString());

        tabs[0].getTabLayout().getTabAt(2).select();
        EleTestSupport.waitFor(() -> found(search.findViewById(R.id.rv_search_list), titles).size() == 1);
        assertEquals("<em>Android</em> team training", titles.get(0));
    }

    private static SearchActivity searchedFor(String keyword) throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        boolean[] ready = new boolean[1];
        LazyInitManager.getReadyObservable("emylearn").subscribe(done -> ready[0] = done);
        EleTestSupport.waitFor(() -> ready[0]);
        SearchActivity search = EleTestSupport.openPage("cmp://com.nd.sdp.component.elsearch.ele-search/el_search", SearchActivity.class);
        EleTestSupport.idle();
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery(keyword, true);
        return search;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** el_search for e-learning (as the study tab opens it) opens the keyword page, which lists the course and the training a word of their names finds, by type. */
    @Test
    public void keywordSearchListsEachTypesResults() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        boolean[] ready = new boolean[1];
        LazyInitManager.getReadyObservable("emylearn").subscribe(done -> ready[0] = done);
        EleTestSupport.waitFor(() -> ready[0]);
        EleKeywordSearchActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elsearch.ele-search/el_search?search_support=elearning", EleKeywordSearchActivity.class);

        EditText keyword = page.findViewById(R.id.et_search_keyword);
        keyword.setText("android");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = page.findViewById(R.id.rv_search_all);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(results, texts).contains("Android team training"));
        assertTrue(texts.contains("Android basics"));
        assertFalse(texts.contains("Cooking for beginners"));
    }

    /** The texts shown in a result list once laid out. */
    private static List<String> texts(RecyclerView list, List<String> texts) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        texts.clear();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The titles of the results the search page's sections hold. */
    private static List<String> found(RecyclerView list, List<String> titles) {
        titles.clear();
        if (list != null && list.getAdapter() instanceof SectionAdapter) {
            for (StatefulSectionAdapter section : ((SectionAdapter) list.getAdapter()).getSections().values()) {
                if (section instanceof ProviderSectionAdapter) {
                    for (Object item : ((ProviderSectionAdapter<?>) section).getItems()) {
                        titles.add(((Resource4GlobalVo) item).getTitle());
                    }
                }
            }
        }
        return titles;
    }
}
