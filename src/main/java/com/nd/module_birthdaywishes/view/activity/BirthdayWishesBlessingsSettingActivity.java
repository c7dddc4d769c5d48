/*
 * Manages the user's stored list of quick blessing texts: adding new texts, deleting checked ones
 * and reordering them by drag. The list is read once in onCreate through QuickBlessingOperator and
 * handed to the adapter; each add or delete changes the list and storage, then calls
 * notifyDataSetChanged. mEditState switches one button between add in normal state and delete in
 * edit state, and the edit menu, back key and home button toggle it. The order set by dragging is
 * saved in onPause, where each item's order is renumbered from 0 by its list position.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.db.operators.QuickBlessingOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesQuickBlessing;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesQuickBlessingAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.helper.BirthdayWishesItemTouchHelperCallback;
import com.nd.module_birthdaywishes.view.widget.helper.OnStartDragListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设置
 */
public class BirthdayWishesBlessingsSettingActivity extends BaseBirthdayWishesActivity implements View.OnClickListener,OnStartDragListener {

    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mRecyclerView;
    // 0: 普通状态, 1: 编辑状态
    private int mEditState = 0;
    private BirthdayWishesQuickBlessingAdapter mQuickBlessingAdapter;
    /**
     * Kept so the edit item's title can switch between edit and cancel.
     */
    private MenuItem mEditMenu;
    /**
     * Loaded in onCreate; new items are appended and deleted items removed here, alongside the
     * storage writes.
     */
    private ArrayList<BirthdayWishesQuickBlessing> mQuickBlessingList;
    protected Toolbar mToolbar;
    private EmotionAppcompatEditText mEtText;
    private Button mBtnAdd;
    private TextView mTvTip;
    private TextView mTvCount;

    public BirthdayWishesBlessingsSettingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, BirthdayWishesBlessingsSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Toggles the state: entering edit hides the input and the tip and turns the button into a
     * delete counter, while leaving restores the input and the add button. Both ways clear any
     * checks and pass the new state to the adapter.
     */
    private void doEditMenuClick() {
        if (mEditState == 0) {
            mTvTip.setVisibility(View.GONE);
            mEditState = 1;
            mEditMenu.setTitle(R.string.birthdaywishes_cancel);
            mEtText.setVisibility(View.GONE);
            hideSoftInput(mEtText);
            //默认没选择,显示"删除(0)"
            setCheckedTipText();
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mEditState = 0;
            mEditMenu.setTitle(R.string.birthdaywishes_edit);
            mEtText.setVisibility(View.VISIBLE);
            mTvCount.setVisibility(View.GONE);
            mBtnAdd.setText(R.string.birthdaywishes_add);
        }
        mQuickBlessingAdapter.cleanCheckData();
        mQuickBlessingAdapter.setState(mEditState);

    }

    /**
     * Shows the total number of blessings and the number checked on the button, e.g. 3 of 10
     * checked gives the delete label with 3.
     */
    private void setCheckedTipText() {
        if (mQuickBlessingAdapter != null) {
            if (mQuickBlessingList != null) {
                mTvCount.setText(String.format(getString(R.string.birthdaywishes_blessings_total_blessings),
                        mQuickBlessingList.size()));
            } else {
                mTvCount.setText(String.format(getString(R.string.birthdaywishes_blessings_total_blessings),
                        0));
            }
            mTvCount.setVisibility(View.VISIBLE);
            int checkCount = mQuickBlessingAdapter.getCheckedPositions().size();
            mBtnAdd.setText(String.format(getString(R.string.birthdaywishes_blessings_delete), checkCount));
        }
    }

    private void getBlessingText() {
        mQuickBlessingList = QuickBlessingOperator.getQuickBlessing(this);

    }

