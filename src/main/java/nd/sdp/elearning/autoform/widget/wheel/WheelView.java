package nd.sdp.elearning.autoform.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel to pick one of its adapter's items, on the platform's number picker: the current item's
 * text has the first colour and size, the others are drawn by the picker.
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener l : new ArrayList<>(mListeners)) {
                    l.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        if (count == 0) {
            texts[0] = "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setTextColor(int current, int other) {
        setTextColor(current);
    }

    public void setTextColor(int[] colors) {
        if (colors.length > 0) {
            setTextColor(colors[0]);
        }
    }

    public void setTextSize(int current, int other) {
        setTextSize(current * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Moves to the item, telling the listeners as a turn of the wheel does. */
    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        if (old != getValue()) {
            for (OnWheelChangedListener l : new ArrayList<>(mListeners)) {
                l.onChanged(this, old, getValue());
            }
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mListeners.remove(listener);
    }
}
