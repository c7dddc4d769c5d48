package nd.sdp.elearning.autoform.view.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nd.sdp.elearning.autoform.model.County;

/**
 * The counties of the picked city, one name a cell.
 */
class CountyGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<County> mCounties;

    CountyGridAdapter(Context context, List<County> counties) {
        mContext = context;
        mCounties = counties;
    }

    @Override
    public int getCount() {
        return mCounties == null ? 0 : mCounties.size();
    }

    @Override
    public County getItem(int position) {
        return mCounties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setText(getItem(position).getName());
        return name;
    }
}
