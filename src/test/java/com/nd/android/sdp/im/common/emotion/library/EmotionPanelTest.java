package com.nd.android.sdp.im.common.emotion.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.UcStub;

@RunWith(RobolectricTestRunner.class)
public class EmotionPanelTest {

    private static void click(EmotionView view, int position) {
        GridView grid = (GridView) view.getChildAt(0);
        grid.performItemClick(null, position, position);
    }

    /** The shown view of the class under the view, or null. */
    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The chat page's emoji button opens the panel: a system emotion and an emoji picked go into the message as codes shown as pictures; delete takes a whole emotion. */
    @Test
    @Config(qualifiers = "en")
    public void pickedEmotionsGoIntoTheMessage() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        ChatActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/chat?uid=" + UcStub.get().uid("lisi"), ChatActivity.class);
        EmotionAppcompatEditText edit = page.findViewById(R.id.et_sendmessage);
        edit.setText("hi ");
        edit.setSelection(3);
        MainTestSupport.tap(page.findViewById(R.id.iv_emoticons_normal));
        EmotionView view = shown(page.getWindow().getDecorView(), EmotionView.class);

        assertEquals(2, ((LinearLayout) view.getChildAt(1)).getChildCount());
        click(view, 0);
        MainTestSupport.tap(((LinearLayout) view.getChildAt(1)).getChildAt(1));
        click(view, 0);

        assertEquals("hi [sys:1001][e:128516]", edit.getText().toString());
        assertEquals(2, edit.getText().getSpans(0, edit.length(), EmotionSpan.class).length);
        assertEquals("hi [smile][Happy]", EmotionManager.getInstance().decodeToText(page, edit.getText().toString()));

        click(view, view.getSelectedGroup().getEmotionArrays().length);
        assertEquals("hi [sys:1001]", edit.getText().toString());
        // the message is taken back: the page keeps no draft, which the chat list would show
        edit.setText("");
    }

    /** A code of no known emotion stays text; pasted codes are shown as pictures; the first emotion's place is found past unknown ones. */
    @Test
    public void unknownCodesStayText() throws Exception {
        TestProgram.start();
        EmotionManager manager = EmotionManager.getInstance();
        SpannableStringBuilder text = new SpannableStringBuilder("a[sys:9999]b[sys:1002]");
        manager.decode(text, 10, 10);
        EmotionSpan[] spans = text.getSpans(0, text.length(), EmotionSpan.class);
        assertEquals(1, spans.length);
        assertEquals(12, text.getSpanStart(spans[0]));
        manager.decode(text, 10, 10);
        assertEquals(1, text.getSpans(0, text.length(), EmotionSpan.class).length);
        assertEquals(12, manager.getFirstEmotionPosition(text.toString()));
        assertEquals(-1, manager.getFirstEmotionPosition("[sys:9999]"));
        assertEquals("assets://smiley_default/1002_stand_pz.png", manager.decodePic("sys:1002"));
        assertNull(manager.decodePic("mall:1"));
    }
}
