package utils.wbAtUtils;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An at tag drawn as one picture in an input field: the span covers the whole tag text
 * ({@code <m uid="...">@name</m>}, its source) while only "@name" is drawn.
 */
public class AtImageSpan extends ImageSpan {

    public AtImageSpan(Drawable drawable, String tag, int verticalAlignment) {
        super(drawable, tag, verticalAlignment);
    }

    /** The uid of the tag, or 0 when the source is no at tag. */
    public long getUid() {
        return WbAtView.getUid(getSource());
    }
}
