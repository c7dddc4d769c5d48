/*
 * A test screen for three features. It opens pages whose addresses are typed into three fields
 * through AppFactory.goPage. It switches to a skin file on external storage. It reads and watches
 * values in two key-value providers from the data center. onCreate binds every clickable view to
 * one shared click listener, fetches both providers and registers one observer under the keys
 * already in the key fields; onDestroy unregisters it. Button clicks write the provider's stored
 * value into the cache view, while the observer writes values it is told about into the server
 * view.
 */
package com.nd.sdp.android.ranking;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

public class TestCmpActivity extends AppCompatActivity {

    /**
     * Initialized when the activity object is constructed, before onCreate, so
     * AppFactory.instance() must already work at that point.
     */
    private IDataCenter mDataCenter = AppFactory.instance().getDataCenter();
    /**
     * Assigned in onCreate and used by the click listener and onDestroy, so both rely on onCreate
     * having run.
     */
    private IKvDataProvider mReturnValue;
    private IKvDataProvider mReturnValueV2;

    private Button mBtnGo1;
    private Button mBtnGo2;
    private Button mBtnChangeSkin;
    private Button mBtnGetDataProvided;
    private Button mBtnGetDataProvidedV2;
    private EditText mEtCmp1;
    private EditText mEtCmp2;
    private EditText mEtCmp3;
    private EditText mEtDataProviderKey;
    private EditText mEtDataProviderKeyV2;
    /**
     * Provider names passed to getKvProvider in onCreate.
     */
    private String mstrName = "com.nd.pbl.pblrankinglist";
    private String mstrNameV2 = "com.nd.pbl.pblrankinglist.v2";

    /**
     * Key the shared observer was last registered under for the first provider; the click handler
     * compares the key field against it to decide whether to register again.
     */
    private String mstrLastKey;
    private String mstrLastKeyV2;

    private TextView mtvCache;
    private TextView mtvCacheTitle;
    private TextView mtvServer;
    private TextView mtvServerTitle;

    /**
     * Skin file expected directly under the external storage root.
     */
    private static final String SKIN_NAME = "ranking_list.skin";
    private static final String SKIN_DIR = Environment.getExternalStorageDirectory() + File.separator
            + SKIN_NAME;

    /**
     * Pairs a skin source with the path handed to Skin.changeSkin; only CUSTOM is passed in this
     * class.
     */
    private enum State {
        DEFAULT("default_skin_path"), CUSTOM(SKIN_DIR);

        private String path;

        State(String path) {
            this.path = path;
        }
    }

    /**
     * Receives the progress of Skin.changeSkin started from the change-skin button.
     */
    public class LoaderListener implements ILoaderListener {

        @Override
        public void onStart() {
            Logger.d(TestCmpActivity.class, "LoaderListener start");
        }

        @Override
        public void onSuccess() {
            Toast.makeText(TestCmpActivity.this, "Change Skin Success", Toast.LENGTH_SHORT).show();
            // Starts a new instance with CLEAR_TOP and finishes this one, so the screen is rebuilt
            // by a fresh activity after the skin is applied.
            Intent i = new Intent(TestCmpActivity.this, TestCmpActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            TestCmpActivity.this.finish();
            Logger.d(TestCmpActivity.class, "LoaderListener success");
        }

        @Override
        public void onFailed() {
            Toast.makeText(TestCmpActivity.this, "Change Skin falied", Toast.LENGTH_SHORT).show();
            Logger.d(TestCmpActivity.class, "LoaderListener onFaliled");
        }

    }

    /**
     * One observer is shared by both providers, so a change from either one lands in the same
     * server view.
     */
    private IKvDataObserver mKvDataObserver = new IKvDataObserver() {

        @Override
        public void onChange(KvDataProviderBase base, String key, String value) {
            mtvServer.setText(value);
        }
    };

