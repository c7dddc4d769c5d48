/*
 * Lazily inflated tab view that holds a title TextView. getTabView must be called before
 * setTabTitle, which uses mTvTitle without a null check. setTextSelect does nothing until then.
 */
package nd.sdp.elearning.studytasks.widget.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class TaskTabItem {

    View view;
    private Context context;
    TextView mTvTitle;

    public View getTabView() {
        if (view==null) {
            // Inflating with a null parent drops the root's layout_ attributes.
            view = LayoutInflater.from(context).inflate(R.layout.ele_task_tab_item, null);
            mTvTitle=(TextView)view.findViewById(R.id.textView);
        }
        return view;
    }

    public TaskTabItem(Context context) {
        this.context = context;
    }

    public void setTabTitle(CharSequence title){
        mTvTitle.setText(title);
    }

    public void setTextSelect(boolean isSelect){
        if (mTvTitle!=null) {
            mTvTitle.setSelected(isSelect);
        }
    }

}
