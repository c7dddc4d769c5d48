/*
 * Collects a numeric password from an on-screen keypad and reports it to the PasswordViewManager
 * singleton. WalletInputPanelAdapter fills the keypad GridView. Item clicks become append and
 * delete calls on a PasswordInputHelper bound to the GridPasswordView, and the helper calls back
 * onInputFinish with the finished entry. The PAGE_TYPE extra chooses the mode: "Confirm" asks for
 * the password twice and keeps the first entry in mNewPassword until the second one matches, while
 * any other value, or none, reports the first entry. The back key, the close button and taps on
 * the root layout all go through backFunDeal.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

/**
 * 设置密码界面
 *
 */
public class SetPasswordActivity extends Activity implements PasswordInputHelper.OnPasswordInputFinishListener {

    private GridPasswordView mPassView=null;                // 交易密码输入控件
    private TextView mPassTipTv=null;                       // 交易密码提示信息
    private GridView mPasswordInputPanel = null;
    private WalletInputPanelAdapter mInputPanelAdapter = null;
    private PasswordInputHelper passwordHelper=null;
    private String curPageType = null;
    private RelativeLayout rootView=null;
    private ImageButton mPassCloseBtn=null;
    /**
     * Holds the first entry in Confirm mode; null means the activity is still waiting for the
     * first entry, and both onInputFinish and backFunDeal branch on it.
     */
    private String mNewPassword = null;         //修改密码的新密码
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try{
	        // Set before the content view so the window is secure from the start; FLAG_SECURE
	        // keeps the window contents out of screenshots and non-secure displays.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.auth2_set_password);
	        // Null when the extra is absent, which then behaves like any non-Confirm mode.
	        curPageType = getIntent().getStringExtra("PAGE_TYPE");
	        initView();
	        initEvent();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mPassView = (GridPasswordView) findViewById(R.id.module_wallet_gridpasswordview);
        passwordHelper = new PasswordInputHelper(mPassView, this);
        mPassTipTv = (TextView) findViewById(R.id.module_wallet_setpassword_tip_tv);
        mPasswordInputPanel = (GridView) findViewById(R.id.module_wallet_setpay_numgrid);
        rootView = (RelativeLayout)findViewById(R.id.module_wallet_setconfirm_pass_root_view);

        mInputPanelAdapter = new WalletInputPanelAdapter(this);
        mPasswordInputPanel.setAdapter(mInputPanelAdapter);
        mInputPanelAdapter.notifyDataSetChanged();

        mPassCloseBtn = (ImageButton)findViewById(R.id.module_wallet_password_left_close_imgbtn);

        mPassView.forceInputViewGetFocus();

        initPassTipTx();
    }

    /**初始化输入密码的提示文字*/
    private void initPassTipTx(){
        if(TextUtils.equals(this.curPageType,"Confirm")){
            mPassTipTv.setText(R.string.auth2_set_password);
        }else{
            mPassTipTv.setText(R.string.auth2_input_password);
        }
    }

    private void initEvent() {

        mPasswordInputPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the adapter's 12-cell layout: 0 to 8 are the digits 1 to 9
                // (position 4 appends 5 through the default branch), 9 is a blank cell that does
                // nothing, 10 is the digit 0 and 11 is delete.
                switch (position) {
                    case 9:
                        break;
                    case 10:
                        // 0
                        passwordHelper.appendPassword(0);
                        break;
                    case 11:
                        passwordHelper.deletePassword();
                        break;
                    default:
                        passwordHelper.appendPassword(position + 1);
                        break;
                }
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFunDeal();
            }
        });

        mPassCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFunDeal();
            }
        });
    }



    /**响应返回键、关闭按钮及点击根布局*/
    private void backFunDeal(){
        // In Confirm mode after the first entry, going back does not cancel: it drops the first
        // entry, clears the input and restores the first prompt, so a second back press is needed
        // to cancel and close.
        if(TextUtils.equals(this.curPageType,"Confirm")){
            if(mNewPassword==null){
                PasswordViewManager.getInstance().doPasswordCancle();
                this.close();
            }else{
                mNewPassword = null;
                passwordHelper.clearPassword();
                mPassTipTv.setText(R.string.auth2_set_password);
            }
        }else{
            PasswordViewManager.getInstance().doPasswordCancle();
            this.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the system never finishes the activity directly; backFunDeal
        // decides whether to step back or cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            backFunDeal();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 实现PasswordInputHelper中的方法
     * @param password
     */
    @Override
    public void onInputFinish(String password) {
        // In Confirm mode the first completed entry is stored and the input is cleared for a
        // repeat. A repeat that does not match shows a toast and restarts from the first entry,
        // and only a matching repeat reports success and closes.
        if(TextUtils.equals(this.curPageType,"Confirm")){
            if(mNewPassword==null){
                mNewPassword = password;
                passwordHelper.clearPassword();
                mPassTipTv.setText(R.string.auth2_set_password_again);
            }else{
                if(!TextUtils.equals(mNewPassword,password)){
                    Toast.makeText(this, R.string.auth2_input_password_not_equal, Toast.LENGTH_SHORT).show();
                    mNewPassword = null;
                    mPassTipTv.setText(R.string.auth2_set_password);
                    passwordHelper.clearPassword();
                }else{
                    PasswordViewManager.getInstance().doPasswordSuccess(password);
                    this.close();
                }
            }
        }else{
            PasswordViewManager.getInstance().doPasswordSuccess(password);
            this.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void close() {
        this.finish();
    }

}