    /**
     * Dispatches on view id; every button and both title views in onCreate use this listener.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rank_btn_test_cmp1) {
                AppFactory.instance().goPage(TestCmpActivity.this, mEtCmp1.getText().toString());
            } else if (v.getId() == R.id.rank_btn_test_cmp2) {
                AppFactory.instance().goPage(TestCmpActivity.this, mEtCmp2.getText().toString());
            } else if (v.getId() == R.id.rank_btn_test_cmp3) {
                AppFactory.instance().goPage(TestCmpActivity.this, mEtCmp3.getText().toString());
            } else if (v.getId() == R.id.rank_btn_change_skin) {
                // The skin file is only loaded when storage-read permission is already held;
                // otherwise permission is requested (unless a rationale should be shown) and the
                // skin is not changed on this click.
                if (ContextCompat.checkSelfPermission(TestCmpActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(TestCmpActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(TestCmpActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    Skin.changeSkin(TestCmpActivity.this, State.CUSTOM.path, new LoaderListener());
                }
            } else if (v.getId() == R.id.rank_btn_data_provider) {
                // The observer is moved only when the field is non-empty and differs from the last
                // key ignoring case. For example, with last key "Score", typing "score" or
                // clearing the field keeps the old registration.
                if (!TextUtils.isEmpty(mEtDataProviderKey.getText().toString())
                        && !mEtDataProviderKey.getText().toString().equalsIgnoreCase(mstrLastKey)) {
                    // The observer is removed before being added under the new key, so it is not
                    // left watching the old key too.
                    mReturnValue.removeObserver(mKvDataObserver);
                    mstrLastKey = mEtDataProviderKey.getText().toString();
                    mReturnValue.addObserver(mstrLastKey, mKvDataObserver);
                }
                // Always reads with the last registered key, which may differ from the field text
                // when the field was empty or differed only by case.
                mtvCache.setText(mReturnValue.getString(mstrLastKey));
            } else if (v.getId() == R.id.rank_btn_data_provider_v2) {
                if (!TextUtils.isEmpty(mEtDataProviderKeyV2.getText().toString())
                        && !mEtDataProviderKeyV2.getText().toString().equalsIgnoreCase(mstrLastKeyV2)) {
                    mReturnValueV2.removeObserver(mKvDataObserver);
                    mstrLastKeyV2 = mEtDataProviderKeyV2.getText().toString();
                    mReturnValueV2.addObserver(mstrLastKeyV2, mKvDataObserver);
                }
                // The V2 result shares the same cache view as the first provider.
                mtvCache.setText(mReturnValueV2.getString(mstrLastKeyV2));
            } else if (v.getId() == R.id.rank_tv_cache_title) {
                // Tapping a title clears its value view.
                mtvCache.setText("");
            } else if (v.getId() == R.id.rank_tv_server_title) {
                mtvServer.setText("");
            }
        }
    };

    /**
     * Request code that tags the permission request made by the change-skin button.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 254;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_test_cmp);
        mEtCmp1 = (EditText) findViewById(R.id.rank_et_cmp1);
        // Moves the cursor to the end of the prefilled text.
        mEtCmp1.setSelection(mEtCmp1.getText().toString().length());
        mBtnGo1 = (Button) findViewById(R.id.rank_btn_test_cmp1);
        mBtnGo1.setOnClickListener(mOnClickListener);

        mEtCmp2 = (EditText) findViewById(R.id.rank_et_cmp2);
        mEtCmp2.setSelection(mEtCmp2.getText().toString().length());
        mBtnGo2 = (Button) findViewById(R.id.rank_btn_test_cmp2);
        mBtnGo2.setOnClickListener(mOnClickListener);

        mEtCmp3 = (EditText) findViewById(R.id.rank_et_cmp3);
        mEtCmp3.setSelection(mEtCmp3.getText().toString().length());
        findViewById(R.id.rank_btn_test_cmp3).setOnClickListener(mOnClickListener);

        mBtnChangeSkin = (Button) findViewById(R.id.rank_btn_change_skin);
        mBtnChangeSkin.setOnClickListener(mOnClickListener);
        mEtDataProviderKey = (EditText) findViewById(R.id.rank_et_data_provider_key);
        mBtnGetDataProvided = (Button) findViewById(R.id.rank_btn_data_provider);
        mBtnGetDataProvided.setOnClickListener(mOnClickListener);

        mEtDataProviderKeyV2 = (EditText) findViewById(R.id.rank_et_data_provider_key_v2);
        mBtnGetDataProvidedV2 = (Button) findViewById(R.id.rank_btn_data_provider_v2);
        mBtnGetDataProvidedV2.setOnClickListener(mOnClickListener);

        mtvCacheTitle = (TextView) findViewById(R.id.rank_tv_cache_title);
        mtvCacheTitle.setOnClickListener(mOnClickListener);
        mtvCache = (TextView) findViewById(R.id.rank_tv_provided_data_cache);
        mtvServerTitle = (TextView) findViewById(R.id.rank_tv_server_title);
        mtvServerTitle.setOnClickListener(mOnClickListener);
        mtvServer = (TextView) findViewById(R.id.rank_tv_provided_data_server);

        // Providers are fetched after the views are bound because the initial keys come from the
        // key fields' starting text.
        mReturnValue = mDataCenter.getKvProvider(mstrName);
        mReturnValueV2 = mDataCenter.getKvProvider(mstrNameV2);
        mstrLastKey = mEtDataProviderKey.getText().toString();
        mstrLastKeyV2 = mEtDataProviderKeyV2.getText().toString();
        // Registers under the initial keys, which may be empty strings if the layout leaves the
        // fields blank.
        mReturnValue.addObserver(mstrLastKey, mKvDataObserver);
        mReturnValueV2.addObserver(mstrLastKeyV2, mKvDataObserver);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both providers so they stop delivering changes into this activity's
        // views after it is destroyed.
        mReturnValue.removeObserver(mKvDataObserver);
        mReturnValueV2.removeObserver(mKvDataObserver);
        super.onDestroy();
    }

}
