/*
 * Editing screen for the user's list of quick replies. onCreate loads the list from
 * QuickReplyManager on an IO thread and, once it arrives on the main thread, binds the adapter and
 * wires up the add button and the drag helper; a load error closes the screen. In normal state the
 * button adds the typed text and rows can be dragged to reorder. The menu's edit item switches to
 * edit state, where taps check rows and the button deletes the checked ones. Every edit changes
 * the quickReplies list held in memory, and onDestroy writes it back through QuickReplyManager.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.QuickReplayAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.util.QuickReplyManager;
import com.nd.module_im.im.widget.ListDragHelper;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickReplyAcitivty extends BaseIMCompatActivity {
    protected Toolbar toolbar;
    private EditText inputEdit;
    private Button addButton;
    private TextView countText;
    private ListView listView;
    private QuickReplayAdapter adapter;
    private MenuItem editMenuItem;
    private ListDragHelper dragController;
    /**
     * Shared with the adapter, so each change to it is followed by notifyDataSetChanged to redraw
     * the list.
     */
    private QuickReplyList quickReplies = new QuickReplyList();
    private Subscription subscription;
    /**
     * Set only when a drag reorders the list; onPause then renumbers the order.
     */
    private boolean dirty = false;
    /**
     * Current mode; the add button, row taps, back and home all behave differently depending on
     * it.
     */
    private QuickReplayItemView.ItemState editState = QuickReplayItemView.ItemState.NORMAL_STATE;
    private ListDragHelper.DragListener dragListener = new ListDragHelper.DragListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemDrop(int dragIndex, int dropIndex) {
            // Dropping a row on its own place changes nothing and leaves dirty unset; dragging
            // index 2 to 0 moves the third reply to the top.
            if (dragIndex == dropIndex) return;
            dirty = true;
            quickReplies.move(dragIndex, dropIndex);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(int position) {
            // Taps toggle a check only in edit state and only for positions from 0 to size minus
            // one.
            if (position >= 0 && position < quickReplies.size() && QuickReplayItemView.ItemState.EDIT_STATE == editState){
                adapter.toggleChecked(position);
                updateCountText();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The same button deletes in edit state and adds in normal state.
            if (v.getId() == R.id.btn_add) {
                if (editState == QuickReplayItemView.ItemState.EDIT_STATE){
                    deleteSelected();
                }else {
                    addReply();
                }
            }
        }
    };

    public QuickReplyAcitivty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.im_chat_activity_quick_reply);
        initViews();

        // The subscription is kept so onDestroy can unsubscribe and stop callbacks after the
        // activity is gone.
        subscription = QuickReplyManager.INSTANCE.getQuickReplies().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<QuickReply>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed load closes the screen; adapter is still null then, so
                        // onDestroy saves nothing.
                        finish();
                    }

                    @Override
                    public void onNext(List<QuickReply> replies) {
                        addQuickReplies(replies);
                    }

                    public void addQuickReplies(List<QuickReply> datas) {
                        // The adapter and listeners are created only after data arrives, which is
                        // why other methods check adapter for null before use.
                        quickReplies.addAll(datas);
                        setupAdapter();
                        setupListeners();
                    }
                });
    }

    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_quick_reply);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addButton = (Button) findViewById(R.id.btn_add);
        inputEdit = (EditText) findViewById(R.id.etText);
        countText = (TextView) findViewById(R.id.tv_count);
        listView = (ListView) findViewById(R.id.lvQuickReply);
    }

    protected void setupAdapter() {
        adapter = new QuickReplayAdapter(this, quickReplies);
        listView.setAdapter(adapter);
        listView.getAdapter();
    }

    protected void setupListeners() {
        addButton.setOnClickListener(clickListener);
        dragController = new ListDragHelper(this, listView);
        dragController.bindTouchListener();
        dragController.setDragListener(dragListener);
        // The list has just loaded, so nothing has been reordered yet.
        dirty = false;
        // Mode 0 takes the reset branch: clears the input, shows the add label and hides the
        // count.
        updateButtons(0);
    }

    private void deleteSelected(){
        if (adapter.getCheckedPositions() != null && adapter.getCheckedPositions().size() > 0){

            List<Integer> positions = adapter.getCheckedPositions();
            // Checked positions refer to the list before any removal, so items are looked up in
            // this copy and removed from the live list by object. With [A,B,C,D] and positions 1
            // and 3 checked, B and D are removed, leaving [A,C].
            List<QuickReply> list = new ArrayList<>();
            list.addAll(quickReplies);
            for (Integer position : positions){
                QuickReply reply = list.get(position);
                quickReplies.remove(reply);
            }

            adapter.clearChecked();
            updateCountText();
            adapter.notifyDataSetChanged();
        }else {
            Toast.makeText(this,"请选择要删除的快捷回复",Toast.LENGTH_SHORT).show();
        }
    }

    private void addReply() {
        String input = inputEdit.getText().toString().trim();
        // Blank or duplicate text is rejected with a toast before the list changes.
        if (isInvalidReply(input)) return;

        QuickReply reply = new QuickReply();
        reply.setText(input);
        // The existing entries are renumbered first, then the new reply takes an order equal to
        // the current count; with three replies it gets order 3 and goes last.
        quickReplies.refreshOrder();
        reply.setOrder(quickReplies.size());

        quickReplies.add(reply);
        adapter.notifyDataSetChanged();
        hideKeyboard();
        inputEdit.setText("");
        // Scrolls to the end so the new reply is visible.
        listView.setSelection(quickReplies.size());
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit state; a second back closes the screen.
        if (editState != QuickReplayItemView.ItemState.NORMAL_STATE){
            toggleEditMode();
        }else {
            super.onBackPressed();
        }
    }

    private boolean isInvalidReply(String input) {
        if (TextUtils.isEmpty(input)) {
            ToastUtils.display(this, R.string.im_chat_quick_reply_empty);
            return true;
        }

        if (quickReplies.containsText(input)) {
            ToastUtils.display(this, R.string.im_chat_quick_reply_add_repeat);
            return true;
        }
        return false;
    }

    private void updateButtons(int mode) {
        // The first visible row is remembered and restored afterwards, so changing the button
        // label does not make the list jump.
        int firstPosition = listView.getFirstVisiblePosition();

        // Only mode 2 keeps the input and count; any other value resets them.
        if (mode == 2) {
            addButton.setText(R.string.im_chat_ok);
        }else {
            inputEdit.setText("");
            addButton.setText(R.string.im_chat_add_chat);
            countText.setVisibility(View.GONE);
        }

        listView.setSelection(firstPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Order numbers are refreshed only after a drag.
        if (dirty) {
            quickReplies.refreshOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves on destroy once the list has loaded, whether or not anything changed.
        if (adapter != null) {
            QuickReplyManager.INSTANCE.saveQuickReplies(quickReplies);
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
    public void hideKeyboard(){
        View v = getCurrentFocus();
        if ( v!= null && ( v instanceof EditText)){
            hideSoftInput((EditText)v);
        }
    }
    public void hideSoftInput(EditText et) {
        try {

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    et.getWindowToken(), 0);

        } catch (Exception e) {

           e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_quick_replay, menu);
        editMenuItem = menu.findItem(R.id.chat_action_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home mirrors back: it leaves edit state first and closes the screen only from normal
        // state.
        if (item.getItemId() == android.R.id.home) {
            if (editState != QuickReplayItemView.ItemState.NORMAL_STATE)
                toggleEditMode();
            else
                finish();
        }else if (item.getItemId() == editMenuItem.getItemId() && adapter != null){
            toggleEditMode();
        }
        return true;
    }

    /***
     * 切换编辑状态
     */
    private void toggleEditMode() {

        // Entering edit turns off long-click dragging, hides the input and its keyboard and shows
        // the count; leaving restores the add label and input and hides the count.
        if (editState == QuickReplayItemView.ItemState.NORMAL_STATE){
            dragController.setLongClickEnabled(false);
            editMenuItem.setTitle(R.string.im_chat_quick_replay_cancel);
            ThemeUtils.setMenuIconFromSkin(editMenuItem,R.drawable.general_top_icon_confirm);
            editState = QuickReplayItemView.ItemState.EDIT_STATE;
            inputEdit.setVisibility(View.GONE);
            hideSoftInput(inputEdit);
            updateCountText();
        }else {
            dragController.setDragListener(dragListener);
            editMenuItem.setTitle(R.string.im_chat_quick_replay_edit);
            ThemeUtils.setMenuIconFromSkin(editMenuItem,R.drawable.general_top_icon_publish);
            editState = QuickReplayItemView.ItemState.NORMAL_STATE;
            addButton.setText(R.string.im_chat_add_chat);
            inputEdit.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
        }


        // Each switch clears the checks, so a selection never carries over between edit sessions,
        // and the adapter is told the new state.
        adapter.clearChecked();
        adapter.setItemClickListener(editState);
    }

    private void updateCountText() {
        // Needed because edit actions and taps may run before the list has loaded.
        if (adapter == null || countText == null)
            return;

        // The count and the button both show the number checked.
        int checkCount = adapter.getCheckedPositions() == null?0:adapter.getCheckedPositions().size();
        countText.setText(String.format(getString(R.string.im_chat_quick_reply_selected_count), checkCount));
        countText.setVisibility(View.VISIBLE);
        // With two rows checked, the delete label is formatted with 2, matching the count text.
        addButton.setText(String.format(getString(R.string.im_chat_quick_reply_delete),checkCount));

    }
}
