package com.velsavan.android.rt;

import android.app.Application;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;

import com.velsavan.android.rt.getter.LatexDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RichTextView turns HTML with tags that Android's Html lacks, and $LaTeX$, into styled text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichTextViewTest {

    @Test
    public void htmlBecomesStyledTextWithLatexImages() throws Exception {
        RichTextView view = new RichTextView(RuntimeEnvironment.getApplication());

        view.setHtmlFromString("<center>title</center><code>x = 1</code><p>area $a^2$ here</p>");
        Spanned text = waitForText(view);

        assertEquals("title\n", spanned(text, AlignmentSpan.class));
        assertEquals("x = 1", spanned(text, TypefaceSpan.class));

        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals("latex://a^2", images[0].getSource());
        assertTrue(images[0].getDrawable() instanceof LatexDrawable);
        assertEquals(1, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    private static Spanned waitForText(RichTextView view) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!(view.getText() instanceof Spanned) || view.getText().length() == 0) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("the rich text was not set");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (Spanned) view.getText();
    }

    private static String spanned(Spanned text, Class<?> type) {
        Object[] spans = text.getSpans(0, text.length(), type);
        assertEquals(type.getSimpleName(), 1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }
}
