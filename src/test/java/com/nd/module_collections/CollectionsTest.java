package com.nd.module_collections;

import static com.nd.component.MainTestSupport.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsFileDetailActivity;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity;
import com.nd.module_collections.ui.activity.catalog.CollectionsCatalogActivity;
import com.nd.module_collections.ui.activity.catalog.CollectionsCatalogFavoritesActivity;
import com.nd.module_collections.ui.activity.catalog.CollectionsSelectCatalogDialogActivity;
import com.nd.module_collections.ui.activity.debug.CollectionDebugActivity;
import com.nd.sdp.android.common.search_widget.SearchActivity;
import com.nd.sdp.android.common.search_widget.section.ProviderSectionAdapter;
import com.nd.sdp.android.common.search_widget.section.SectionAdapter;
import com.nd.sdp.android.common.search_widget.section.StatefulSectionAdapter;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.List;

/**
 * The favorites (collection component) from the program's start, signed in: another component
 * saves a favorite through collection_save_event_sync, the favorites page lists it, and a long
 * press on its row deletes it; a dictionary word is saved into a catalog made for it, which the
 * catalog page then lists with one favorite, and the catalog's own page lists the word, which is
 * moved from there into another catalog, and another word, deleted there; the
 * content search the debug page opens finds a favorite by a word of it; the chat's send page hands a
 * picked favorite back; another component adds, finds, and deletes a favorite, and takes a tag off one, through the
 * collection events; the favorites service is
 * CollectionsStub.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private Application app;

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Before
    public void signIn() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        shadowOf(app).clearNextStartedActivities();
    }

    private MapScriptable save(String sourceId, String text) {
        MapScriptable params = new MapScriptable();
        params.put("content_type", "TEXT");
        params.put("text", text);
        params.put("title", "Microblog");
        params.put("source", "weibo");
        params.put("source_id", sourceId);
        MapScriptable[] results = AppFactory.instance().triggerEventSync(app, "collection_save_event_sync", params);
        assertNotNull(results);
        return results[0];
    }

    private RecyclerView openList() throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.social.collection/collection_main_page");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(CollectionsListActivity.class.getName(), intent.getComponent().getClassName());
        CollectionsListActivity page = build(CollectionsListActivity.class, intent);
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    private static String text(RecyclerView list, int row) {
        TextView content = (TextView) list.getChildAt(row).findViewById(R.id.tv_collections_item_content);
        return content == null ? null : content.getText().toString();
    }

    @Test
    public void savesAFavoriteOnceForEachSource() {
        MapScriptable saved = save("weibo-1", "a post worth keeping");
        assertEquals(true, saved.get("result"));
        assertTrue((Long) saved.get("fav_id") > 0);

        MapScriptable again = save("weibo-1", "a post worth keeping");
        assertEquals(false, again.get("result"));
        assertNotNull(again.get("error"));
    }

    /**
     * Another component adds a favorite with a tag (collection_add_event_sync, the message as JSON),
     * asks which of its sources are saved (collection_batch_get_event) and the tags in use
     * (get_tag_list_event), then deletes it (collection_delete_event).
     */
    @Test
    public void anotherComponentAddsAsksForAndDeletesAFavorite() throws Exception {
        MapScriptable add = new MapScriptable();
        add.put("message", new JSONObject().put("content_type", "TEXT").put("source", "forum").put("source_id", "post-8")
                .put("title", "Forum").put("tags", new JSONArray().put("recipes")).put("tagview_enable", false)
                .put("content", new JSONObject().put("text", "a recipe for bread")));
        MapScriptable added = AppFactory.instance().triggerEventSync(app, "collection_add_event_sync", add)[0];
        assertEquals(true, added.get("result"));

        MapScriptable sources = new MapScriptable();
        sources.put("source_ids", new ArrayList<>(Arrays.asList("post-8", "post-9")));
        JSONArray saved = (JSONArray) AppFactory.instance().triggerEventSync(app, "collection_batch_get_event", sources)[0].get("items");
        assertEquals(1, saved.length());
        assertEquals("post-8", saved.getJSONObject(0).getString("source_id"));
        assertEquals(String.valueOf(added.get("fav_id")), saved.getJSONObject(0).getString("fav_id"));
        List<?> tags = (List<?>) AppFactory.instance().triggerEventSync(app, "get_tag_list_event", new MapScriptable())[0].get("items");
        assertTrue(tags.contains("recipes"));

        MapScriptable delete = new MapScriptable();
        delete.put("fav_id", added.get("fav_id"));
        assertEquals(true, AppFactory.instance().triggerEventSync(app, "collection_delete_event", delete)[0].get("result"));
        assertEquals(0, ((JSONArray) AppFactory.instance().triggerEventSync(app, "collection_batch_get_event", sources)[0]
                .get("items")).length());
    }

    /** Another component takes a tag off a favorite (remove_favorite_tag_event); the tags in use then lack it. */
    @Test
    public void anotherComponentTakesATagOffAFavorite() throws Exception {
        MapScriptable add = new MapScriptable();
        add.put("message", new JSONObject().put("content_type", "TEXT").put("source", "forum").put("source_id", "post-10")
                .put("title", "Forum").put("tags", new JSONArray().put("soups")).put("tagview_enable", false)
                .put("content", new JSONObject().put("text", "a recipe for soup")));
        MapScriptable remove = new MapScriptable();
        remove.put("fav_id", AppFactory.instance().triggerEventSync(app, "collection_add_event_sync", add)[0].get("fav_id"));
        remove.put("tag", "soups");
        assertEquals(true, AppFactory.instance().triggerEventSync(app, "remove_favorite_tag_event", remove)[0].get("result"));
        List<?> tags = (List<?>) AppFactory.instance().triggerEventSync(app, "get_tag_list_event", new MapScriptable())[0].get("items");
        assertFalse(tags.contains("soups"));
    }

    @Test
    public void listsTheSavedFavorites() throws Exception {
        save("weibo-2", "first kept post");
        save("weibo-3", "second kept post");

        RecyclerView list = openList();
        UcTestSupport.waitFor(() -> list.getChildCount() >= 2);
        assertEquals("second kept post", text(list, 0));
        assertEquals("first kept post", text(list, 1));
        MainTestSupport.shownRow(list, "second kept post");
    }

    @Test
    public void deletesAFavoriteFromItsRowMenu() throws Exception {
        save("weibo-4", "a post to forget");
        RecyclerView list = openList();
        MainTestSupport.shownItem(list, "a post to forget").performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        tapShown(menu.getWindow().findViewById(R.id.tv_longlclick_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapShown(confirm.findViewById(R.id.tv_deleteconfirm_delete));

        UcTestSupport.waitFor(() -> list.getChildCount() == 0 || !"a post to forget".equals(text(list, 0)));
        MapScriptable saved = save("weibo-4", "a post to forget");
        assertEquals(true, saved.get("result"));
    }

    @Test
    public void theContentSearchFindsAFavoriteByAWordOfIt() throws Exception {
        String favId = String.valueOf(save("weibo-5", "a quiet harbour at dawn").get("fav_id"));
        save("weibo-6", "a busy market");
        SearchActivity search = search("harbour");

        List<String> found = new ArrayList<>();
        UcTestSupport.waitFor(() -> {
            found.clear();
            RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_search_list);
            for (StatefulSectionAdapter section : list == null ? new ArrayList<StatefulSectionAdapter>()
                    : ((SectionAdapter) list.getAdapter()).getSections().values()) {
                if (section instanceof ProviderSectionAdapter) {
                    for (Object item : ((ProviderSectionAdapter<?>) section).getItems()) {
                        found.add(((Favorite) item).getFavId());
                    }
                }
            }
            return !found.isEmpty();
        });
        assertEquals(Collections.singletonList(favId), found);
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "a quiet harbour at dawn");
    }

    /** The content search that the debug page opens (the search portal im), asked for the word. */
    private SearchActivity search(String word) throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.social.collection/collection_debug_page");
        shadowOf(Looper.getMainLooper()).idle();
        Activity debug = build(CollectionDebugActivity.class, shadowOf(app).getNextStartedActivity());
        View buttons = (View) debug.findViewById(R.id.rootLayout).getParent();
        UcTestSupport.waitFor(() -> {
            buttons.scrollBy(0, 100); // the page's buttons scrolled down until the search one shows
            return MainTestSupport.shownText(buttons, "启动内容搜索界面") != null;
        });
        MainTestSupport.tap(MainTestSupport.shownText(buttons, "启动内容搜索界面"));
        shadowOf(Looper.getMainLooper()).idle();
        SearchActivity search = build(SearchActivity.class, shadowOf(debug).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search)
                .getActionView()).setQuery(word, true);
        return search;
    }

    /**
     * A text and an image favorite's rows on the favorites page, and a file favorite's row in the
     * content search (which finds the image too, in its own row), open their detail pages, each with one bar (Details) and the favorite's name
     * and date under it, and no view reading its id; the text's long press offers Copy, which copies it.
     */
    @Test
    public void eachDetailPageShowsOneBarAndTheFavoritesNameAndDate() throws Exception {
        save("weibo-8", "Lanterns along the pier");
        saveFile("IMAGE", "Tide pool photo", "pier.png");
        saveFile("FILE", "Tide tables", "tides.pdf");
        RecyclerView list = openList();
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Lanterns along the pier"));
        Activity text = detail(CollectionsTextDetailActivity.class, "Microblog");
        MainTestSupport.shownText(text.getWindow().getDecorView(), "Lanterns along the pier").performLongClick();
        TextView copy = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy);
        tapShown(copy);
        assertEquals("Copy", copy.getText().toString());
        assertEquals("Lanterns along the pier", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        text.onBackPressed();
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Tide pool photo"));
        detail(CollectionsImageDetailActivity.class, "Tide pool photo").onBackPressed();
        SearchActivity search = search("Tide");
        UcTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        UcTestSupport.waitFor(() -> search.findViewById(R.id.iv_collections_item_image) != null
                && search.findViewById(R.id.iv_collections_item_image).isShown());
        MainTestSupport.tap(MainTestSupport.shownItem(search.findViewById(R.id.rv_search_list), "tides.pdf"));
        Activity file = detail(CollectionsFileDetailActivity.class, "Tide tables");
        assertNotNull(MainTestSupport.shownText(file.getWindow().getDecorView(), "tides.pdf"));
    }

    /** A video favorite saved without its capture image opens to a toast that there is nothing to show, not one that the network is down. */
    @Test
    public void aVideoWithoutItsCaptureDoesNotBlameTheNetwork() throws Exception {
        saveFile("VIDEO", "Harbour clip", "harbour.mp4");
        RecyclerView list = openList();
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Harbour clip"));
        MainTestSupport.waitForStarted(CollectionsVideoDetailActivity.class);
        assertEquals("No favorites yet", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.text)).getText().toString());
    }

    /** Saves an image, a file or a video favorite as another component does, by its file's address. */
    private void saveFile(String type, String title, String fileName) {
        MapScriptable params = new MapScriptable();
        params.put("content_type", type);
        params.put("title", title);
        params.put("source", "im");
        params.put("source_id", fileName);
        params.put("filename", fileName);
        params.put("mime", fileName.substring(fileName.indexOf('.') + 1));
        params.put("size", 2048);
        params.put("url", "http://content.example/v0.1/download?path=%2F" + fileName);
        assertEquals(true, AppFactory.instance().triggerEventSync(app, "collection_save_event_sync", params)[0].get("result"));
    }

    /** The detail page started: one bar, reading Details, the favorite's name and its date (Today), no id words. */
    private static Activity detail(Class<? extends Activity> page, String name) throws Exception {
        Activity detail = MainTestSupport.waitForStarted(page);
        View root = detail.getWindow().getDecorView();
        assertEquals(1, bars(root));
        assertNotNull(MainTestSupport.shownText(detail.findViewById(R.id.toolbar), "Details"));
        assertNotNull(MainTestSupport.shownText(root, name));
        assertNotNull(MainTestSupport.shownText(root, "Today"));
        assertEquals(Collections.emptyList(), MainTestSupport.idWords(root));
        return detail;
    }

    /** The title bars that show under the view. */
    private static int bars(View view) {
        int bars = view instanceof Toolbar && view.isShown() && view.getHeight() > 0 ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            bars += bars(((ViewGroup) view).getChildAt(i));
        }
        return bars;
    }

    /** The chat opens the send page (collection_send_page) for a result; a picked favorite comes back to it. */
    @Test
    public void theSendPageHandsThePickedFavoriteBackToTheChat() throws Exception {
        save("weibo-7", "a post to pass on");
        Activity chat = build(Activity.class, null);
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.collection/collection_send_page"),
                new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return 27;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return chat;
                    }
                });
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CollectionsSelectActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(27, opened.requestCode);
        CollectionsSelectActivity send = build(CollectionsSelectActivity.class, opened.intent);
        RecyclerView list = (RecyclerView) ((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0);
        MainTestSupport.tap(MainTestSupport.shownItem(list, "a post to pass on"));
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        Map<?, ?> picked = (Map<?, ?>) shadowOf(send).getResultIntent()
                .getSerializableExtra(CollectionsSelectActivity.KEY_SELECTED);
        assertEquals("TEXT", picked.get("content_type"));
        assertEquals("a post to pass on", picked.get("text"));
    }

    /** Saves a dictionary word into a catalog made for it on the catalog dialog page, as the dictionary asks. */
    private String saveIntoNewCatalog(String word, String sourceId, String catalogName) throws Exception {
        CollectionsSelectCatalogDialogActivity dialog = catalogDialog(word, sourceId);
        newCatalog(dialog, catalogName);
        UcTestSupport.waitFor(() -> shadowOf(dialog).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertNotNull(shadowOf(dialog).getResultIntent().getStringExtra("fav_id"));
        return shadowOf(dialog).getResultIntent().getStringExtra("fav_id");
    }

    /** The catalog dialog page, opened as the dictionary opens it to save a word into a catalog. */
    private CollectionsSelectCatalogDialogActivity catalogDialog(String word, String sourceId) {
        return build(CollectionsSelectCatalogDialogActivity.class, catalogDialogIntent(word, sourceId));
    }

    /** The page the dictionary starts to save a word into a catalog. */
    private Intent catalogDialogIntent(String word, String sourceId) {
        Activity caller = build(Activity.class, null);
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri("cmp://com.nd.social.collection/"
                + "collection_catalog_dialog_page?from=dictionary&source=dict&content_type=TEXT&text=" + word
                + "&title=Word&source_id=" + sourceId), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 7;
            }

            @Override
            public Activity getActivityContext() {
                return caller;
            }
        });
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /**
     * The dictionary asks for the catalog dialog again while it is still on top (a single-top page,
     * so the open one takes the new request): the catalog picked there takes the second word.
     */
    @Test
    public void theCatalogDialogOnTopTakesTheNewerWord() throws Exception {
        saveIntoNewCatalog("patience", "dict-5", "Virtues");
        ActivityController<CollectionsSelectCatalogDialogActivity> open = MainTestSupport.track(
                Robolectric.buildActivity(CollectionsSelectCatalogDialogActivity.class, catalogDialogIntent("courage", "dict-6")).setup());
        Intent again = catalogDialogIntent("honesty", "dict-7");
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        open.newIntent(again);
        CollectionsSelectCatalogDialogActivity dialog = open.get();
        UcTestSupport.waitFor(() -> dialog.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        MainTestSupport.tap(MainTestSupport.shownItem(dialog.findViewById(R.id.rv_catalogs2), "Virtues"));
        UcTestSupport.waitFor(() -> shadowOf(dialog).getResultIntent() != null);
        assertEquals("dict-7", shadowOf(dialog).getResultIntent().getStringExtra("source_id"));
    }

    /** Makes a catalog on the catalog dialog, which then takes the favorite (or the moved ones) into it. */
    private static void newCatalog(CollectionsSelectCatalogDialogActivity dialog, String name) throws Exception {
        UcTestSupport.waitFor(() -> dialog.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        tapShown(dialog.findViewById(R.id.iv_create));
        ((EditText) dialog.findViewById(R.id.et_title)).setText(name);
        tapShown(dialog.findViewById(R.id.iv_finish));
    }

    /** Taps the view once it shows (a dialog is laid out, a pane slides in, a frame after it opens). */
    private static void tapShown(View view) throws Exception {
        MainTestSupport.waitFor(() -> MainTestSupport.shown(view));
        MainTestSupport.tap(view);
    }

    private CollectionsCatalogActivity openCatalogs() {
        AppFactory.instance().goPage(app, "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=dict");
        return build(CollectionsCatalogActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static String count(CollectionsCatalogActivity catalogs, String name) throws Exception {
        return ((TextView) MainTestSupport.shownItem(catalogs.findViewById(R.id.rv_catalogs), name).findViewById(R.id.tv_count))
                .getText().toString();
    }

    /**
     * The catalog that gained the word shows its new-favorites dot, and the catalog badge event
     * (collection_catalog_badge_event) says a catalog has new favorites; opening it clears its dot.
     */
    @Test
    public void putsAWordIntoANewCatalogAndListsItThere() throws Exception {
        saveIntoNewCatalog("perseverance", "dict-1", "Hard words");
        assertEquals("Added to Hard words", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.text)).getText().toString());
        CollectionsCatalogActivity catalogs = openCatalogs();
        assertEquals("1", count(catalogs, "Hard words"));
        assertEquals(View.VISIBLE, newTip(catalogs, "Hard words"));
        assertEquals(true, AppFactory.instance().triggerEventSync(app, "collection_catalog_badge_event",
                new MapScriptable())[0].get("result"));
        MainTestSupport.tap(MainTestSupport.shownItem(catalogs.findViewById(R.id.rv_catalogs), "Hard words"));

        Intent opened = shadowOf(catalogs).getNextStartedActivity();
        assertEquals(CollectionsCatalogFavoritesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Hard words", opened.getStringExtra("key_catalog_name"));

        CollectionsCatalogFavoritesActivity catalog = build(CollectionsCatalogFavoritesActivity.class, opened);
        RecyclerView favorites = (RecyclerView) catalog.findViewById(R.id.recycler_view);
        MainTestSupport.shownRow(favorites, "perseverance");
        assertEquals(View.GONE, newTip(openCatalogs(), "Hard words"));
    }

    /** The visibility of the new-favorites dot on the catalog's row. */
    private static int newTip(CollectionsCatalogActivity catalogs, String name) throws Exception {
        RecyclerView list = (RecyclerView) catalogs.findViewById(R.id.rv_catalogs);
        UcTestSupport.waitFor(() -> "1".equals(count(catalogs, name)));
        return MainTestSupport.shownItem(list, name).findViewById(R.id.iv_new_tip).getVisibility();
    }

    /**
     * Words picked on their catalog's page in edit mode (its toolbar's Edit): one is moved into a
     * catalog made on the move dialog, another deleted from the catalog.
     */
    @Test
    public void movesAWordIntoAnotherCatalogAndDeletesAnother() throws Exception {
        saveIntoNewCatalog("tenacity", "dict-2", "Verbs");
        CollectionsSelectCatalogDialogActivity into = catalogDialog("grit", "dict-3");
        UcTestSupport.waitFor(() -> into.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        MainTestSupport.tap(MainTestSupport.shownItem(into.findViewById(R.id.rv_catalogs2), "Verbs"));
        UcTestSupport.waitFor(() -> shadowOf(into).getResultCode() == Activity.RESULT_OK);
        CollectionsCatalogActivity catalogs = openCatalogs();
        MainTestSupport.tap(MainTestSupport.shownItem(catalogs.findViewById(R.id.rv_catalogs), "Verbs"));
        CollectionsCatalogFavoritesActivity verbs = build(CollectionsCatalogFavoritesActivity.class,
                shadowOf(catalogs).getNextStartedActivity());
        RecyclerView favorites = (RecyclerView) verbs.findViewById(R.id.recycler_view);
        MainTestSupport.shownItem(favorites, "tenacity");
        MainTestSupport.shownItem(favorites, "grit");
        edit(verbs);
        // the page lays out again in edit mode (its rows anew, the bar with Move under them)
        MainTestSupport.waitFor(() -> MainTestSupport.shown(verbs.findViewById(R.id.fl_move)));
        MainTestSupport.tap(MainTestSupport.shownItem(favorites, "tenacity").findViewById(R.id.content));
        MainTestSupport.tap(verbs.findViewById(R.id.fl_move));

        Intent move = shadowOf(verbs).getNextStartedActivityForResult().intent;
        CollectionsSelectCatalogDialogActivity dialog = build(CollectionsSelectCatalogDialogActivity.class, move);
        newCatalog(dialog, "Mastered");
        UcTestSupport.waitFor(() -> shadowOf(dialog).getResultCode() == Activity.RESULT_OK);
        shadowOf(verbs).receiveResult(move, Activity.RESULT_OK, null);
        UcTestSupport.waitFor(() -> MainTestSupport.shownText(favorites, "tenacity") == null);

        edit(verbs);
        // the bar's Delete (a row holds a view of the same id)
        View delete = verbs.findViewById(R.id.ll_bottom_action).findViewById(R.id.fl_del);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(delete));
        MainTestSupport.tap(MainTestSupport.shownItem(favorites, "grit").findViewById(R.id.content));
        MainTestSupport.tap(delete);
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        UcTestSupport.waitFor(() -> MainTestSupport.shownText(favorites, "grit") == null);

        CollectionsCatalogActivity after = openCatalogs();
        assertEquals("1", count(after, "Mastered"));
        assertEquals("0", count(after, "Verbs"));
    }

    /**
     * Another component opens the catalog dialog to move one favorite out of its catalog
     * (action=move, a single id in favorite_ids); the favorite goes into the catalog made there.
     */
    @Test
    public void theCatalogDialogMovesTheOneFavoriteItIsGiven() throws Exception {
        String favId = saveIntoNewCatalog("resolve", "dict-4", "Nouns");
        CollectionsCatalogActivity catalogs = openCatalogs();
        MainTestSupport.tap(MainTestSupport.shownItem(catalogs.findViewById(R.id.rv_catalogs), "Nouns"));
        String catalogId = shadowOf(catalogs).getNextStartedActivity().getStringExtra("key_catalog_id");
        Activity caller = build(Activity.class, null);
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri("cmp://com.nd.social.collection/"
                + "collection_catalog_dialog_page?from=dictionary&source=dict&action=move&catalog_id=" + catalogId
                + "&favorite_ids=" + favId), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 8;
            }

            @Override
            public Activity getActivityContext() {
                return caller;
            }
        });
        CollectionsSelectCatalogDialogActivity dialog = build(CollectionsSelectCatalogDialogActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent);
        newCatalog(dialog, "Learned");
        UcTestSupport.waitFor(() -> shadowOf(dialog).getResultCode() == Activity.RESULT_OK);

        CollectionsCatalogActivity after = openCatalogs();
        assertEquals("1", count(after, "Learned"));
        assertEquals("0", count(after, "Nouns"));
    }

    /** Taps the Edit of the catalog page's toolbar, once it shows enabled (the page has favorites). */
    private static void edit(CollectionsCatalogFavoritesActivity page) throws Exception {
        View bar = page.findViewById(R.id.toolbar);
        String edit = page.getString(R.string.collections_edit);
        MainTestSupport.waitFor(() -> MainTestSupport.shownText(bar, edit) != null && MainTestSupport.shownText(bar, edit).isEnabled());
        MainTestSupport.tap(MainTestSupport.shownText(bar, edit));
    }
}
