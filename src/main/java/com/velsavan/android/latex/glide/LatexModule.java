package com.velsavan.android.latex.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Glide support for LaTeX formulas: LatexModelLoader draws a LatexModel into a bitmap (through
 * LatexBitmapFetcher). Its presence is what LatexSupport checks for.
 */
public final class LatexModule {

    private LatexModule() {
    }

    public static class LatexModelLoader implements ModelLoader<LatexModel, Bitmap> {

        @Override
        public DataFetcher<Bitmap> getResourceFetcher(LatexModel model, int width, int height) {
            return new LatexBitmapFetcher(model.getUrl(), model.getPaint(), width, height);
        }
    }
}
