/*
 * Lets the user pick a city, and one of its counties where the city has them, then returns
 * province, city and county to the caller. initData gets the city list from the DictService cache
 * or from the server, and setData hands it to CityListAdapter. Tapping a city fetches its counties
 * through getCounties, and tapping a county records it in the adapter. The header's confirm button
 * reads the adapter's selection and calls back, which sets the result and finishes. EventBus
 * events named get_counties and exit_search_fragment reach the annotated methods while the
 * activity is registered, from onCreate until onDestroy.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.app.factory.tbdx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.elearning.autoform.model.Area;
import nd.sdp.elearning.autoform.model.County;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.model.IArea;
import nd.sdp.elearning.autoform.model.Location;
import nd.sdp.elearning.autoform.service.DictService;
import nd.sdp.elearning.autoform.uitl.PinyinUtils;
import nd.sdp.elearning.autoform.widget.CommonNoDataView;
import nd.sdp.elearning.autoform.widget.RoundProgress;
import nd.sdp.elearning.autoform.widget.SideLetterBar;
import nd.sdp.elearning.autoform.widget.SimpleHeader;

/**
 * 城市选择列表界面
 */
public class CityPickerActivity extends BaseRxActivity {

    /**
     * Request code used by startForResult; the calling activity gets this code back together with
     * the result.
     */
    public static final int ADDRESS_REQUEST_CODE = 51729;
    public static final int SUB_DISTRICT = 1;

    /**
     * Holds the full province tree from the last server load; the flat city list is derived from
     * it by getAllCities.
     */
    List<Area> allInfo;

    List<Area> mCities;
    @BindView(R.dimen.chat_group_assistance_avatar_height)
    ListView mListView;
    @BindView(R.dimen.collections_tagsimg_margin_left)
    SideLetterBar mLetterBar;
    @BindView(R.dimen.collections_image_size_for_content_search)
    View mSearchBar;
    @BindView(R.dimen.design_navigation_icon_padding)
    protected TextView mTvHint;
    @BindView(R.dimen.e_enroll_dialog_title_top_margin)
    CommonNoDataView emptyView;
    @BindView(R.dimen.addrmgr_text_size_large)
    protected SimpleHeader mSimpleHeader;

    CityListAdapter mCityAdapter;
    List<County> mCounties;

