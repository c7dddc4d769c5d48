/*
 * Backs the city list with two row kinds: row 0 is a header that shows the selected city and
 * county names and a grid of that city's counties, and every later row shows one city name with an
 * optional letter heading. The constructor works out where each pinyin initial first appears, so a
 * side index can jump to it. Taps on a city row and on a county in the grid both go to one
 * OnLocationClickListener. The owner then calls updateSelectedCity or updatedSeletedCounty, and
 * each stores the choice and calls notifyDataSetChanged so row 0 redraws.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.code.HanziToPinyin;

import java.util.HashMap;
import java.util.List;

import nd.sdp.elearning.autoform.model.Area;
import nd.sdp.elearning.autoform.model.County;
import nd.sdp.elearning.autoform.model.IArea;
import nd.sdp.elearning.autoform.widget.WrapHeightGridView;

public class CityListAdapter extends BaseAdapter {

    public interface OnLocationClickListener {
        public void onLocationClick(IArea area);
    }

    /**
     * Maps a pinyin initial to the index where a run of that initial starts; sections holds the
     * initial at that same index and null at every other index.
     */
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;

    private Context mContext;

    private List<Area> mCities;

    private LayoutInflater inflater;

    private static class CityViewHolder {
        private TextView letter;
        private TextView name;
    }

    private static final int VIEW_TYPE_COUNT = 2;

    private final boolean[] isGridVisible = {true};

    private OnLocationClickListener onLocationClickListener;

    /**
     * Assigned only when getView builds row 0, so updateSelectedCity must not run before the
     * header row has been drawn at least once.
     */
    private WrapHeightGridView mGridView;
    private Area mSelectedCity;
    private County mSelectedCounty;
    private List<County> mCounties;
    private CountyGridAdapter mStreetGridAdapter;

    public CityListAdapter(Context context, List<Area> cities) {
        this.mContext = context;
        this.mCities = cities;
        this.inflater = LayoutInflater.from(context);
        int size = cities.size();
        letterIndexes = new HashMap<>();
        sections = new String[size];
        // Records an index whenever a city's initial differs from the previous city's, so the list
        // is expected to be grouped by initial. For initials A, A, B the map becomes {A=0, B=2}
        // and sections is [A, null, B]. If an initial comes back after a different one, the later
        // index overwrites the earlier one. Each name must give a non-empty pinyin string, or
        // substring(0, 1) throws.
        for (int i = 0; i < size; i++) {
            String currentFirstLetter = HanziToPinyin.getInstance().getPinYinFirstChar(cities.get(i).getName()).substring(0, 1);
            String previewLetter = (i >= 1) ?
                    HanziToPinyin.getInstance().getPinYinFirstChar(cities.get(i - 1).getName()).substring(0, 1) :
                    "";
            if (!TextUtils.equals(currentFirstLetter, previewLetter)) {
                letterIndexes.put(currentFirstLetter, i);
                sections[i] = currentFirstLetter;
            }
        }
    }

    /**
     * Stores the chosen county; the redraw lets row 0 show its name.
     */
    public void updatedSeletedCounty(County county) {
        this.mSelectedCounty = county;
        notifyDataSetChanged();
    }

    /**
     * Points the grid of the header row that already exists at a new adapter over counties, so the
     * grid changes at once. It also keeps the city and counties, so the next redraw of row 0
     * builds the same grid and shows the new city name.
     */
    public void updateSelectedCity(Area selectedCity, List<County> counties) {
        this.mSelectedCity = selectedCity;
        mCounties = counties;
        mStreetGridAdapter = new CountyGridAdapter(mContext, mCounties);
        mGridView.setAdapter(mStreetGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (onLocationClickListener != null)
                    onLocationClickListener.onLocationClick(mStreetGridAdapter.getItem(pos));
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Returns the index the constructor stored for that letter, or -1 when no city starts with it.
     */
    public int getLetterPosition(String letter) {
        Integer pos = letterIndexes.get(letter);
        return pos == null ? -1 : pos;
    }

    public Area getSelectedCity() {
        return mSelectedCity;
    }

    public County getSelectedCounty() {
        return mSelectedCounty;
    }

    /**
     * 获取视图的种类的数量
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 获取某个位置的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header type 0 and every later position to type 1, which is why
        // VIEW_TYPE_COUNT is 2.
        return position >= 1 ? 1 : position;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public IArea getItem(int position) {
        return mCities == null ? null: mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0: // 0 当前定位城市
                // The header ignores convertView and inflates a new view each time. It then
                // replaces mGridView and mStreetGridAdapter, so the grid on screen always reflects
                // the latest mCounties.
                convertView = inflater.inflate(R.layout.autoform_view_curr_county, parent, false);
                RelativeLayout rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                TextView tvCurrArea = (TextView) convertView.findViewById(R.id.tv_curr_area);
                TextView tvCurrCouty = (TextView) convertView.findViewById(R.id.tv_curr_county);
                mGridView = (WrapHeightGridView) convertView.findViewById(R.id.gridview_curr_county);
                // Empty text is shown while no city or county has been chosen.
                tvCurrArea.setText(mSelectedCity == null ? "" : mSelectedCity.getName());
                tvCurrCouty.setText(mSelectedCounty == null ? "" : mSelectedCounty.getName());
                mStreetGridAdapter = new CountyGridAdapter(mContext, mCounties);
                mGridView.setAdapter(mStreetGridAdapter);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (onLocationClickListener != null)
                            onLocationClickListener.onLocationClick(mStreetGridAdapter.getItem(pos));
                    }
                });
                break;

            default: // 1 正常城市列表Item
                CityViewHolder vh = null;
                String currCity = "";
                // City rows reuse a recycled view and its holder; the separate view types keep
                // header views out of this branch.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.autoform_item_city_list, parent, false);
                    vh = new CityViewHolder();
                    vh.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    vh.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(vh);
                } else {
                    vh = (CityViewHolder) convertView.getTag();
                }
                currCity = mCities.get(position).getName();
                vh.name.setText(currCity);
                // The listener is replaced on every bind, so a recycled row reports the position
                // it shows now rather than the one it was first built for.
                vh.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onLocationClickListener != null) {
                            onLocationClickListener.onLocationClick(getItem(position));
                        }
                    }
                });
                // Shows the letter heading only on the first city of each initial, using the same
                // comparison as the constructor. For rows 1 to 3 with initials B, B, C, row 2
                // hides its heading and row 3 shows C. The visibility is set on every bind, so a
                // recycled row never keeps a heading from an earlier position.
                if (position >= 1) {
                    String currentLetter = HanziToPinyin.getInstance().getPinYinFirstChar(mCities.get(position).getName()).substring(0, 1);
                    String preCityName = (position >= 1) ?
                            HanziToPinyin.getInstance().getPinYinFirstChar(mCities.get(position - 1).getName()).substring(0, 1) :
                            "";
                    if (!TextUtils.equals(currentLetter, preCityName)) {
                        vh.letter.setVisibility(View.VISIBLE);
                        vh.letter.setText(currentLetter);
                    } else {
                        vh.letter.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        onLocationClickListener = listener;
    }

}
