/*
 * Adapts a fixed array to the wheel's text adapter. The item count is the array length, and each
 * item's text is the item itself when it is a CharSequence, otherwise its toString().
 */
package nd.sdp.elearning.autoform.widget.wheel;

import android.content.Context;

/**
 * 用于item为数组的Adapter
 * @param <T>
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    /**
     * Kept by reference, so later changes to the array's elements show through getItemText.
     */
    private T items[];

    /**
     * 构造
     * @param context
     * @param items array data array
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        //Contains the items
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside the array return null instead of throwing; for example, index 3 on a
        // three-item array gives null.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
