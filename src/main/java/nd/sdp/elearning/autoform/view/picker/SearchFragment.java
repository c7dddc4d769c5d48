/*
 * Overlays a search screen on a picker. The hint and the full entry list arrive through the
 * arguments bundle. Each non-empty text change filters that list by label into a child
 * ListFragment. Cancel posts "exit_search_fragment" so the host removes this fragment. What a
 * picked item does depends on the host: under CityPickerActivity the value is posted as
 * "get_counties" and the search closes, and under ListPickerActivity the result is set and the
 * activity finishes.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.app.factory.tbdx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.widget.SearchBar;

public class SearchFragment extends BaseRxFragment implements ListFragment.IModelCallBack {

    public static final String TAG = SearchFragment.class.getSimpleName();
    @BindView(R.id.search_bar)
    protected SearchBar mSearchBar;
    @BindView(R.id.fl_search_fragment)
    protected FrameLayout mFlContainer;

    protected int mPageIndex = 0;// 记录列表请求的pageIndex
    protected int mPageSize = 10;
    protected String mKeyWord;

    ListFragment mFragment;
    String mHint;
    List<DictData> mSearchList;

    private final static String HINT = "hint";
    private final static String SEARCH_LIST = "search_list";

    public static SearchFragment getInstance(String hint, List<DictData> searchList) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HINT, hint);
        // The list is cast to Serializable, so it must be a serializable List such as ArrayList; a
        // null list is stored as null.
        bundle.putSerializable(SEARCH_LIST, (Serializable) searchList);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autoform_fragment_search, null);
        ButterKnife.bind(this, view);
        // A clickable root consumes taps on its empty areas, so they do not fall through to views
        // beneath the overlay.
        view.setClickable(true);
        initView();
        return view;
    }

    protected void initView() {
        mHint = getArguments().getString(HINT);
        mSearchList = (List<DictData>) getArguments().getSerializable(SEARCH_LIST);
        mSearchBar.setHint(mHint);
        mSearchBar.setFocusOn();
        mSearchBar.setIconLeft(true);
        mSearchBar.setTextChangeListener(new SearchBar.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                mKeyWord = content;
                // Empty text leaves the last results on screen, because only non-empty keywords
                // refilter; typing "ab" and then deleting both letters still shows the matches for
                // "a".
                if (!TextUtils.isEmpty(content)) {
                    initFragment();
                }

            }
        });
        mSearchBar.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    EventBus.post("exit_search_fragment");
                }
                mSearchBar.setFocusOff(v);
            }
        });
        mFragment = ListFragment.getInstance();
        mFragment.setmCallBack(this);
        // The child list is added under this fragment's TAG in its own child fragment manager, so
        // it stays apart from the host's tags.
        getChildFragmentManager().beginTransaction().add(R.id.fl_search_fragment, mFragment, TAG).commitAllowingStateLoss();
        EventBus.register(this);

    }

    protected List<DictData> getPickerData() {
        return mSearchList;
    }

    private void initFragment() {
        List<DictData> resultList = getListByKeyword(mSearchList);
        if (resultList != null) {
            mFragment.getmDictList().clear();
            mFragment.getmDictList().addAll(resultList);
            mFragment.setNonDataTip(getString(R.string.autoform_no_data_found));
            mFragment.notifyDataSet();
        }
    }

    /**
     * Matching is a case-sensitive substring test on the label: keyword "an" keeps "Canada" but
     * not "ANT". A null input list yields null, which initFragment treats as nothing to show.
     */
    private List<DictData> getListByKeyword(List<DictData> list) {
        List<DictData> resultList;
        if (list == null) {
            resultList = null;
        } else {
            resultList = new ArrayList<>();
            for (DictData dictData : list) {
                if (dictData.getLabel().equals(mKeyWord) || dictData.getLabel().contains(mKeyWord)) {
                    resultList.add(dictData);
                }
            }
        }
        return resultList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragment != null) {
            mFragment.setmCallBack(null);
        }
        EventBus.unregister(this);
    }

    @Override
    public void pullDown() {
    }

    @Override
    public void pullUp() {

    }

    @Override
    public void onItemClicked(String label, String value) {
        if (isAdded()) {
            // Hosts other than these two activity types get no reaction to a click.
            if (getActivity() instanceof CityPickerActivity) {
                mSearchBar.setFocusOff(mSearchBar);
                EventBus.post("get_counties", value);
                EventBus.post("exit_search_fragment");
            } else if (getActivity() instanceof ListPickerActivity) {
                mSearchBar.setFocusOff(mSearchBar);
                Intent intent = new Intent();
                intent.putExtra("pickResultValue", value);
                intent.putExtra("pickResultLabel", label);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
