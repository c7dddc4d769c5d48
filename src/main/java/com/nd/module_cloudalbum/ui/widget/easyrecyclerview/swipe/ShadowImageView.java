/*
 * Draws a solid colored circle with a drop shadow behind an image. From Lollipop on, the shadow
 * comes from view elevation on a plain oval. Before that, the view renders in software so a paint
 * shadow layer can be used, and a ShadowOvalShape paints a radial gradient ring with an inset
 * circle on top. On those older versions padding and onMeasure both grow the view by the shadow
 * radius on every side. An optional listener is told when the view's own animation starts and
 * ends.
 */
package com.nd.module_cloudalbum.ui.widget.easyrecyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.Animation;

import com.nd.sdp.imapp.fix.Hack;

class ShadowImageView extends AppCompatImageView {

    /**
     * Optional; while null, the animation callbacks only run the superclass behavior.
     */
    private Animation.AnimationListener animationListener;
    /**
     * Shadow width in pixels, 3.5 dp. It is read by onMeasure and by the inner shape, whose
     * constructor also writes it.
     */
    int shadowRadius;


    ShadowImageView(Context context, int color) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;

        // Shadow offsets are 1.75 dp down and none sideways; at density 2 that is 3.5, truncated
        // to 3 px down.
        int dy = (int) (1.75f * density);
        int dx = (int) (0f * density);

        shadowRadius = (int) (3.5f * density);

        ShapeDrawable circle;
        if (isLollipopOrLater()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4f * density);
        } else {
            OvalShape oval = new ShadowOvalShape(shadowRadius);
            circle = new ShapeDrawable(oval);
            // A paint shadow layer on a shape is not drawn by hardware rendering on these
            // versions, so the view is switched to a software layer first.
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, dx, dy, 503316480);
            int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(color);
        setBackgroundDrawable(circle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Set the background color of the button circle.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Replaces the base behavior: it recolors the existing circle rather than swapping in a
        // color drawable, so the oval and its shadow stay. With any other background the call does
        // nothing.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Passes the listener whatever animation is currently set on the view, which may be null.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isLollipopOrLater()) {
            // Adds room for the shadow on both sides. At density 2, shadowRadius is 7, so a
            // measured 40x40 becomes 54x54. On Lollipop and later the elevation shadow needs no
            // extra space.
            setMeasuredDimension(getMeasuredWidth() + (shadowRadius * 2), getMeasuredHeight()
                    + (shadowRadius * 2));
        }
    }

    private class ShadowOvalShape extends OvalShape {

        private RadialGradient gradient;
        private Paint paint = new Paint();

        ShadowOvalShape(int shadowRadius) {
            // Writes the outer view's field, so the shape and the view share one radius.
            ShadowImageView.this.shadowRadius = shadowRadius;
            // Builds a first gradient from the shape's current rect; onResize replaces it whenever
            // the drawable's size changes.
            updateGradient((int) rect().width());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void updateGradient(int radius) {
            // The gradient is centered on half the given width and fades from translucent black to
            // transparent over shadowRadius pixels.
            gradient = new RadialGradient(radius / 2, radius / 2, shadowRadius,
                    new int[] { 0x3D000000, Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();
            // First fills the full-width circle with this shape's gradient paint. Then the colored
            // circle is drawn shadowRadius smaller on top, using the drawable's own paint, which
            // carries the fill color and shadow layer. Both circles use the view's size rather
            // than the shape's bounds.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), this.paint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - shadowRadius, paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }


}
