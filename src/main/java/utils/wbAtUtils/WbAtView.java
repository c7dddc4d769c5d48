package utils.wbAtUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Matcher;

/**
 * The at tags of rich text: {@code <m uid="123">@name</m>} names a user; shown, it is "@name".
 */
public final class WbAtView {

    private WbAtView() {
    }

    /** The tag that names a user. */
    public static String getMTagString(String name, long uid) {
        return "<m uid=\"" + uid + "\">@" + (name == null ? "" : name) + "</m>";
    }

    /** The text as shown: every at tag replaced by its "@name". */
    public static String getOnlyAtContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        Matcher matcher = WbRegexUtils.AT_M_TAG_PATTERN.matcher(content);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group(2)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Keeps the at tags of the users who may see the text and makes the others plain "@name"
     * (they are not told): with {@code permit} the listed uids are those who may, else those who
     * may not.
     */
    public static String getOnlyAtContent(String content, List<Long> uids, boolean permit) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        Matcher matcher = WbRegexUtils.AT_M_TAG_PATTERN.matcher(content);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            long uid = Long.parseLong(matcher.group(1));
            boolean listed = uids != null && uids.contains(uid);
            String kept = listed == permit ? matcher.group() : matcher.group(2);
            matcher.appendReplacement(out, Matcher.quoteReplacement(kept));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** The uid an at tag names, or 0. */
    public static long getUid(String tag) {
        if (tag == null) {
            return 0;
        }
        Matcher matcher = WbRegexUtils.AT_M_TAG_PATTERN.matcher(tag);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    /**
     * Puts an at tag in at the cursor, drawn as its "@name" (one {@link AtImageSpan}), then a
     * blank.
     */
    public static void insertAtName(Context context, String tag, EditText editText) {
        if (TextUtils.isEmpty(tag) || editText == null) {
            return;
        }
        SpannableString span = new SpannableString(tag);
        span.setSpan(new AtImageSpan(createTextDrawable(editText, getOnlyAtContent(tag)), tag, 0), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        text.insert(start, span);
        text.insert(start + tag.length(), " ");
    }

    private static BitmapDrawable createTextDrawable(EditText editText, String shown) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(editText.getTextSize());
        paint.setColor(editText.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(shown)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(shown, 0, -metrics.ascent, paint);
        BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
