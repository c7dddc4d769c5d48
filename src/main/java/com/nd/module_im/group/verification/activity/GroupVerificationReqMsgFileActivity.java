/*
 * Screen where the user writes a join request message and attaches images before sending it. The
 * group id, hint and any typed text are read from the launch intent or the saved state before the
 * base class is created. A grid holds an add tile that opens the photo picker, and the presenter
 * turns picked photos into tiles. Sending needs a network, a non-empty message and at least one
 * tile besides the add tile. A short tap on the scroll area raises the keyboard, and any other
 * touch gesture hides it.
 */
package com.nd.module_im.group.verification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.verification.platter.GroupVerificationPlatterConfig;
import com.nd.module_im.group.verification.platter.UploadImageTile;
import com.nd.module_im.group.verification.presenter.GroupVerificationPhotoPresenter;
import com.nd.module_im.group.verification.presenter.impl.PhotoVerificationPresenter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.grid.GridPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileAddListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseAddTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 请求群加入发消息
 */
public class GroupVerificationReqMsgFileActivity extends GroupVerificationBaseActivity
        implements GroupVerificationPhotoPresenter.PhotoPresenterView, ITileAddListener, ITileRemovedListener {

    /**
     * Presenter that builds the picker config, adds picked photos to the grid and submits the
     * request; it stays null until the end of onCreate.
     */
    protected GroupVerificationPhotoPresenter contract;
    //UI
    private ScrollView scrollView = null;

    //ITile
    private GridPlatter gridPlatter = null;
    /**
     * Kept as a field so onTileRemoved can put it back and the presenter can place picked photos
     * relative to it.
     */
    private BaseAddTile addTile = null;

    /**
     * 入口函数
     */
    public static void start(Context context, long groupID, String message) {
        // Puts the group id and hint under the keys that onCreate reads back.
        Intent intent = new Intent(context, GroupVerificationReqMsgFileActivity.class);
        intent.putExtra("PARAM_GROUP_ID", groupID);
        intent.putExtra("PARAM_GROUP_HINT_MSG", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Values are set before super.onCreate, so any setup the base class runs there already
        // sees groupId, hintMsg and inputText.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing extra leaves groupId at 0.
            groupId = intent.getLongExtra("PARAM_GROUP_ID", 0L);
            hintMsg = intent.getStringExtra("PARAM_GROUP_HINT_MSG");
        } else {
            groupId = savedInstanceState.getLong("PARAM_GROUP_ID", 0L);
            hintMsg = savedInstanceState.getString("PARAM_GROUP_HINT_MSG");
            // Typed text is only restored from saved state; a fresh launch has nothing to restore.
            inputText = savedInstanceState.getString("PARAM_GROUP_INPUT_MESSAGE");
        }
        super.onCreate(savedInstanceState);
        contract = new PhotoVerificationPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //grid platter
        gridPlatter = (GridPlatter) this.findViewById(R.id.grid_platter);
        // The grid is configured first and then made editable so tiles can be added and removed.
        gridPlatter.init(new GroupVerificationPlatterConfig());
        gridPlatter.setEditable(true);

        scrollView = (ScrollView) this.findViewById(R.id.sl_content);
    }

    @Override
    protected void initData() {
        super.initData();
        // Restored text takes priority, and the hint is shown only when there is no text to
        // restore.
        if (!TextUtils.isEmpty(inputText)) {
            inputView.setText(inputText);
        } else {
            inputView.setHint(hintMsg);
        }

        //添加图片按钮
        addTile = new BaseAddTile(this, gridPlatter, this);
        // The add tile is the first tile in the grid, so tile counts include it.
        gridPlatter.addTile(addTile);
    }

    @Override
    protected void bindInputListeners() {
        super.bindInputListeners();
        //默认键盘不弹起
        scrollView.setOnTouchListener(touchListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.im_chat_group_verify_req_msg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean result;
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_confirm) {
            // Checks run in order (network, then message, then attachment), and only the first
            // failing one shows a toast.
            if (!NetWorkUtils.isNetworkAvaiable(this)) {
                ToastUtils.display(this, R.string.im_chat_network_invalid);
            } else if (TextUtils.isEmpty(getInputMessage())) {
                ToastUtils.display(this, R.string.im_chat_group_verification_need_message);
            } else if(null == getPlatter().getAllTiles()
                    || getPlatter().getAllTiles().size() <= 1){
                // Reached when the grid has no tiles or only one, for example just the add tile
                // with no image.
                ToastUtils.display(this, R.string.im_chat_group_verification_need_attachment);
            }else {
                // All three checks passed, so the presenter sends the request.
                contract.submitRequest();
            }
        } else {
            // Other items go to the base class and its result is returned, while handled items
            // return true.
            result = super.onOptionsItemSelected(item);
            return result;
        }
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.im_chat_activity_group_verification_request_msg_file;
    }

    @Override
    protected int getTitleResId() {
        return R.string.im_chat_group_verification_title_msg;
    }

    /**
     * Tells a tap from a drag using the time and distance between the down event and the up or
     * cancel event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long downTime = 0;
        private float downX;
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    final long time = System.currentTimeMillis() - downTime;
                    final int x = (int) Math.abs(event.getX() - downX);
                    final int y = (int) Math.abs(event.getY() - downY);
                    Log.d("ReqMsgFile", "time offset:" + time + " x:" + x + " y:" + y);
                    // A tap is at most 500 ms and under 5 px on each axis; for example 120 ms with
                    // x=2 and y=3 shows the keyboard, while a 40 px move hides it.
                    if (time <= 500 && x < 5 && y < 5) {
                        showKeyboardDelayed();
                        inputView.requestFocus();
                    } else {
                        hideKeyboard();
                    }
                    break;
            }
            // Returning false leaves the touch unconsumed, so scrolling keeps working.
            return false;
        }
    };

    private void showKeyboardDelayed() {
        // Waits 100 ms, is bound to the activity lifecycle and runs on the main thread, so the
        // keyboard is requested after the tap ends.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(this.getActivityLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Long>() {

                    @Override
                    public void call(Long t) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                    }
                },
                new Action1<Throwable>() {

                    @Override
                    public void call(Throwable t) {
                        // Errors are only printed, so the keyboard just doesn't appear.
                        t.printStackTrace();
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /**
     * Counts the image tiles; with 3 or more it shows the limit toast and returns false, and an
     * empty or null list passes.
     */
    public boolean installLengthFilter() {
        List<BaseTile> tileList = gridPlatter.getExistedTiles(UploadImageTile.class);
        if (tileList != null && !tileList.isEmpty()) {
            if (tileList.size() >= 3) {
                ToastUtils.display(GroupVerificationReqMsgFileActivity.this, getString(R.string.im_max_select_conact_limit, 3));
                return false;
            }
        }
        return true;
    }

    public PickerConfig createPickerConfig() {
        // Passes 3, the same number that installLengthFilter uses as its limit.
        return contract.getPickerConfig(3);
    }

    @Override
    public IPlatter getPlatter() {
        return gridPlatter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // 4097 is the request code that onAddNewTile uses to start the picker.
            case 4097:
                PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                // The activity is passed twice, as the presenter's view and as the removal
                // listener for the new tiles.
                contract.addPickedPhotos(result, addTile, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddNewTile(View view) {
        // The picker opens only while under the limit, and the keyboard is hidden first.
        if (installLengthFilter()) {
            hideKeyboard();
            PhotoPickerActivity.startWithConfig(this, 4097, createPickerConfig());
        }
    }

    @Override
    public void onTileRemoved(BaseTile tile) {
        // The contains check stops a second add tile from being added when the add tile is already
        // in the grid.
        if (!getPlatter().contains(addTile)) {
            getPlatter().addTile(addTile);
        }
    }
}
