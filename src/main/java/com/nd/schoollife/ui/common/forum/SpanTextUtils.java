/*
 * Builds display text for forum views: how many characters fit a number of lines, a snippet of
 * content cut around a keyword, a coloured keyword match, and an @ tag drawn as an image inside an
 * EditText. getKeywordSnippet and createTextDrawable rely on ForumTextUtils.measureWidth. They
 * read index 0 of its result as a measured width count and index 1 as the character position where
 * the given budget runs out. insertAtSpan draws its image through createTextDrawable. Every method
 * is static and keeps no state.
 */
package com.nd.schoollife.ui.common.forum;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.ScreenUtil2;

import java.util.Locale;

import utils.wbAtUtils.AtImageSpan;
import utils.wbAtUtils.WbAtView;

/**
 * spanable文本工具类
 */
public final class SpanTextUtils {

    /**
     * 获得一行输入字符数
     *
     * @param context      上下文环境
     * @param spaceDpSizes 两边空余dip值
     * @param textSize     字体大小
     * @param lines        获得行数
     * @return 每行输入字符数
     */
    public static int getCharsPerLine(Context context, int spaceDpSizes, float textSize, int lines) {
        // Screen width in pixels less the side margin converted from dp to pixels; dividing by
        // textSize treats textSize as the width taken by one character.
        int totalDpSpace = ScreenUtil2.getScreenWidth(context) - ScreenUtil2.dpToPx(context, spaceDpSizes);
        // Example: a 1080 px screen with 20 dp at density 3 (60 px) and textSize 40 gives 1020 /
        // 40 = 25.5 per line, so 2 lines return 51 after the cast truncates.
        return (int) (totalDpSpace / textSize * lines);
    }

    /**
     * 从content里面获得关键字附近的一段内容
     *
     * @param content 在content里面获得
     * @param keyWord 以这个关键字为中心
     * @param size    左右两边各有一半
     * @return 获得的内容片段
     */
    public static String getKeywordSnippet(String content, String keyWord, int size) {
        // Three cases: empty content gives an empty string, content holding the keyword gives a
        // window around its first occurrence, and any other content is cut from its start.
        String result = "";
        if (TextUtils.isEmpty(content)) {
            result = "";
        } else if (content.contains(keyWord)) {
            // size is a width budget in the units measureWidth reports; keyCount is the keyword's
            // share of it and leftCount what remains for text on both sides.
            int keyCount = (int) ForumTextUtils.measureWidth(keyWord, true, size)[0];
            int keyIndex = content.indexOf(keyWord);
            String pre = content.substring(0, keyIndex);
            String after = content.substring(keyIndex + keyWord.length());
            int leftCount = size - keyCount;

            String ellipsisPre = "";
            String ellipSisAfter = "";

            if (leftCount <= 0) {
                // Index 1 of the measureWidth result is used as a character index, so the keyword
                // is kept up to that index.
                int subIndex = (int) ForumTextUtils.measureWidth(keyWord, true, size)[1];
                result = keyWord.substring(0, subIndex);
            } else {
                // The remainder is split with the odd unit going before the keyword, e.g.
                // leftCount 17 gives 8 after and 9 before.
                int leftAfterCount = leftCount / 2;
                int leftPreCount = leftCount - leftAfterCount;

                int preCount = (int) ForumTextUtils.measureWidth(pre, true, 0)[0];
                int afterCount = (int) ForumTextUtils.measureWidth(after, true, 0)[0];

                // Unused budget moves to the other side: with leftCount 16, a 3-wide prefix keeps
                // all 3 and leaves 13 for the suffix; a long prefix with a 5-wide suffix keeps the
                // suffix whole and takes 11 for the prefix.
                if (preCount > leftPreCount) {
                    if (afterCount < leftAfterCount) {
                        leftAfterCount = afterCount;
                        leftPreCount = leftCount - leftAfterCount;
                    }
                } else {
                    leftPreCount = preCount;
                    leftAfterCount = leftCount - leftPreCount;
                }

                // An ellipsis marks a side only when its allotment is smaller than its measured
                // width, that is, when text is dropped there.
                if (leftPreCount < preCount) {
                    ellipsisPre = "...";
                }

                if (leftAfterCount < afterCount) {
                    ellipSisAfter = "...";
                }

                int subIndexPre = 0;
                int subIndexAfter = 0;
                // The prefix is trimmed from its front by the excess width, so the text nearest
                // the keyword survives; the suffix is cut where its allotment runs out.
                if (preCount > leftPreCount) {
                    subIndexPre = (int) ForumTextUtils.measureWidth(pre, true, preCount - leftPreCount)[1];
                }
                subIndexAfter = (int) ForumTextUtils.measureWidth(after, true, leftAfterCount)[1];

                pre = ellipsisPre + pre.substring(subIndexPre);
                after = after.substring(0, subIndexAfter) + ellipSisAfter;

                result = pre + keyWord + after;
            }
        } else {
            // Without the keyword the snippet is the start of content, allowed 2 more units than
            // size.
            int subIndex = (int) ForumTextUtils.measureWidth(content, true, size + 2)[1];
            result = content.substring(0, subIndex);
        }
        return result;
    }