    /**
     * Hides the keyboard for the given field using its window token.
     */
    private void hideSoftInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏当前焦点输入框的软键盘
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view instanceof EditText) {
            hideSoftInput((EditText) view);
        }
    }

    private void initComponent() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_blessings_setting);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mToolbar.getTitle());

        mBtnAdd = (Button) findViewById(R.id.btn_add);

        mTvCount = (TextView) findViewById(R.id.tv_count);

        mEtText = (EmotionAppcompatEditText) findViewById(R.id.etText);

        mRecyclerView = (RecyclerView) findViewById(R.id.lv_blessings_setting);

        mTvTip = (TextView) findViewById(R.id.tv_blessings_tip);

    }

    private void initEvent() {

        mBtnAdd.setOnClickListener(this);

        // The adapter receives mQuickBlessingList, so getBlessingText must run before this.
        mQuickBlessingAdapter = new BirthdayWishesQuickBlessingAdapter(this, mQuickBlessingList, this);
        mRecyclerView.setAdapter(mQuickBlessingAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Dragging goes through this helper; onStartDrag passes drag requests from the adapter to
        // it.
        ItemTouchHelper.Callback callback = new BirthdayWishesItemTouchHelperCallback(mQuickBlessingAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

    }

    /**
     * Empty text is rejected without a message; text equal to an existing blessing is rejected
     * with a toast.
     */
    private boolean isIllegalText(String text) {

        if (!TextUtils.isEmpty(text)) {
            for (BirthdayWishesQuickBlessing w : mQuickBlessingList) {
                if (w.getText().equals(text)) {
                    ToastUtil.show(this, R.string.birthdaywishes_blessings_add_repeat);
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    private void onAdd() {
        // Trimmed, so "  hi " counts as a duplicate of "hi" and spaces alone count as empty.
        String text = mEtText.getText().toString().trim();
        if (!isIllegalText(text)) {
            BirthdayWishesQuickBlessing quickBlessing = new BirthdayWishesQuickBlessing();
            quickBlessing.setText(text);
            // The new item goes at the end: with 4 items its order is 4.
            quickBlessing.setOrder(mQuickBlessingList.size());
            // Written to storage before it is added to the list; the result is not checked.
            QuickBlessingOperator.insertOrUpdateQuickBlessing(this, quickBlessing);
            mQuickBlessingList.add(quickBlessing);
            mQuickBlessingAdapter.notifyDataSetChanged();
            hideSoftInput();
            mEtText.setText("");
        }
    }

    private void onDelete() {
        List<Integer> checkedList = mQuickBlessingAdapter.getCheckedPositions();
        if (checkedList == null || checkedList.isEmpty()) {
            return;
        }

        // Positions are indexes from before any deletion, so they are read from a copy while items
        // are removed from the real list; e.g. with 1 and 3 checked, removing item 1 does not
        // shift which item index 3 means in the copy.
        List<Integer> checkedPositions = mQuickBlessingAdapter.getCheckedPositions();
        List<BirthdayWishesQuickBlessing> blessingsCopy = new ArrayList<>();
        blessingsCopy.addAll(mQuickBlessingList);

        for (int pos : checkedPositions) {
            BirthdayWishesQuickBlessing quickBlessing = blessingsCopy.get(pos);
            boolean isSuccess = QuickBlessingOperator.deleteQuickBlessing(this, quickBlessing);
            if (isSuccess) {
                mQuickBlessingList.remove(quickBlessing);
            } else {
                // Stops at the first storage failure; items already deleted stay deleted.
                break;
            }
        }
        mQuickBlessingAdapter.cleanCheckData();
        mQuickBlessingAdapter.notifyDataSetChanged();
        setCheckedTipText();
    }

    @Override
    protected void onPause() {
        // Saves only when the adapter reports a reorder; each item's order becomes its current
        // index.
        if (mQuickBlessingAdapter.isResorted() && mQuickBlessingList != null) {
            int count = mQuickBlessingList.size();
            for (int i = 0; i < count; i++) {
                BirthdayWishesQuickBlessing quickBlessing = mQuickBlessingList.get(i);
                // 修改排序后重新计算 order
                quickBlessing.setOrder(i);
                boolean isSuccess = QuickBlessingOperator.updateQuickBlessingOrder(this, quickBlessing);
                if (!isSuccess) {
                    ToastUtil.show(this, R.string.birthdaywishes_quick_bless_modify_fail);
                    break;
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In edit state, back leaves edit mode instead of closing the page.
        if (mEditState == 0) {
            super.onBackPressed();
        } else {
            doEditMenuClick();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_add) {
            //常用语编辑中
            if (mEditState == 1) {
                onDelete();
            } else {
                onAdd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_bless_text_setting);
        // Loads the stored list before initEvent builds the adapter on it.
        getBlessingText();
        initComponent();
        // 处理其他组件的值
        initEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.birthdaywishes_blessings_setting_menu, menu);
        mEditMenu = menu.findItem(R.id.quick_blessing_edit);
        return true;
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
        // Returns true for every item, so the superclass never handles menu selections.
        return true;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
}
