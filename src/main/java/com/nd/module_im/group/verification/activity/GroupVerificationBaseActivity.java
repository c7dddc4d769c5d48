/*
 * Shared screen for writing a group verification message. onCreate inflates the layout a subclass
 * names, wires up the toolbar, message box and counter, runs the initData hook, and then attaches
 * a watcher and a 255-character filter to the message box. The counter starts at 255 and falls as
 * text is typed. The loading dialog, error toast and success toast helpers, together with
 * getInputMessage and getGroupId, form the view side that a presenter calls. Subclasses must set
 * groupId before calling super.onCreate, and they must supply the layout and title resources.
 */
package com.nd.module_im.group.verification.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ImMaterialDialogUtil;
import com.nd.module_im.common.utils.LengthFilterWithCallback;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupVerificationBaseActivity extends BaseIMCompatActivity {

    /**
     * 用于输入相关消息的输入框
     */
    protected EmotionAppcompatEditText inputView;

    /**
     * 用于记录剩余数量的计数器
     */
    protected TextView countView;

    /**
     * 用于显示加载提示框的控件
     */
    protected MaterialDialog progressDialog;

    /**
     * 用于显示已经存档的相应信息
     */
    protected String inputText = "";

    /**
     * 用来提示输入的效果
     */
    protected String hintMsg = "";


    /**
     * Group being applied to. It stays 0 unless a subclass fills it, and the shown subclass does
     * so before super.onCreate, so the value is ready during view setup.
     */
    protected long groupId = 0L;

    public GroupVerificationBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initViews must follow setContentView so that findViewById finds the
        // layout's views, and it must precede bindInputListeners, which dereferences inputView and
        // countView.
        this.setContentView(this.getLayoutResId());
        this.initViews();
        this.initData();
        this.bindInputListeners();
    }

    /**
     * 初始化数据的投射
     */
    protected void initData() {

    }

    /**
     * 初始化所有的控件
     */
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. Without it, only the title is skipped, and null
        // is passed on to setSupportActionBar.
        if (toolbar != null) {
            toolbar.setTitle(this.getTitleResId());
        }
        this.setSupportActionBar(toolbar);
         if (getSupportActionBar() != null) {
             this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         }
        // The layout must contain the et_msg and tv_txt_count views. Both are used straight away,
        // so a layout missing either one throws during onCreate.
        this.inputView = (EmotionAppcompatEditText) this.findViewById(R.id.et_msg);
        this.inputView.setHint(R.string.im_chat_group_verification_input_hint);
        this.countView = (TextView) this.findViewById(R.id.tv_txt_count);
        // Starts at the full allowance, matching the limit set in installLengthFilter. From then
        // on, afterTextChanged keeps it updated.
        this.countView.setText("255");
    }

    /**
     * 显示加载图标
     */
    public void showLoading() {
        // Cancels any dialog still showing before a new one is created, so repeated calls do not
        // stack dialogs. The old reference is then overwritten.
        this.hideLoading();
        this.progressDialog = ImMaterialDialogUtil.createMaterialProgressDialog(this,
                null, this.getString(R.string.im_chat_group_verify_requesting));
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }


    /**
     * 关闭加载图标
     */
    public void hideLoading() {
        // Does nothing when no dialog was ever created or when the current one is already closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
    }

    /**
     * 获取用户输入的消息
     *
     * @return 用户输入的消息
     */
    public String getInputMessage() {
        // Returns "" for empty text and the trimmed text otherwise. Input made only of spaces
        // therefore also yields "", which the confirm handler treats as a missing message.
        return TextUtils.isEmpty(this.inputView.getText().toString()) ? "" : this.inputView.getText().toString().trim();
    }

    /**
     * 获取用户群id
     *
     * @return 群id
     */
    public long getGroupId() {
        return this.groupId;
    }


    /**
     * 显示错误
     *
     * @param e 错误
     */
    public void showError(Throwable e) {
        // The toast text comes from ExceptionUtils, which turns the throwable into a display
        // message for this context.
        ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, e));
    }

    /**
     * 显示加群成功的通知
     */
    public void onJoinSuccess() {
        ToastUtils.display(this, R.string.im_chat_group_verification_post_msg_success);
        // Finishing right after the toast closes the screen once the join succeeds.
        this.finish();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the raw, untrimmed text and the hint under these keys. Subclasses put their own
        // keys before calling this method.
        outState.putString("PARAM_GROUP_INPUT_MESSAGE", this.inputView.getText().toString());
        outState.putString("PARAM_GROUP_HINT_MSG", this.hintMsg);
        super.onSaveInstanceState(outState);
    }

    /**
     * 用于绑定重要的事件
     */
    protected void bindInputListeners() {
        this.inputView.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s == null ? 0 : s.length();
                // Shows the characters remaining. For example, 10 typed characters give 255 - 10 =
                // 245, and a null Editable counts as 0, giving 255.
                GroupVerificationBaseActivity.this.countView.setText(String.valueOf(255 - length));
            }
        });
        this.installLengthFilter();
    }

    /***
     * 用于安装文字限制器
     */
    private void installLengthFilter() {
        int size = 255;
        List<InputFilter> filters = new ArrayList<>();
        InputFilter[] filterArray = this.inputView.getFilters();
        // Keeps every existing filter except plain LengthFilters, so a maximum set in the layout
        // cannot compete with the 255 limit appended below.
        if (filterArray != null && filterArray.length > 0) {
            for (InputFilter filter : filterArray) {
                if (!(filter instanceof InputFilter.LengthFilter)) {
                    filters.add(filter);
                }
            }
        }
        // Appended last. Its callback shows a toast when input would go beyond 255 characters.
        filters.add(new LengthFilterWithCallback(size, new LengthFilterWithCallback.LengthBeyond() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLengthBeyond() {
                ToastUtils.display(GroupVerificationBaseActivity.this,
                        R.string.im_chat_group_verification_more_than_255_words);
            }
        }));
        InputFilter[] newArrayFilters = new InputFilter[filters.size()];
        filters.toArray(newArrayFilters);
        // setFilters replaces the whole array, which is why the kept filters were gathered first.
        this.inputView.setFilters(newArrayFilters);
    }

    /**
     * @return 返回用于显示的视图的布局id
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * @return 返回标题的资源id
     */
    protected abstract int getTitleResId();


}
