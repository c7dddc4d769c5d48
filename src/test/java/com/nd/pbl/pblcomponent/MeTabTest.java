package com.nd.pbl.pblcomponent;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.pbl.pblcomponent.home.PblMeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The "me" tab of the main page (the life component's me page), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeTabTest {
    private MainContainerActivity main;

    @Before
    public void setUp() throws Exception {
        Application app = MainTestSupport.startProgram();
        MainTestSupport.signIn(app);
        main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        // the tab named "me" (我的)
        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        for (int i = 0; i < foot.getChildCount(); i++) {
            if (texts(foot.getChildAt(i)).contains("我的")) {
                foot.getChildAt(i).performClick();
            }
        }
        MainTestSupport.idle();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The texts of the view's text views, each followed by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void showsTheSignedInUsersCardAndFunctions() throws Exception {
        final Activity me = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(me), me instanceof PblMeActivity);
        final TextView title = me.findViewById(R.id.starapp_life_fragment_head_title_tv);
        MainTestSupport.waitFor(() -> "Example School".equals(title.getText().toString()));
        // the card's foot counts the user's flowers (c/pack/query, a request of its own, after the
        // card's head); the functions come under it
        MainTestSupport.waitFor(() -> texts(me.findViewById(R.id.starapp_life_fragment_head_bottom)).contains("3|"));
        MainTestSupport.waitFor(() -> texts(me.findViewById(R.id.fragment_func)).contains("Tasks|"));
        assertTrue(texts(me.findViewById(R.id.fragment_func)).contains("Settings|"));
    }
}
