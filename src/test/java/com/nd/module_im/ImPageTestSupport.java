package com.nd.module_im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens an IM page by its address from a calling page, as the program's pages do. */
public final class ImPageTestSupport {
    private ImPageTestSupport() {
    }

    /** A log-in on the login page, once the IM component has heard of it (the event comes 2 s late). */
    public static void logIn(Application app, String account, String password) throws Exception {
        UcTestSupport.logIn(app, account, password);
        IMComponent im = (IMComponent) AppFactory.instance().getComponent("com.nd.social.im");
        ImTestSupport.waitFor(() -> im.getUid() == UCManager.getInstance().getCurrentUserId());
    }

    /** The page the address opens (some pages check the user on a worker first), built and shown. */
    public static <T extends Activity> T open(String uri, Class<T> page) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, uri);
        ImTestSupport.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return MainTestSupport.nextStarted(page);
    }

    /**
     * Taps a setting's switch as a user does, once the page shows no pending dialog, and waits while
     * it shows the one the tap opens: the switch then shows what the server took (it goes back where
     * the change failed).
     */
    public static void tapSwitch(CompoundButton setting) throws Exception {
        ImTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        MainTestSupport.tap(setting);
        ImTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Do not disturb, at the switch of a page (as the page, opened anew, shows it): off at first, on
     * once tapped, still on on the page opened again and after the user's new sign-in (once the
     * program has heard from the server since), and off once tapped there.
     */
    public static void noDisturbStaysSet(Callable<CompoundButton> page, Callable<?> signInAgain) throws Exception {
        CompoundButton noDisturb = page.call();
        assertFalse(noDisturb.isChecked());
        tapSwitch(noDisturb);
        assertTrue(noDisturb.isChecked());
        assertTrue(page.call().isChecked());
        signInAgain.call();
        CompoundButton again = page.call();
        ImTestSupport.waitFor(again::isChecked);
        tapSwitch(again);
        assertFalse(again.isChecked());
    }

    /** The main page on its chat tab, where the entry its list's header shows with the label (groups, friends) is clicked. */
    public static void openChatTabEntry(Application app, int label) throws Exception {
        openChatTabEntry(app, app.getString(label));
    }

    /** The same for the entry or conversation row that shows the text (a group's name). */
    public static void openChatTabEntry(Application app, String text) throws Exception {
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        MainTestSupport.tap(((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1));
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        View entry = MainTestSupport.shownRow(main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lv_recent_contact), text);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        MainTestSupport.tap(entry);
    }

    /**
     * "More" in the chat's toolbar drops its menu down: its entries, with these labels in this order, stand
     * side by side in one row, each shown in an equal share of it; the entry with the label is tapped.
     */
    public static void tapChatMenuEntry(Activity chat, String label, String... entries) throws Exception {
        ImTestSupport.waitFor(() -> chat.findViewById(R.id.chat_menu_detail) != null && MainTestSupport.shown(chat.findViewById(R.id.chat_menu_detail)));
        MainTestSupport.tap(chat.findViewById(R.id.chat_menu_detail));
        View menu = shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView();
        Rect before = null;
        for (String entry : entries) {
            Rect at = new Rect();
            MainTestSupport.shownRow(menu, entry).getGlobalVisibleRect(at);
            assertTrue(entry + " at " + at + ", the entry before at " + before, before == null
                    || at.left >= before.right && at.top == before.top && Math.abs(at.width() - before.width()) <= 1);
            before = at;
        }
        shadowOf(chat.getApplication()).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownRow(menu, label));
    }

    /** The row of the item with the id among the results of a search typed in a picker's search fragment, once its title shows on screen. */
    public static View searchResult(SearchFragment search, String query, String id) throws Exception {
        search.search(query);
        RecyclerView results = search.getView().findViewById(R.id.rvSearchResult);
        View[] row = new View[1];
        MainTestSupport.waitFor(() -> {
            for (int i = 0; i < results.getChildCount(); i++) {
                View child = results.getChildAt(i);
                TextView title = child.findViewById(R.id.tvItemTitle);
                if (child.getTag() instanceof SearchItem && ((SearchItem) child.getTag()).getId().equals(id)
                        && title.length() > 0 && MainTestSupport.shownText(child, title.getText().toString()) != null) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }
}
