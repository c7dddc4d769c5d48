package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

import java.util.regex.Matcher;

import utils.wbAtUtils.WbAtView;
import utils.wbAtUtils.WbRegexUtils;

/**
 * Rich text of microblogs, comments and forum posts: emotions, at tags
 * ({@link WbAtView#getMTagString}), topics ({@code #topic#}) and web addresses made into spans
 * that call an {@link IClickContentListener}; word counts.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    /** What a click on a span of resolved content does. */
    public interface IClickContentListener {
        void clickAt(Context context, long uid);

        void clickTag(Context context, String tag);

        void clickUrl(Context context, String url);
    }

    /** A link without underline: an at, a topic or a web address. */
    public static class URLSpanNoUnderline extends URLSpan {

        public enum SpanType {
            AT, TAG, URL
        }

        private final SpanType type;
        private final long uid;
        private final IClickContentListener listener;

        public URLSpanNoUnderline(String url, SpanType type, long uid, IClickContentListener listener) {
            super(url);
            this.type = type;
            this.uid = uid;
            this.listener = listener;
        }

        public SpanType getType() {
            return type;
        }

        @Override
        public void onClick(View widget) {
            if (listener == null) {
                return;
            }
            Context context = widget.getContext();
            if (type == SpanType.AT) {
                listener.clickAt(context, uid);
            } else if (type == SpanType.TAG) {
                listener.clickTag(context, getURL());
            } else {
                listener.clickUrl(context, getURL());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /** The link under a web address shown as a picture ({@link UrlImageSpan}). */
    public static class URLImageClickSpan extends URLSpanNoUnderline {
        public URLImageClickSpan(String url, IClickContentListener listener) {
            super(url, SpanType.URL, 0, listener);
        }
    }

    /** A web address shown as a picture; pressed, it shows its pressed picture. */
    public static class UrlImageSpan extends ImageSpan {
        private final String url;
        private final Drawable pressed;
        private Drawable plain;

        public UrlImageSpan(Drawable drawable, Drawable pressed, String url) {
            super(drawable, url);
            this.url = url;
            this.pressed = pressed;
            this.plain = drawable;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Shows an address picture pressed or not: the span is replaced in the buffer by one that
     * draws the pressed picture ({@code pressedDrawable}, else the span's own) or the plain one.
     */
    public static UrlImageSpan setUrlImageSpan(TextView widget, UrlImageSpan span, Spannable buffer, boolean pressed,
                                               Drawable pressedDrawable) {
        int start = buffer.getSpanStart(span);
        int end = buffer.getSpanEnd(span);
        if (start < 0 || end < 0) {
            return span;
        }
        Drawable plain = span.plain;
        Drawable down = pressedDrawable != null ? pressedDrawable : span.pressed;
        UrlImageSpan replaced = pressed && down != null
                ? new UrlImageSpan(down, down, span.getUrl()) : new UrlImageSpan(plain, down, span.getUrl());
        replaced.plain = plain;
        buffer.removeSpan(span);
        buffer.setSpan(replaced, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        widget.invalidate();
        return replaced;
    }

    /** The text as shown: at tags as "@name". */
    public static String getOnlyAtContent(String content) {
        return WbAtView.getOnlyAtContent(content);
    }

    /**
     * The at tags stay in the input as typed (an AtImageSpan draws each), so the input is already
     * what is sent; null becomes "".
     */
    public static String replaceAllInputAt(String input) {
        return input == null ? "" : input;
    }

    /**
     * Counts words as shown (at tags as "@name"): a wide character (CJK) is one, any other half;
     * with {@code isComplex} every character is one. Returns {count, characters within limit}.
     */
    public static float[] getWordCount(String source, boolean isComplex, int limit) {
        String shown = getOnlyAtContent(source);
        float count = 0;
        int within = 0;
        if (shown != null) {
            for (int i = 0; i < shown.length(); i++) {
                count += isComplex || shown.charAt(i) > 0xff ? 1f : 0.5f;
                if (count <= limit) {
                    within = i + 1;
                }
            }
        }
        return new float[]{count, within};
    }

    /** The text cut to {@code limit} words, with "..." when it was longer. */
    public static String processLongTweet(String source, int limit) {
        if (source == null) {
            return null;
        }
        float[] count = getWordCount(source, false, limit);
        String shown = getOnlyAtContent(source);
        return count[0] <= limit ? source : shown.substring(0, (int) count[1]) + "...";
    }

    /** Emotion codes as pictures, at a size fit for the screen's text. */
    public static SpannableString resolveSmiley(Context context, String content) {
        return emotions(content == null ? "" : content, defaultSize(context));
    }

    /** Emotions, at tags, topics and addresses, at a size fit for the screen's text. */
    public static SpannableString resolveSmileyAtUrl(Context context, String content, IClickContentListener listener) {
        int size = defaultSize(context);
        return resolveAll(context, content, size, size, listener);
    }

    /**
     * Emotions (pictures of {@code drawableSize}), at tags (shown "@name"), topics and addresses,
     * each a link that calls the listener.
     */
    public static SpannableString resolveAll(Context context, String content, int textSize, int drawableSize,
                                             IClickContentListener listener) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        // at tags first: they are replaced by their shorter "@name"
        StringBuilder shown = new StringBuilder();
        java.util.List<int[]> ats = new java.util.ArrayList<>();
        java.util.List<Long> uids = new java.util.ArrayList<>();
        Matcher matcher = WbRegexUtils.AT_M_TAG_PATTERN.matcher(content);
        int last = 0;
        while (matcher.find()) {
            shown.append(content, last, matcher.start());
            int start = shown.length();
            shown.append(matcher.group(2));
            ats.add(new int[]{start, shown.length()});
            uids.add(Long.parseLong(matcher.group(1)));
            last = matcher.end();
        }
        shown.append(content.substring(last));
        SpannableString result = emotions(shown.toString(), drawableSize);
        for (int i = 0; i < ats.size(); i++) {
            result.setSpan(new URLSpanNoUnderline(String.valueOf(uids.get(i)), URLSpanNoUnderline.SpanType.AT,
                    uids.get(i), listener), ats.get(i)[0], ats.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher topic = WbRegexUtils.TOPIC_PATTERN.matcher(result);
        while (topic.find()) {
            result.setSpan(new URLSpanNoUnderline(topic.group(1), URLSpanNoUnderline.SpanType.TAG, 0, listener),
                    topic.start(), topic.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher url = WbRegexUtils.URL_PATTERN.matcher(result);
        while (url.find()) {
            result.setSpan(new URLSpanNoUnderline(url.group(), URLSpanNoUnderline.SpanType.URL, 0, listener),
                    url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /** A picture of what the TextView shows (its text, size and colour), for an image span. */
    public static Drawable getImageSpanDrawble(Context context, TextView textView) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        int width = Math.max(1, textView.getMeasuredWidth());
        int height = Math.max(1, textView.getMeasuredHeight());
        textView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    private static SpannableString emotions(String content, int size) {
        CharSequence decoded = EmotionManager.getInstance().decode(content, size, size);
        return decoded instanceof SpannableString ? (SpannableString) decoded : new SpannableString(decoded);
    }

    private static int defaultSize(Context context) {
        return (int) (20 * context.getResources().getDisplayMetrics().density);
    }
}
