package com.nd.hy.ele.android.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.widget.ExtTabLayout;
import com.nd.sdp.android.common.search_widget.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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
        EleTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Android basics");
        // the training's row shows its title with the word the server marks found highlighted, as the course's row does
        TextView training = MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Android team training");
        assertEquals(1, ((Spanned) training.getText()).getSpans(0, "Android".length(), ForegroundColorSpan.class).length);
        assertFalse(texts(search.findViewById(R.id.rv_search_list)).contains("Safety exam"));
        // a section with no more to show hides its footer's title
        assertFalse(texts(search.findViewById(R.id.rv_search_list)).stream().anyMatch(t -> t.startsWith("Tv ")));
    }

    /** The result tabs: all, then one per type found, by its name (cut to five letters); picking a type's tab searches that type alone. */
    @Test
    public void aTypesTabNarrowsTheResultsToThatType() throws Exception {
        SearchActivity search = searchedFor("android");
        ExtTabLayout<?>[] tabs = new ExtTabLayout<?>[1];
        EleTestSupport.waitFor(() -> (tabs[0] = find(search.getWindow().getDecorView(), ExtTabLayout.class)) != null
                && tabs[0].getTabLayout().getTabCount() == 3);
        // each tab reads its type's name, cut to five letters as ExtTabLayout cuts it for up to four tabs
        MainTestSupport.shownRow(tabs[0], "Open ...");
        MainTestSupport.tap(MainTestSupport.shownRow(tabs[0], "Train..."));
        MainTestSupport.waitFor(() -> !texts(search.findViewById(R.id.rv_search_list)).contains("Android basics"));
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Android team training");
    }

    /** After a type's tab, the all tab lists every type again, and so does a new keyword's search after a type's tab; the selected tab reads apart. */
    @Test
    public void theAllTabListsEveryTypeAgain() throws Exception {
        SearchActivity search = searchedFor("android");
        ExtTabLayout<?>[] tabs = new ExtTabLayout<?>[1];
        EleTestSupport.waitFor(() -> (tabs[0] = find(search.getWindow().getDecorView(), ExtTabLayout.class)) != null
                && tabs[0].getTabLayout().getTabCount() == 3);
        View list = search.findViewById(R.id.rv_search_list);
        MainTestSupport.tap(MainTestSupport.shownRow(tabs[0], "Train..."));
        MainTestSupport.waitFor(() -> texts(list).contains("Android team training") && !texts(list).contains("Android basics"));
        // the selected tab reads apart from the others: the type's after its tap, All's after All's
        TextView all = MainTestSupport.shownRow(tabs[0], "All"), train = MainTestSupport.shownRow(tabs[0], "Train...");
        int selected = train.getCurrentTextColor();
        assertNotEquals(selected, all.getCurrentTextColor());
        MainTestSupport.tap(all);
        assertEquals(selected, all.getCurrentTextColor());
        assertNotEquals(selected, train.getCurrentTextColor());
        MainTestSupport.shownRow(list, "Android basics");
        MainTestSupport.shownRow(list, "Android team training");
        MainTestSupport.tap(MainTestSupport.shownRow(tabs[0], "Train..."));
        MainTestSupport.waitFor(() -> texts(list).contains("Android team training") && !texts(list).contains("Android basics"));
        // "a" finds the exam too, which "android" did not
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("a", true);
        // the exam's row reads no id words where the server gives no time status
        assertEquals(new ArrayList<>(), MainTestSupport.idWords(MainTestSupport.shownItem(list, "Safety exam")));
        MainTestSupport.shownRow(list, "Android basics");
        MainTestSupport.shownRow(list, "Android team training");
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
        MainTestSupport.shownRow(results, "Android team training");
        MainTestSupport.shownRow(results, "Android basics");
        assertFalse(texts(results).contains("Cooking for beginners"));
    }

    /** The texts a result list shows. */
    private static List<String> texts(View list) {
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