    /**
     * 高亮显示
     *
     * @param content 目标
     * @param keyWord 关键字
     * @param color   高亮色
     * @return 高亮后的结果
     */
    public static CharSequence highlightKeyword(String content, String keyWord, int color) {
        // Null content becomes empty, and an empty keyword returns the text with no colouring.
        if (content == null) {
            content = "";
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(keyWord)) {
            // Matching ignores case by lowercasing both strings, but the span goes on the builder
            // holding the original text, so the original casing is shown; only the first match is
            // coloured.
            keyWord = keyWord.toLowerCase(Locale.getDefault());
            content = content.toLowerCase(Locale.getDefault());
            if (content.contains(keyWord)) {
                int index = content.indexOf(keyWord);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                stringBuilder.setSpan(span, index, index + keyWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stringBuilder;
    }

    /**
     * 插入@EditText文件
     *
     * @param context  环境
     * @param strMTag  要插入的内容
     * @param editText 要插入的EditText
     */
    public static void insertAtSpan(Context context, String strMTag, EditText editText) {
        // Nothing is inserted when the tag is empty or when no @ content can be taken from it.
        if (TextUtils.isEmpty(strMTag)) {
            return;
        }
        float textSize = editText.getTextSize();
        String strAt = WbAtView.getOnlyAtContent(strMTag);

        if (TextUtils.isEmpty(strAt)) {
            return;
        }
        // The span covers the whole tag, so the EditText still holds the tag text while showing
        // the image of strAt, drawn at the EditText's own text size.
        SpannableString spanAtName = new SpannableString(strMTag);
        AtImageSpan isAtName = new AtImageSpan(createTextDrawable(context, textSize, strAt), strMTag, 0);
        spanAtName.setSpan(isAtName, 0, spanAtName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserted at the start of the current selection, so a selected range is not replaced.
        editText.getText().insert(editText.getSelectionStart(), spanAtName);
        editText.requestFocus();
    }

    public static BitmapDrawable createTextDrawable(Context context, float textSize, String strAt) {
        BitmapDrawable bdSpan = null;
        if (TextUtils.isEmpty(strAt)) {
            return null;
        }

        // Text wider than 11 units is cut at the position measureWidth returns for that budget and
        // given a trailing ellipsis.
        final float[] measureWidth = ForumTextUtils.measureWidth(strAt, false, 11);
        if (measureWidth[0] > 11) {
            strAt = strAt.substring(0, (int) measureWidth[1]) + "...";
        }

        /**图片显示时需要经过如下处理：
         a、Paint设置flag和filterBitmap的参数
         b、设置文字字体大小为展示的文字大小
         c、设置画笔颜色为内容颜色
         d、设置图片中绘制文字位置
         e、增加bitmap的宽高边距
         */
        //1、获取资源
        Resources res = context.getResources();
        //2、设置Paint和flag
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        //3.1、设置字体大小
        paint.setTextSize(textSize);
        //3.2、设置字体颜色
        paint.setColor(res.getColor(R.color.forum_cor_square_message_item_from_tv));
        // The bitmap is the measured text bounds plus 4 px in each direction, and the text
        // baseline is drawn at the bounds' height minus 4 px.
        Rect rect = new Rect();
        paint.getTextBounds(strAt, 0, strAt.length(), rect);
        //3.3、设置@文字所在图片大小
        int offsetBound = 4;
        Bitmap b = Bitmap.createBitmap(rect.width() + offsetBound, rect.height()
                + offsetBound, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawText(strAt, (float) 0, rect.height() - offsetBound, paint);
        //4、绘制
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        //5、设置bitmap的bounds
        bdSpan = new BitmapDrawable(res, b);
        // Bounds match the bitmap's pixel size, which the image span needs to lay out and draw the
        // drawable.
        bdSpan.setBounds(0, 0, b.getWidth(), b.getHeight());
        return bdSpan;
    }
}
