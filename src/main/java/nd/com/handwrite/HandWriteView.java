package nd.com.handwrite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * A pad of the writing page (ChatActivityWriting): the handwriting pad or the scrawl pad.
 */
public interface HandWriteView {

    /** Titles the page's toolbar for this pad; actionItem switches to the other pad. */
    void setupToolbar(Toolbar toolbar, MenuItem actionItem);

    /** Draws on the picture at path, decoded to at most maxSize pixels a side. */
    void setBgImage(String path, int maxSize);

    /** Clears what is drawn and the picture behind it. */
    void clearAll();

    /** The picture to send: the pad's content drawn on a bitmap (null if it can't be made). */
    Bitmap getBitmapOnSend();

    void setShowing(boolean show);

    /** The pen's size, 0 to 100. */
    void setPenSize(int progress);

    /** Frees the pad's bitmaps; the pad is not used afterwards. */
    void release();

    boolean hasContent();

    void saveState(Bundle outState);

    void restoreState(Bundle savedState);
}
