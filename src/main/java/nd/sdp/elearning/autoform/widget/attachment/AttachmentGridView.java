package nd.sdp.elearning.autoform.widget.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that takes as much height as all its rows need, instead of scrolling by itself.
 */
public class AttachmentGridView extends GridView {

    public AttachmentGridView(Context context) {
        super(context);
    }

    public AttachmentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachmentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large height limit so every row is shown (e.g. inside a scrolling parent)
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
