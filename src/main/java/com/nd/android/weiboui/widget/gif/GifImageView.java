package com.nd.android.weiboui.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * An image view that plays a GIF file, frame after frame, scaled to fit its width.
 */
public class GifImageView extends AppCompatImageView {

    private Movie movie;
    private long startMillis;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the GIF file at this path. */
    public void setGifImage(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        Movie decoded = Movie.decodeFile(path);
        if (decoded == null) {
            throw new IllegalStateException("not a GIF: " + path);
        }
        movie = decoded;
        startMillis = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? movie.width() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * movie.height() / movie.width());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startMillis == 0) {
            startMillis = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - startMillis) % duration));
        float scale = (float) getWidth() / movie.width();
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
