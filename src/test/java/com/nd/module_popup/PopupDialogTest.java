package com.nd.module_popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.special.NDSpecialDialog;
import com.nd.module_popup.widget.dialog.special.NDSpecialDialogBuilder;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;
import com.nd.module_popup.widget.dialog.standard.exts.share.NDShareDialog;
import com.nd.module_popup.widget.dialog.standard.exts.share.ShareEntity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pop-up dialogs the components show, on a page of the started program: the standard dialog
 * with its buttons, the share dialog with the targets it lists, and the special dialog with its
 * action button and countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupDialogTest {
    private Activity page;
    private final List<String> clicked = new ArrayList<>();

    @Before
    public void openAPage() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/setting");
        idle(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        Class<? extends Activity> pageClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        page = MainTestSupport.build(pageClass, intent);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private NDDialogButtonConfig button(final String title) {
        return new NDDialogButtonConfig(title) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                clicked.add(title);
                dialog.dismiss();
            }
        };
    }

    private static List<String> buttonTexts(NDStandardDialog dialog) {
        LinearLayout row = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((NDDialogButton) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void standardDialogShowsItsTextAndButtonsAndAButtonRunsItsAction() {
        NDStandardDialog dialog = new NDStandardDialogBuilder(page)
                .title("Delete")
                .content("Delete the album?")
                .addButton(button("OK"))
                .addButton(button("Cancel"))
                .show();
        idle(300);
        assertTrue(dialog.isShowing());
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Delete the album?", ((TextView) dialog.findViewById(R.id.dialog_raw_content_text)).getText().toString());
        LinearLayout row = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        // the first button added stands at the right
        assertEquals(2, row.getChildCount());
        assertEquals("Cancel", ((NDDialogButton) row.getChildAt(0)).getText().toString());

        MainTestSupport.tap(row.getChildAt(1));
        assertEquals("[OK]", clicked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreThanThreeButtonsStackAndADialogWithoutTitleHidesIt() {
        NDStandardDialog dialog = new NDStandardDialogBuilder(page).content("Pick one")
                .addButton(button("1")).addButton(button("2")).addButton(button("3")).addButton(button("4"))
                .show();
        idle(300);
        LinearLayout row = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        assertEquals(LinearLayout.VERTICAL, row.getOrientation());
        assertEquals("[1, 2, 3, 4]", buttonTexts(dialog).toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
    }

    @Test
    public void aShareTargetChosenBeforeTheDialogShowsIsCheckedAndConfirmedWithOk() throws Exception {
        List<ShareEntity> targets = new ArrayList<>();
        for (String name : new String[] {"Class 1", "Class 2"}) {
            ShareEntity target = new ShareEntity();
            target.setText(name);
            targets.add(target);
        }
        targets.get(1).setSelect(true);
        final List<String> chosen = new ArrayList<>();
        NDShareDialog dialog = new NDShareDialog(page);
        dialog.setDataList(targets);
        dialog.setOnShareItemSelectListener(indexes -> chosen.add(Arrays.toString(indexes)));
        dialog.show();
        idle(300);
        // the target chosen shows checked, the other not
        View list = dialog.findViewById(R.id.rv_list);
        assertTrue(((CheckBox) MainTestSupport.shownItem(list, "Class 2").findViewById(R.id.cb_select)).isChecked());
        assertFalse(((CheckBox) MainTestSupport.shownItem(list, "Class 1").findViewById(R.id.cb_select)).isChecked());
        // OK confirms it
        LinearLayout row = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        String ok = page.getString(R.string.common_popup_simple_dialog_ok);
        MainTestSupport.tap(row.getChildAt(buttonTexts(dialog).indexOf(ok)));
        assertEquals("[[1]]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void specialDialogActionAndCountdownAndTheDismissAllEvent() {
        final List<String> events = new ArrayList<>();
        NDSpecialDialog dialog = new NDSpecialDialogBuilder(page)
                .style(1)
                .actionButtonText("Open")
                .countdown(3000)
                .onDialogClickListener(new NDSpecialDialog.OnDialogClickListener() {
                    @Override
                    public void onContentClicked(NDSpecialDialog d) {
                        events.add("content");
                    }

                    @Override
                    public void onCloseButtonClicked(NDSpecialDialog d) {
                        events.add("close");
                    }

                    @Override
                    public void onActionButtonClicked(NDSpecialDialog d) {
                        events.add("action");
                    }
                })
                .show();
        idle(300);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getCloseButton().getVisibility());
        assertEquals("Open", ((TextView) dialog.findViewById(R.id.dialog_btn_action_text)).getText().toString());
        MainTestSupport.tap(dialog.getActionButton());
        assertEquals("[action]", events.toString());
        // the countdown ends the dialog
        idle(3500);
        assertFalse(dialog.isShowing());

        // one event closes every dialog that shows
        NDStandardDialog standard = new NDStandardDialogBuilder(page).content("Still here").addButton(button("OK")).show();
        idle(300);
        assertTrue(standard.isShowing());
        EventBus.postEvent("event_common_popup_dialog_dismiss_all");
        idle(0);
        assertFalse(standard.isShowing());
    }

    /** A special dialog builder given a view of its own shows it again in the next dialog it shows, after the first is closed. */
    @Test
    public void specialDialogBuilderShowsItsOwnViewAgain() {
        TextView content = new TextView(page);
        content.setText("Today's offer");
        NDSpecialDialogBuilder builder = new NDSpecialDialogBuilder(page).style(2).contentAreaView(content);
        NDSpecialDialog first = builder.show();
        idle(300);
        assertNotNull(MainTestSupport.shownText(first.getWindow().getDecorView(), "Today's offer"));
        // the back key closes it
        first.onBackPressed();
        idle(300);
        assertFalse(first.isShowing());

        NDSpecialDialog second = builder.show();
        idle(300);
        assertTrue(second.isShowing());
        assertNotNull(MainTestSupport.shownText(second.getWindow().getDecorView(), "Today's offer"));
    }
}
