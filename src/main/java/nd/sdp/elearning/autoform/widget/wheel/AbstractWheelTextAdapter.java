package nd.sdp.elearning.autoform.widget.wheel;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The items of a {@link WheelView}: how many, and each one's text.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** Styles the text view that shows an item. */
    protected void configureTextView(TextView view) {
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }
}
