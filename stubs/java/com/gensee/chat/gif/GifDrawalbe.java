package com.gensee.chat.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a chat expression's picture. No GIF decoder stands behind it: its one frame is the
 * expression's drawable, and reading the frames tells the listening views once.
 */
public class GifDrawalbe extends Drawable {

    public interface UpdateUIListen {
        void updateUI();
    }

    private final Drawable mFrame;
    private final List<UpdateUIListen> mListens = new ArrayList<>();

    public GifDrawalbe(Drawable frame) {
        mFrame = frame;
        setBounds(0, 0, frame.getIntrinsicWidth(), frame.getIntrinsicHeight());
    }

    public void addListen(UpdateUIListen listen) {
        if (!mListens.contains(listen)) {
            mListens.add(listen);
        }
    }

    public void removeListen(UpdateUIListen listen) {
        mListens.remove(listen);
    }

    public void readFrames(boolean notify) {
        if (notify) {
            for (UpdateUIListen listen : new ArrayList<>(mListens)) {
                listen.updateUI();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mFrame.setBounds(getBounds());
        mFrame.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mFrame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
