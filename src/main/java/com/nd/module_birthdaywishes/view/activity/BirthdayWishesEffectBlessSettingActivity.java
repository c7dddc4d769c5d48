/*
 * Manages the text lines of one effect blessing: it loads them, adds typed lines, deletes checked
 * lines in an edit mode, and lets rows be reordered by drag. onCreate builds the views first, then
 * initData reads the EffectBless and peer uid from the launch Intent, creates the adapter and drag
 * helper, and asks the presenter to load. Results come back through setBlessing and addBlessing.
 * mEditState is shared by the back key, the menu and the single button: in state 0 the button adds
 * text, and in state 1 it deletes checked rows. When the adapter reports it was resorted, onPause
 * saves the sorted list.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.BlessingPresenter;
import com.nd.module_birthdaywishes.contract.presenter.EffectBlessPresenter;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesEffectBlessingAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.LengthInputFilter;
import com.nd.module_birthdaywishes.view.widget.helper.BirthdayWishesItemTouchHelperCallback;
import com.nd.module_birthdaywishes.view.widget.helper.OnStartDragListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕文字设置管理
 */
public class BirthdayWishesEffectBlessSettingActivity extends BaseBirthdayWishesActivity implements View.OnClickListener,
        BlessingPresenter.BlessingView, OnStartDragListener {

    /**
     * Intent extra keys written by launch and read back by initData, so both sides must use the
     * same constants.
     */
    private static final String KEY_EFFECT_BLESS = "key_effect_bless";
    private static final String KEY_PEER_UID = "key_peer_uid";

    protected Toolbar mToolbar;

    /**
     * 对应的弹幕祝福效果
     */
    private EffectBless mEffectBless;
    private RecyclerView mRecyclerView;
    private BirthdayWishesEffectBlessingAdapter mAdapter;
    private Button mBtnAdd;
    private TextView mTvCount;
    private TextView mTvTip;
    private EmotionAppcompatEditText mEtText;
    //是否处于编辑状态（0：非编辑状态，1：编辑状态）
    private int mEditState = 0;
    /**
     * Assigned only in onCreateOptionsMenu; doEditMenuClick changes its title, so toggling edit
     * mode relies on the menu having been created.
     */
    private MenuItem mEditMenu;

    private BlessingPresenter mPresenter;

    private String mPeerUid;
    /**
     * Filled in initData and passed as the owner id with every presenter load, save and update
     * call.
     */
    private String mCurrentUid;

    /**
     * Built in initData around a callback that wraps the adapter; onStartDrag forwards drag
     * requests to it.
     */
    private ItemTouchHelper mItemTouchHelper;

    public BirthdayWishesEffectBlessSettingActivity() {
        // references Hack without ever running the print
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The EffectBless goes in as an extra that initData reads with getParcelableExtra.
     */
    public static void launch(Context context, EffectBless effectBless, String peerUid) {
        Intent intent = new Intent(context, BirthdayWishesEffectBlessSettingActivity.class);
        intent.putExtra(KEY_EFFECT_BLESS, effectBless);
        intent.putExtra(KEY_PEER_UID, peerUid);
        context.startActivity(intent);
    }

    @Override
    public void addBlessing(BirthdayWishesEffectBlessing blessing) {
        // The null guard covers a presenter callback arriving before initData has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.addEffectBlessing(blessing);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void hideSoftInput() {
        // The keyboard is hidden only when the focused view is an EditText; any other focus leaves
        // it as is.
        View view = getCurrentFocus();
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            hideSoftInput(editText);
        }
    }

    private void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode rather than closing the screen.
        if (mEditState == 0) {
            super.onBackPressed();
        } else {
            doEditMenuClick();
        }
    }

    @Override
    public void onClick(View v) {
        // One button has both roles; doEditMenuClick and setCheckedTipText switch its label
        // between add and delete.
        if(v.getId() == R.id.btn_add) {
            if (mEditState == 1) { //删除弹幕
                onDelete();
            } else {//添加弹幕
                onAdd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_bless_text_setting);
        // setupViews must run before initData, because initData attaches the adapter to the
        // RecyclerView found here.
        setupViews();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.birthdaywishes_blessings_setting_menu, menu);
        mEditMenu = menu.findItem(R.id.quick_blessing_edit);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        setCheckedTipText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.quick_blessing_edit) {
            doEditMenuClick();
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    @Override
    protected void onPause() {
        // Saves only when the adapter is flagged resorted, sending its sorted list for this
        // effect's id.
        if (mEffectBless != null && mAdapter.isResorted()) {
            mPresenter.saveBlessings(mAdapter.getSortedEffectBlessing(), mEffectBless.getId(), mCurrentUid);
        }
        super.onPause();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void setBlessing(List<BirthdayWishesEffectBlessing> blessings) {
        if (mAdapter != null) {
            mAdapter.bindEffectBlessing(blessings);
        }
    }

    /**
     * Entering edit mode hides the input field and keyboard and shows the count and delete label.
     * Leaving it restores the input, hides the count and resets the button to add.
     */
    private void doEditMenuClick() {
        if (mEditState == 0) {
            mEditState = 1;
            mEditMenu.setTitle(R.string.birthdaywishes_cancel);
            mEtText.setVisibility(View.GONE);
            hideSoftInput(mEtText);
            setCheckedTipText();
        } else {
            mEditState = 0;
            mEditMenu.setTitle(R.string.birthdaywishes_edit);
            mEtText.setVisibility(View.VISIBLE);
            mTvCount.setVisibility(View.GONE);
            mBtnAdd.setText(R.string.birthdaywishes_add);
        }
        // Checks are cleared in both directions, so a previous edit session's selection never
        // carries over.
        mAdapter.cleanCheckData();
        mAdapter.setState(mEditState);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave the fields null; with no EffectBless, loading is skipped, and
            // onAdd and onDelete make no presenter calls.
            if (intent.hasExtra(KEY_EFFECT_BLESS)) {
                mEffectBless = intent.getParcelableExtra(KEY_EFFECT_BLESS);
            }
            if (intent.hasExtra(KEY_PEER_UID)) {
                mPeerUid = intent.getStringExtra(KEY_PEER_UID);
            }
        }
        //获取当前用户的uid
        mCurrentUid = ImUtil2.getCurrentUidString();
        mAdapter = new BirthdayWishesEffectBlessingAdapter(this);
        mAdapter.setOnStartDragListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The callback wraps the adapter so drag gestures are applied to the adapter's data.
        ItemTouchHelper.Callback callback = new BirthdayWishesItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mPresenter = new EffectBlessPresenter(this);
        if (mEffectBless != null) {
            mPresenter.loadBlessings(mEffectBless.getId(), mCurrentUid);
        }
    }

    /**
     * Returns true for empty text silently, or for a duplicate with a toast. If the adapter is
     * null, any non-empty text passes.
     */
    private boolean isIllegalText(String text) {
        boolean isIllegal = false;
        if (TextUtils.isEmpty(text)) { //为空
            isIllegal = true;
        } else if (mAdapter != null) {
            isIllegal = mAdapter.hasEffectBlessing(text);
            if (isIllegal) {//重复了
                ToastUtil.show(this, R.string.birthdaywishes_blessings_add_repeat);
            }
        }

        return isIllegal;
    }

    private void onAdd() {
        // Trimming turns whitespace-only input into "", which isIllegalText rejects without a
        // toast.
        String text = mEtText.getText().toString().trim();
        if (!isIllegalText(text)) {//非法不需要继续操作
            if (mPresenter != null && mEffectBless != null) {
                // The adapter is not changed here; a row appears only when addBlessing is called.
                // The input is cleared even if the presenter or EffectBless is null.
                mPresenter.saveBlessing(text, mEffectBless.getId(), mEffectBless.getType(), mCurrentUid);
            }
            hideSoftInput();
            mEtText.setText("");
        }
    }

    private void onDelete() {
        // Checked positions are turned into item objects before anything is removed, and removal
        // then goes by object. For example, checked positions [1, 3] become two items first, so
        // index shifts cannot pick the wrong row. Null items are skipped.
        if (mAdapter != null && mAdapter.getCheckedPositions() != null
                && !mAdapter.getCheckedPositions().isEmpty()) {
            List<Integer> positions = mAdapter.getCheckedPositions();
            List<BirthdayWishesEffectBlessing> deletes = new ArrayList<>();
            BirthdayWishesEffectBlessing effectBlessings;
            for (Integer i : positions) {
                effectBlessings = mAdapter.getItem(i);
                if (effectBlessings != null) {
                    deletes.add(effectBlessings);
                }
            }
            if (mPresenter != null && mEffectBless != null) {
                mPresenter.updateBlessings(deletes, mEffectBless.getId(), mCurrentUid);
            }

            mAdapter.remove(deletes);
            mAdapter.cleanCheckData();
            // Marks the list as resorted so onPause also saves the order left after deletion.
            mAdapter.setIsResorted(true);
            mAdapter.notifyDataSetChanged();
            setCheckedTipText();
        }
    }

    private void setCheckedTipText() {
        if (mAdapter != null) {
            // The count line shows the total number of items, while the button shows how many are
            // checked.
            mTvCount.setText(String.format(getString(R.string.birthdaywishes_blessings_total_blessings), mAdapter.getItemCount()));
            mTvCount.setVisibility(View.VISIBLE);
            int checkedItemCount = mAdapter.getCheckedPositions().size();
            mBtnAdd.setText(String.format(getString(R.string.birthdaywishes_blessings_delete), checkedItemCount));
        }
    }

    private void setupViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_effect_bless_input_setting);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mToolbar.getTitle());
        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mEtText = (EmotionAppcompatEditText) findViewById(R.id.etText);
        // LengthInputFilter is applied as text is typed, not when it is added.
        mEtText.setFilters(new InputFilter[]{new LengthInputFilter()});
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_blessings_setting);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mTvTip = (TextView) findViewById(R.id.tv_blessings_tip);
        // The tip view starts hidden, and nothing else in this class shows it.
        mTvTip.setVisibility(View.GONE);
    }
}
