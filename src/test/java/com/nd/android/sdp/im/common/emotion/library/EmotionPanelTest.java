package com.nd.android.sdp.im.common.emotion.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmotionPanelTest {

    private final List<String> sent = new ArrayList<>();

    private EmotionView panel(Context page, int type, EmotionAppcompatEditText edit) {
        EmotionView view = new EmotionView(page, null);
        ((LinearLayout) edit.getParent()).addView(view);
        view.init(type, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String smileyId, int width, int height, long size) {
                sent.add(smileyId);
            }
        }, edit);
        return view;
    }

    private static void click(EmotionView view, int position) {
        GridView grid = (GridView) view.getChildAt(0);
        grid.performItemClick(null, position, position);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The message's edit text gets a system emotion and an emoji picked in the panel, as codes shown as pictures; delete takes a whole emotion. */
    @Test
    @Config(qualifiers = "en")
    public void pickedEmotionsGoIntoTheMessage() throws Exception {
        TestProgram.start();
        FragmentActivity page = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        LinearLayout root = new LinearLayout(page);
        page.setContentView(root);
        EmotionAppcompatEditText edit = new EmotionAppcompatEditText(page);
        root.addView(edit);
        edit.setText("hi ");
        edit.setSelection(3);
        EmotionView view = panel(page, 6, edit);

        assertEquals(2, ((LinearLayout) view.getChildAt(1)).getChildCount());
        click(view, 0);
        ((LinearLayout) view.getChildAt(1)).getChildAt(1).performClick();
        click(view, 0);

        assertEquals("hi [sys:1001][e:128516]", edit.getText().toString());
        assertEquals(2, edit.getText().getSpans(0, edit.length(), EmotionSpan.class).length);
        assertEquals("hi [smile][Happy]", EmotionManager.getInstance().decodeToText(page, edit.getText().toString()));
        assertTrue(sent.isEmpty());

        click(view, view.getSelectedGroup().getEmotionArrays().length);
        assertEquals("hi [sys:1001]", edit.getText().toString());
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
