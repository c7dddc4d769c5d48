package nd.sdp.elearning.autoform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of choices at the bottom of the screen, the current one marked; a choice closes it and is
 * told by its index.
 */
public class BottomSelectDialog extends Dialog {
    private final ListView mList;

    private BottomSelectDialog(Context context, final OnDataSelectListener listener) {
        super(context);
        mList = new ListView(context);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onDataSelected(position);
            }
        });
        setContentView(mList);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static BottomSelectDialog of(Context context, OnDataSelectListener listener) {
        return new BottomSelectDialog(context, listener);
    }

    public void setData(String title, String[] texts, int index) {
        setTitle(title);
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                texts == null ? new String[0] : texts));
        if (texts != null && index < texts.length) {
            mList.setItemChecked(index, true);
        }
    }

    public interface OnDataSelectListener {
        void onDataSelected(int index);
    }
}
