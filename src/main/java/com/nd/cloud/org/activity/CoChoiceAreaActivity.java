/*
 * Lets the user pick an administrative area and returns it to the caller. onCreate adds an area
 * cache rule to the shared HTTP client and asks for location permission. It then shows up to eight
 * history areas from preferences and fetches the top-level areas in the background. Top-level
 * results and keyword-search results go to one listener, which sorts them and shows them in a grid
 * with headers for four pinyin letter groups. Every tap (history cell, grid cell or located
 * province label) goes through selectArea. That method saves history, then returns the area or
 * opens CoChoiceSubAreaActivity for a deeper level, and a sub-level OK result is passed straight
 * back.
 */
package com.nd.cloud.org.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.AreaCacheRule;
import com.nd.cloud.org.entity.Area;
import com.nd.cloud.org.runnable.GetAreaByKeyWord;
import com.nd.cloud.org.runnable.GetAreaByPId;
import com.nd.cloud.org.util.AreaComparator;
import com.nd.cloud.org.util.HttpClientGetter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class CoChoiceAreaActivity extends AbstractAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener {

    /**
     * Callers set this to one of the level constants; if it is absent, province is assumed.
     */
    public static final String KEY_AREA_LEVEL = "areaLevel";
    /**
     * Only the province level is compared here; any other value is forwarded to the sub-area
     * screen.
     */
    public static final int AREA_LEVEL_PROVINCE = 1, AREA_LEVEL_CITY = 2, AREA_LEVEL_DISTRICT = 3;
    /**
     * 一级行政区的父级ID
     */
    private static final int DEFAULT_AREA_PID = 100000;
    /**
     * SharedPreferences 中记录历史市的key
     */
    private static final String KEY_HISTORY_AREA = "historyArea";

    /**
     * mProvinceList holds whatever the main grid last showed, either top-level areas or search
     * results. It backs grid position lookups and the name match used by the location label.
     */
    private List<Area> mHistoryCities, mProvinceList;
    private EditText mEtSearch;
    private TextView mTvProvince;
    private GridView mGvHistoryArea;
    private StickyGridHeadersGridView mGvProvinces;
    /**
     * Created on first use in requestLocation, so it stays null if location permission is never
     * granted.
     */
    private AMapLocationClient mAMapLocationClient;

    /**
     * 省,市,行政区按照拼音分组
     */
    private final String[] mLetterIndex = {"ABCDEFG", "HIJK", "LMNOPQRS", "TUVWXYZ"};

    public CoChoiceAreaActivity() {
    }

    /**
     * The initial fetch and the keyword search both report here, so a search result replaces the
     * top-level list. The sort reorders the response list in place before it becomes
     * mProvinceList.
     */
    private OnRequestFinishListener<List<Area>> mOnAreaGetListener = new OnRequestFinishListener<List<Area>>() {

        @Override
        public void onRequestFinish(List<Area> response) {
            Collections.sort(response, new AreaComparator());
            loadProvinces(response);
        }

        @Override
        public void onRequestFailure(Throwable e) {
            e.printStackTrace();
            // On failure the grid keeps its previous contents.
            GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail_get, Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_left == id) {
            finish();
        } else if (R.id.tv_clear == id) {
            // Only clears the input field; the grid keeps the last results.
            mEtSearch.setText(null);
        } else if (R.id.iv_search == id) {
            // An empty search box sends no request.
            if (!TextUtils.isEmpty(mEtSearch.getText())) {
                // 搜索城市
                GetAreaByKeyWord getAreaByKeyWord = new GetAreaByKeyWord(mOnAreaGetListener,
                        mEtSearch.getText().toString(), 1);
                ThreadUtil.runBackground(getAreaByKeyWord);
            }
        } else if (R.id.tv_province == id) {
            // 当前位置
            String city = mTvProvince.getText().toString().replace("省", "").replace("市", "")
                    .replace("特别行政区", "");
            // If the list has not loaded yet or nothing matches, the tap does nothing.
            Area area = findAreaByName(city);
            if (area != null) {
                selectArea(area);
            }
        }
    }

    /**
     * 根据行政区名字查找行政区对象
     */
    Area findAreaByName(String name) {
        if (mProvinceList == null) {
            return null;
        }

        for (Area area : mProvinceList) {
            // Matches in either direction, so "北京" and "北京市" match each other. The first match in
            // list order wins.
            if (area.getsName().contains(name) || name.contains(area.getsName())) {
                return area;
            }
        }
        return null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area;
        if (parent == mGvHistoryArea) {
            // History cells carry their Area as a tag, set in loadHistoryArea's getView.
            area = (Area) view.getTag();
        } else {
            // Positions past the end of the loaded list are ignored.
            if (position >= mProvinceList.size()) {
                return;
            }

            area = mProvinceList.get(position);
        }
        selectArea(area);
    }

    void selectArea(Area area) {
        // 保存历史城市
        saveHistoryArea(area);

        int areaLevel = getIntent().getIntExtra(KEY_AREA_LEVEL, AREA_LEVEL_PROVINCE);
        // An area with this name is returned at once, whatever level was requested.
        if (areaLevel == AREA_LEVEL_PROVINCE || "钓鱼岛".equals(area.getsName())) {
            // 本级行政区
            Intent data = getIntent();
            data.putExtra("result", area);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // 下级行政区
            Intent intent = new Intent(getApplication(), CoChoiceSubAreaActivity.class);
            intent.putExtra(KEY_AREA_LEVEL, areaLevel);
            intent.putExtra("area", area);
            // onActivityResult does not check the request code; any OK result is passed back.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the sub-area screen is cancelled, this screen stays open for another choice.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the background fetch at the end of onCreate is started.
        HttpClientGetter.INSTANCE.getInstance().addCacheRule(new AreaCacheRule());
        setContentView(R.layout.co_org_activity_area_choice);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvProvince = (TextView) findViewById(R.id.tv_province);
        mGvHistoryArea = (GridView) findViewById(R.id.gv_history_area);
        mGvProvinces = (StickyGridHeadersGridView) findViewById(R.id.gv_provinces);

        mGvHistoryArea.setOnItemClickListener(this);
        mGvProvinces.setOnItemClickListener(this);

        // 定位当前省市
        preRequestLocation();
        // 获取历史市
        loadHistoryArea();

        // 100000 is the parent ID of the top-level areas, so this fetches the provinces.
        GetAreaByPId getAreaByPId = new GetAreaByPId(mOnAreaGetListener, DEFAULT_AREA_PID);
        ThreadUtil.runBackground(getAreaByPId);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client exists only if permission was granted and requestLocation ran.
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
        }
    }

    void preRequestLocation() {
        RxPermissions rxPermissions = RxPermissions.getInstance(getApplication());
        // Both permissions go in one request, and the callback gets a single Boolean that is true
        // only when all are granted.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    requestLocation();
                } else {
                    GlobalToast.showToast(getApplication(), R.string.co_org_location_rejected, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    void requestLocation() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // One-shot mode: the client delivers one fix and then stops.
            option.setOnceLocation(true);
            mAMapLocationClient.setLocationOption(option);
            mAMapLocationClient.setLocationListener(this);
        }
        // Skips starting again if the client is already running.
        if (!mAMapLocationClient.isStarted()) {
            mAMapLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored without a message.
        if (aMapLocation != null) {
            // Error code 0 means a successful fix. Only then is the province label filled in, made
            // visible and made clickable.
            if (aMapLocation.getErrorCode() == 0) {
                mTvProvince.setText(aMapLocation.getProvince());
                mTvProvince.setOnClickListener(this);
                mTvProvince.setVisibility(View.VISIBLE);
            } else {
                GlobalToast.showToast(getApplicationContext(), R.string.co_area_request_location_fail, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 加载历史城市
     */
    void loadHistoryArea() {
        // 取历史城市
        String json = PreferencesUtil.getString(getApplication(), KEY_HISTORY_AREA);
        if (!TextUtils.isEmpty(json)) {
            mHistoryCities = JsonUtil.parseArray(json, Area.class);
            // saveHistoryArea puts new areas first, so the first eight are the most recent.
            // subList is a view over the parsed list.
            if (mHistoryCities != null && mHistoryCities.size() > 8) {
                mHistoryCities = mHistoryCities.subList(0, 8);
            }
        }
        // If nothing has been stored, no adapter is set and the history grid stays empty.
        if (mHistoryCities != null) {
            mGvHistoryArea.setAdapter(new ArrayAdapter<Area>(getApplicationContext(),
                    R.layout.co_org_item_area, mHistoryCities) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // The tag lets onItemClick get the Area straight from the tapped view.
                    view.setTag(mHistoryCities.get(position));
                    return view;
                }
            });
        }
    }

    /**
     * 保存历史城市
     */
    void saveHistoryArea(Area area) {
        // 修改并保存历史城市
        String stored = PreferencesUtil.getString(getApplication(), KEY_HISTORY_AREA);
        List<Area> saved = TextUtils.isEmpty(stored) ? null : JsonUtil.parseArray(stored, Area.class);
        List<Area> areas = saved == null ? new ArrayList<Area>() : new ArrayList<>(saved);
        // Duplicates are found with Area.equals. An area that is already saved keeps its old place
        // instead of moving to the front. The stored list keeps every distinct area; only
        // loadHistoryArea cuts it to eight.
        if (!areas.contains(area)) {
            areas.add(0, area);
            String json = JsonUtil.serialize(areas);
            PreferencesUtil.setString(getApplication(), KEY_HISTORY_AREA, json);
        }
    }

    /**
     * 加载一级行政区

     */
    void loadProvinces(List<Area> result) {
        // 显示一级行政区
        mProvinceList = result;
        StickyGridHeadersSimpleArrayAdapter<Area> arrayAdapter = new StickyGridHeadersSimpleArrayAdapter<Area>(
                getApplication(),
                result,
                R.layout.co_org_item_area_header,
                R.layout.co_org_item_area) {
            @Override
            public long getHeaderId(int position) {
                Area area = getItem(position);
                // The uppercased getsShouPin value is checked against each group string, e.g. "g"
                // becomes "G" and falls in group 0. A value found in no group uses the base
                // adapter's header ID.
                return mLetterIndex[0].contains(area.getsShouPin().toUpperCase()) ? 0 :
                        mLetterIndex[1].contains(area.getsShouPin().toUpperCase()) ? 1 :
                                mLetterIndex[2].contains(area.getsShouPin().toUpperCase()) ? 2 :
                                        mLetterIndex[3].contains(area.getsShouPin().toUpperCase()) ? 3 :
                                                super.getHeaderId(position);
            }

            @Override
            public View getHeaderView(int position, View convertView, ViewGroup parent) {
                View view = super.getHeaderView(position, convertView, parent);
                Area area = getItem(position);

                HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
                // 设置 Header 文字
                String text = null;
                // Same group lookup as getHeaderId. If no group matches, the header keeps whatever
                // text the base adapter set.
                if (mLetterIndex[0].contains(area.getsShouPin().toUpperCase())) {
                    text = mLetterIndex[0];
                } else if (mLetterIndex[1].contains(area.getsShouPin().toUpperCase())) {
                    text = mLetterIndex[1];
                } else if (mLetterIndex[2].contains(area.getsShouPin().toUpperCase())) {
                    text = mLetterIndex[2];
                } else if (mLetterIndex[3].contains(area.getsShouPin().toUpperCase())) {
                    text = mLetterIndex[3];
                }
                if (text != null) {
                    // Shows the group's first and last letters, e.g. "LMNOPQRS" becomes "L-S".
                    holder.textView.setText(String.format("%s-%s", text.substring(0, 1),
                            text.substring(text.length() - 1, text.length())));
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Area item = getItem(position);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.textView.setText(item.getsName());
                return view;
            }
        };
        // Headers scroll with the grid instead of pinning to the top.
        mGvProvinces.setAreHeadersSticky(false);
        mGvProvinces.setAdapter(arrayAdapter);
    }
}
