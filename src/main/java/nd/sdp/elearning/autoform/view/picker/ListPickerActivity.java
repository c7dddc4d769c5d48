/*
 * Shows a searchable list of dictionary entries and returns the entry the user picks to the
 * calling activity. startForResult puts the title, hint, request code and dictionary key into the
 * intent. onCreate reads them, loads the entries for the key from DictService, and adds a
 * ListFragment whose callback is this activity. onStart copies the entries into that fragment.
 * Tapping the search bar overlays a SearchFragment, which is removed again when
 * "exit_search_fragment" arrives on EventBus. A picked item finishes the activity with RESULT_OK.
 */
package nd.sdp.elearning.autoform.view.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.app.factory.tbdx.R;

import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.service.DictService;
import nd.sdp.elearning.autoform.widget.SimpleHeader;

public class ListPickerActivity extends BaseRxActivity implements ListFragment.IModelCallBack {

    @BindView(R.id.header)
    protected SimpleHeader mSimpleHeader;
    @BindView(R.id.search_bar)
    protected View mSearchBar;
    @BindView(R.id.tv_hint)
    protected TextView mTvHint;

    protected int mPageIndex;// 记录列表请求的pageIndex
    protected int mPageSize = 10;
    protected String mTitle;
    protected String mHint;
    protected String mKeyword;
    protected String mDicKey;

    protected List<DictData> mPickerList;

    protected ListFragment mFragment;
    protected int mRequestCode;
    private static final String TITLE = "title";
    private static final String HINT = "hint";
    private static final String REQUEST_CODE = "requestCode";
    private static final String DIC_KEY = "DIC_KEY";

    /**
     * The context must be an Activity, because it is cast to one to start for a result;
     * requestCode is both stored as an extra and used as the result request code.
     */
    public static void startForResult(Context activity, String title, String hint, int requestCode, String dicKey) {
        Intent intent = new Intent(activity, ListPickerActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(HINT, hint);
        intent.putExtra(REQUEST_CODE, requestCode);
        intent.putExtra(DIC_KEY, dicKey);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoform_activity_list_picker);
        ButterKnife.bind(this);
        mTitle = getIntent().getStringExtra(TITLE);
        mHint = getIntent().getStringExtra(HINT);
        mRequestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        mDicKey = getIntent().getStringExtra(DIC_KEY);
        // If getDicts returns null, initFragment leaves the list fragment untouched and the search
        // overlay receives a null list.
        mPickerList = DictService.getDicts(mDicKey);
        mSimpleHeader.setCenterText(mTitle);
        mSimpleHeader.bindLeftView(R.drawable.general_top_icon_back_transparent_android,null,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvHint.setHint(mHint);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchFragment();
            }
        });
        addFragment();
        EventBus.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has set mFragment, so the list is cleared and
        // refilled rather than appended to each time the activity comes back.
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFragment != null) {
            // Detaches this activity so item clicks in the fragment no longer reach it after
            // destruction.
            mFragment.setmCallBack(null);
        }
        EventBus.unregister(this);
        // Replaces whatever is stored under the key read in onCreate with null once the picker is
        // gone.
        DictService.putDicts(mDicKey, null);
    }

    private void addFragment() {
        // After recreation the fragment manager may already hold the fragment under its tag;
        // reusing it and reattaching the callback avoids adding a second copy.
        mFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag(ListFragment.TAG);
        if (mFragment != null) {
            mFragment.setmCallBack(this);
            return;
        }
        mFragment = ListFragment.getInstance();
        mFragment.setmCallBack(this);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_home_container, mFragment, ListFragment.TAG).commitAllowingStateLoss();
    }

    private void initFragment() {
        if (mPickerList != null) {
            mFragment.getmDictList().clear();
            mFragment.getmDictList().addAll(mPickerList);
            mFragment.setNonDataTip(getString(R.string.autoform_no_data_found));
            mFragment.notifyDataSet();
        }
    }

    /**
     * Reached through EventBus when SearchFragment posts "exit_search_fragment", for example from
     * its cancel button; nothing happens if no search fragment is present.
     */
    @ReceiveEvents("exit_search_fragment")
    public void exitSearchFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void goSearchFragment() {
        // An existing search fragment is reused, and the isAdded check prevents a second add if
        // the bar is tapped while the overlay is showing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        if (fragment == null) {
            fragment = SearchFragment.getInstance(mHint, mPickerList);
        }
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_search_container, fragment, SearchFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void pullDown() {

    }

    @Override
    public void pullUp() {

    }

    @Override
    public void onItemClicked(String label, String value) {
        Intent intent = new Intent();
        intent.putExtra("pickResultValue", value);
        intent.putExtra("pickResultLabel", label);
        setResult(RESULT_OK, intent);
        finish();
    }
}
