package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The scrawl pad's custom colour dialog: the colour wheel (ChatViewUniversalColor), whose pick is
 * handed to the listener.
 */
public class ChatViewColorPanel extends FrameLayout {

    private final ChatViewUniversalColor universalColor;

    public ChatViewColorPanel(Context context) {
        this(context, null);
    }

    public ChatViewColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        universalColor = new ChatViewUniversalColor(context);
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        addView(universalColor, new LayoutParams(size, size));
    }

    public void setOnColorSwitchListener(ChatViewScrawlContainer.ColorSwitchListener listener) {
        universalColor.setOnColorSwitchListener(listener);
    }

    public void setColor(int color) {
        universalColor.setColor(color);
    }

    public int getColor() {
        return universalColor.getColor();
    }
}
