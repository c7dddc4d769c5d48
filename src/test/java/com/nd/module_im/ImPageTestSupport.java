package com.nd.module_im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The main page on its chat tab, where the entry with the id of its list's header (groups, friends) is clicked. */
    public static void openChatTabEntry(Application app, int id) {
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1).performClick();
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        RecyclerView chats = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lv_recent_contact);
        chats.getAdapter().createViewHolder(chats, chats.getAdapter().getItemViewType(0)).itemView.findViewById(id).performClick();
    }

    /** The row of the item with the id among the results of a search typed in a picker's search fragment. */
    public static View searchResult(SearchFragment search, String text, String id) throws Exception {
        search.search(text);
        RecyclerView results = search.getView().findViewById(R.id.rvSearchResult);
        View[] row = new View[1];
        ImTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // frames are not run in the paused looper: the list is laid out here
            results.measure(0, 0);
            results.layout(0, 0, 480, 2000);
            for (int i = 0; i < results.getChildCount(); i++) {
                Object item = results.getChildAt(i).getTag();
                if (item instanceof SearchItem && ((SearchItem) item).getId().equals(id)) {
                    row[0] = results.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }
}
