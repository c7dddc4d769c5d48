/*
 * Supplies a wheel with count consecutive integer labels beginning at start, each item view at
 * least 36 dp tall.
 */
package nd.sdp.elearning.autoform.widget.datatime;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.autoform.widget.wheel.AbstractWheelTextAdapter;

public class WheelNumberAdapter extends AbstractWheelTextAdapter{

    /**
     * Minimum item height in dp, converted to pixels for the screen. At density 2.0 it becomes 72
     * px.
     */
    public static final int WHEEL_ITEM_HEIGHT = 36;

    private final Context mContext;
    private final int mStartNumber;
    private final int mCount;

    public WheelNumberAdapter(Context context,int start,int count) {
        super(context);
        mContext = context;
        mStartNumber = start;
        mCount = count;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // The cast cuts off any fractional pixel, so 36 dp at density 1.5 gives 54 px.
        view.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,WHEEL_ITEM_HEIGHT,mContext.getResources().getDisplayMetrics()));
    }

    @Override
    protected CharSequence getItemText(int index) {

        // The label is start plus index, so start 1 with index 4 gives "5".
        return String.valueOf(mStartNumber + index);
    }

    @Override
    public int getItemsCount() {
        return mCount;
    }
}
