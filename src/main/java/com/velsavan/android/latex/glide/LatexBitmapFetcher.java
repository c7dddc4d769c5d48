package com.velsavan.android.latex.glide;

import android.graphics.Bitmap;
import android.text.TextPaint;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;

import org.scilab.forge.jlatexmath.android.core.TeXFormula;

/**
 * Latex 本地图片【latex://】解码
 */
public class LatexBitmapFetcher implements DataFetcher<Bitmap> {
    private static final String LATEX_PRE = "latex://";
    private String mLatex;
    private TextPaint mPaint;
    private int mWidth;
    private int mHeight;
    private InputStream stream;

    public LatexBitmapFetcher(String latex, TextPaint paint, int width, int height) {
        this.mLatex = latex;
        this.mPaint = paint;
        mWidth = width;
        mHeight = height;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Bitmap loadData(Priority priority) throws Exception {
        String latex = mLatex;
        // The prefix is optional and is removed only when it starts the string, so bare formulas
        // pass through unchanged.
        if (latex.startsWith(LATEX_PRE)) {
            latex = latex.substring(LATEX_PRE.length());
        }
        TeXFormula formula = TeXFormula.getPartialTeXFormula(handleNoSupportSymbols(latex));
        return createBitmap(mPaint, formula);
    }

    /**
     * TexFormula 不支持部分 '\kern' 尺寸定义语法，在进行渲染时需要去除，
     * 如 {\kern 94.3pt}、{\kern -13.3pt}、\kern-.834em；并将 º 替换为 ^{\circ}
     *
     * @param src LaTex 公式
     * @return 处理后的 LaTex 公式
     */
    private String handleNoSupportSymbols(String src) {
        String latex = src;
        // The first pattern removes forms like \kern-.834em; the second lazily removes a braced
        // group up to its first closing brace, so "a{\kern 94.3pt}b" becomes "ab"; the doubled
        // backslash in the replacement yields a literal \circ.
        return latex.replaceAll("\\\\kern-\\S+em", "")
                .replaceAll("\\{\\\\kern\\s.*?\\}", "")
                .replaceAll("º", "^{\\\\circ}");
    }

    /**
     * 根据TextPaint 创建 LaTex Bitmap
     */
    private Bitmap createBitmap(TextPaint paint, TeXFormula formula){
        float level = paint.density;
        // The size is the paint's text size divided by its density, so 42 at density 3.0 becomes
        // 14 before it is handed to createBufferedImage.
        float size = paint.getTextSize();
        return formula.createBufferedImage(0,size / level, paint.getColor(), 0);
    }

    @Override
    public void cleanup() {
        cancel();
    }

    @Override
    public String getId() {
        return mLatex;
    }

    @Override
    public void cancel() {
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