    /**
     * The context must be an Activity, since it is cast in order to start the picker for a result.
     */
    public static void startForResult(Context context) {
        Intent intent = new Intent(context, CityPickerActivity.class);
        ((Activity)context).startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoform_activity_city_list);
        // Binding must run before initView, which uses the bound header, letter bar, search bar
        // and hint views.
        ButterKnife.bind(this);
        initView();
        initData();
        EventBus.register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        mSimpleHeader.setCenterText(getString(R.string.autoform_city_choice));
        mSimpleHeader.bindLeftView(R.drawable.general_top_icon_back_transparent_android, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Confirm needs a city, and also a county when the city reports children; if either is
        // missing it shows a toast and the screen stays open.
        mSimpleHeader.bindRightView(0, getString(R.string.autoform_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCityAdapter.getSelectedCity() == null) {
                    Toast.makeText(CityPickerActivity.this, getString(R.string.autoform_city_null), Toast.LENGTH_SHORT).show();
                } else if (mCityAdapter.getSelectedCity().isHasChild() && mCityAdapter.getSelectedCounty() == null) {
                    Toast.makeText(CityPickerActivity.this, getString(R.string.autoform_county_null), Toast.LENGTH_SHORT).show();
                } else {
                    // Builds the result as three Locations in the order province, city, county.
                    // Province code and name come from the parent fields that getAllCities wrote
                    // onto each city. A missing county becomes empty text and an empty code, so
                    // with province P, city C and no county the label is "P C " with a trailing
                    // space.
                    IArea tempArea = mCityAdapter.getSelectedCity();
                    IArea countyArea = mCityAdapter.getSelectedCounty();
                    List<Location> locations = new ArrayList<>();
                    Location lProvince = new Location();
                    lProvince.setCode(tempArea.getParentCode());
                    lProvince.setText(tempArea.getParentName());
                    Location lCity = new Location();
                    lCity.setText(tempArea.getName());
                    lCity.setCode(tempArea.getCode());
                    Location lCounty = new Location();
                    lCounty.setText(countyArea != null ? countyArea.getName() : "");
                    lCounty.setCode(countyArea != null ? countyArea.getCode() : "");
                    locations.add(lProvince);
                    locations.add(lCity);
                    locations.add(lCounty);
                    String resultLabel = lProvince.getText() + " " + lCity.getText() + " " + lCounty.getText();
                    back(locations, resultLabel);
                }
            }
        });
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // A letter with no matching city gives -1 from getLetterPosition, and that value
                // is passed to setSelection unchanged.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchFragment();
            }
        });
        mTvHint.setText(getResources().getString(R.string.autoform_city_hint));
    }

    /**
     * Uses the cached area list when it is present; otherwise it loads all areas, flattens them to
     * cities and fills the cache. On error, the loading dialog is dismissed.
     */
    void initData() {
        mCities = DictService.getAreas();
        if (mCities == null || mCities.size() == 0) {
            final Dialog loading = RoundProgress.show(this);
            request(DictService.getAllArea(), new ResultResponse<List<Area>>() {
                @Override
                public void onSuccess(List<Area> cs) {
                    allInfo = cs;
                    List<Area> cities = getAllCities(cs);
                    // The cache is refilled with the flat city list only, while mCities gets its
                    // own copy, so the extra row added next goes only into this activity's list.
                    DictService.getAreas().clear();
                    DictService.getAreas().addAll(cities);
                    mCities = new ArrayList<>();
                    mCities.addAll(cities);
                    // An Area built from "#" and "0" is added at the front unless an equal one, as
                    // judged by Area's equals, is already there. The adapter always draws its row
                    // 0 as the header, whichever Area sorts into that slot.
                    if (!mCities.contains(new Area("#", "0"))) {
                        mCities.add(0, new Area("#", "0"));
                    }
                    // Sorting comes before setData because the adapter's letter index expects the
                    // cities to be grouped by initial.
                    Collections.sort(mCities, new PinyinUtils.CityComparator());
                    loading.dismiss();
                    setData();
                }

                @Override
                public void onError(ErrorMessage e) {
                    loading.dismiss();
                    Toast.makeText(CityPickerActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // On this path the add and the sort act on the very list that getAreas returned.
            if (!mCities.contains(new Area("#", "0"))) {
                mCities.add(0, new Area("#", "0"));
            }
            Collections.sort(mCities, new PinyinUtils.CityComparator());
            setData();
        }
    }

    /**
     * Flattens the province tree into one list of cities, skipping null provinces, null child
     * lists and null cities. It stamps each city with its province's code and name so that the
     * confirm step can report the province. The city objects themselves are changed and returned,
     * not copies of them.
     */
    private List<Area> getAllCities(List<Area> cs) {
        List<Area> areas = new ArrayList<>();
        if (cs != null) {
            for (Area pro : cs) {
                if (pro != null) {
                    String proCode = pro.getCode();
                    String proName = pro.getName();
                    if (pro.getChildren() != null) {
                        for (Area city : pro.getChildren()) {
                            if (city != null) {
                                city.setParentCode(proCode);
                                city.setParentName(proName);
                                areas.add(city);
                            }
                        }
                    }
                }
            }
        }
        return areas;
    }

    /**
     * Reached both from a city tap, through the listener set in setData, and from any get_counties
     * event. An empty code, or one that matches no city in mCities, does nothing.
     */
    @ReceiveEvents("get_counties")
    private void getCounties(final String cityCode) {
        final Area cityArea = getCityByCode(cityCode);
        if (cityArea != null) {
            request(DictService.getCountys(cityCode), new ResultResponse<List<County>>() {
                @Override
                public void onSuccess(List<County> cs) {
                    if (cs != null) {
                        // A null list is ignored. Otherwise the adapter takes the city and its
                        // counties, and scrolling to position 0 brings the header with the county
                        // grid into view.
                        mCityAdapter.updateSelectedCity(cityArea, cs);
                        mListView.setSelection(0);
                    }
                }

                @Override
                public void onError(ErrorMessage e) {
                    Toast.makeText(CityPickerActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Creates a new adapter on each call, so any earlier selection held by the old adapter is
     * dropped. A tap that gives an Area starts a county fetch, and a tap that gives a County only
     * marks that county in the adapter.
     */
    void setData() {
        mCityAdapter = new CityListAdapter(CityPickerActivity.this, mCities);
        mListView.setAdapter(mCityAdapter);
        mCityAdapter.setOnLocationClickListener(new CityListAdapter.OnLocationClickListener(){
            @Override
            public void onLocationClick(IArea area) {
                if (area != null) {
                    if (area instanceof Area) {
                        getCounties(area.getCode());
                    } else if (area instanceof County) {
                        mCityAdapter.updatedSeletedCounty((County)area);
                    }
                }
            }
        });
    }
    
    @ReceiveEvents("exit_search_fragment")
    public void exitSearchFragment() {
        // Hides the keyboard before removing the fragment; commitAllowingStateLoss lets the
        // removal go through even after the activity state has been saved.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void goSearchFragment() {
        // Reuses a SearchFragment already held under its tag. Otherwise it builds one whose
        // entries pair each city's name, as label, with its code, as value; the "#" row in mCities
        // is included.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        if (fragment == null) {
            List<DictData> list = new ArrayList<>();
            if (mCities != null) {
                for (Area area : mCities) {
                    DictData data = new DictData();
                    data.setLabel(area.getName());
                    data.setValue(area.getCode());
                    list.add(data);
                }
            }
            fragment = SearchFragment.getInstance(getResources().getString(R.string.autoform_city_hint), list);
        }
        // Adds the fragment only when it is not already attached, so repeated taps on the search
        // bar do not stack copies.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_search_container, fragment, SearchFragment.TAG)
                .commitAllowingStateLoss();
        }
    }

    /**
     * Puts locations under pickResultValue and the label under pickResultLabel. The cast holds for
     * the ArrayList that the confirm handler builds.
     */
    public void back(List<Location> locations, String label) {
        Intent data = new Intent();
        data.putExtra("pickResultValue", (Serializable)locations);
        data.putExtra("pickResultLabel", label);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching the activity once it
        // is destroyed.
        EventBus.unregister(this);
    }
    
    /**
     * A linear scan that returns the first city with an equal code. It returns null when the list
     * is missing, the code is empty or nothing matches.
     */
    private Area getCityByCode(String cityCode) {
        if (mCities != null && !TextUtils.isEmpty(cityCode)) {
            for (Area area : mCities) {
                if (area != null && cityCode.equals(area.getCode())) {
                    return area;
                }
            }
        }
        return null;
    }

}
