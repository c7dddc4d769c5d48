/*
 * Shows one level of areas in a full-screen list dialog and drills down as the user taps items.
 * Tapping an item loads its children from AreaInfoDao: cities when the tapped level is 1,
 * districts otherwise. The tapped value is appended to the path the dialog was opened with. If the
 * level is not 3 and children exist, a new instance opens one level deeper with that longer path.
 * Otherwise the full path is posted as the close-area event and the dialog dismisses. Instances
 * that receive that event also dismiss, so the whole stack of dialogs closes together.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;

import java.util.ArrayList;

public class ProvinceChoiceDialogFragment extends BaseDialogFragment {
    public static final String TAG = ProvinceChoiceDialogFragment.class.getSimpleName();

    public static final String AREA_ITEM_INFO = "key_area_item_info";

    public static final String AREA_ITEM_LEVEL = "key_area_level";

    public static final String AREA_ITEM_SELECT_VALUE = "key_area_select_value";

    public static final String AREA_ITEM_CURRENT_VALUE = "key_area_current_value";

    @Restore(AREA_ITEM_INFO)
    public ArrayList<AreaItemInfo> mItems;

    @Restore(AREA_ITEM_LEVEL)
    private int mAreaLevel;

    @Restore(AREA_ITEM_SELECT_VALUE)
    private String mAreaSelectValue;

    @Restore(AREA_ITEM_CURRENT_VALUE)
    private String mAreaCurrentValue; // S T正在选择的项，S:省 T:市区   S 南宁   T 南宁市
    private String mAreaCurrentValueTemp; // S T正在选择的项，S :南宁  T :南宁市 D 南宁市 市中区

    SimpleHeader mMHeaderView;
    RecyclerView mRcyView;

    AreaAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    AreaInfoDao mAreaInfoDao;

    /**
     * Deeper levels are opened with a null select value and the accumulated path as the current
     * value, so the path grows by one area per level.
     */
    public static ProvinceChoiceDialogFragment newInstance(ArrayList<AreaItemInfo> items, int areaLevel, String areaSelectValue, String areaCurrentValue) {
        ProvinceChoiceDialogFragment fragment = new ProvinceChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ProvinceChoiceDialogFragment.AREA_ITEM_INFO, items);
        bundle.putInt(ProvinceChoiceDialogFragment.AREA_ITEM_LEVEL, areaLevel);
        bundle.putString(ProvinceChoiceDialogFragment.AREA_ITEM_SELECT_VALUE, areaSelectValue);
        bundle.putString(ProvinceChoiceDialogFragment.AREA_ITEM_CURRENT_VALUE, areaCurrentValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ProvinceChoiceDialogFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_dialog_choice_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The DAO must be set before any click, since the item listener queries it; initView must
        // run before initLinster because the header it binds is looked up there.
        mAreaInfoDao = AreaInfoDao.getInstance();
        initView();
        initLinster();
    }

    protected void initLinster() {
        mMHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    dismiss();
                }
            }
        });
    }

    protected void initView() {
        mMHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mRcyView = (RecyclerView) findViewCall(R.id.rcy_view);
        // The adapter receives the restored items and level directly, so the arguments must
        // already be restored when afterCreate runs.
        mAdapter = new AreaAdapter(getActivity(), mItems, mAreaLevel, mOnItemClickListener);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRcyView.setLayoutManager(mLayoutManager);
        mRcyView.setAdapter(mAdapter);
    }

    /**
     * The level passed in is the level of the list that was tapped; it decides both which DAO
     * query runs and whether drilling stops.
     */
    private AreaAdapter.OnItemClickListener mOnItemClickListener = new AreaAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int leveal, AreaItemInfo areaItemInfo) {
            final ArrayList<AreaItemInfo> dataList = new ArrayList<>();
            if (leveal == 1) {  // 显示市
                dataList.addAll(AreaItemInfo.convert2DataList(mAreaInfoDao.queryCityList(areaItemInfo.getValueId())));
            } else { //显示区域
                dataList.addAll(AreaItemInfo.convert2DataList(mAreaInfoDao.queryDistList(areaItemInfo.getValueId())));
            }

            // Example: current value "A" and tapped value "B" give "A B"; with a blank current
            // value the result is just "B".
            if (StringUtil.isBlank(mAreaCurrentValue)) {
                mAreaCurrentValueTemp = areaItemInfo.getValue();
            } else {
                mAreaCurrentValueTemp = mAreaCurrentValue + " " + areaItemInfo.getValue();
            }

            // Selection ends at level 3, or earlier whenever the tapped area has no children in
            // the DAO.
            if (leveal != 3 && !dataList.isEmpty()) {
                if (dataList.size() >= 1) {
                    final int levealNew = leveal + 1;
                    // Each level gets its own tag, so a tap at level 1 opens a dialog tagged TAG +
                    // "2".
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<ProvinceChoiceDialogFragment>() {
                        @Override
                        public ProvinceChoiceDialogFragment build() {
                            // The field is read when build runs, not captured as a local, so it
                            // holds whatever the latest tap stored.
                            return ProvinceChoiceDialogFragment.newInstance(dataList, levealNew, null, mAreaCurrentValueTemp);
                        }
                    }, TAG + levealNew);
                } else {
                    dismiss();
                }
            } else {  // 选择完毕
                // This event name must match the @ReceiveEvents name on closeAreaDialog, or the
                // underlying dialogs stay open.
                EventBus.postEvent("evett_ele_ctf_close_area_dialog", mAreaCurrentValueTemp);
                dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless with the transparent full-screen theme, applied in onCreate before the dialog
        // is built.
        setStyle(STYLE_NO_FRAME, R.style.EleCtfTransparentFullScreen);
    }


    @Override
    protected int getAnimStyle() {
        return R.style.EleCtfDialogWindowAnim;
    }

    @ReceiveEvents(name = "evett_ele_ctf_close_area_dialog")
    public void closeAreaDialog(String event, String value) {
        dismiss();
    }
}
