/*
 * Hosts the certificate home screen, which switches between an "all certificates" and a "my
 * certificates" child fragment using a radio group, with "my certificates" shown first. On
 * creation it imports the bundled province, city and district JSON into the local area store, then
 * binds views and listeners and shows the default tab. Tab switches and the bus event
 * "event_ele_ctf_find_certificate" both go through showBodyFragment. That method hides one child
 * and shows or lazily adds the other, keyed by fragment tag in the child fragment manager.
 */
package com.nd.hy.elearnig.certificate.sdk.view.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaInfoResult;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoVersionWrapper;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.AllCertificateFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.MyCertificateFragment;

import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleCertificateMainFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    RadioGroup mRadioGroup;
    RadioButton mRBtnAllCertificate;
    FrameLayout mFrameLayout;
    private final static String FRAGMENT_TAG_ELE_ALL_CERTIFICATE = "fragment_tag_ele_all_certificate";
    private final static String FRAGMENT_TAG_ELE_MY_CERTIFICATE = "fragment_tag_ele_my_certificate";
    private TextView mTvLeft;
    /**
     * Filled from the key_head_back_show value that EleCertificateMainActivity.start() sets to
     * true. When the key is absent, the primitive stays false and the header back text is hidden.
     */
    @Restore("key_head_back_show")
    boolean isShowHead;

    /**
     * Version of the area data already cached, read in readAreaDb and compared with the bundled
     * file's version.
     */
    long mCurrentVersion = 0;

    public static EleCertificateMainFragment newInstance() {
        return new EleCertificateMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_main_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The area import is started before the views are bound; nothing here waits for its
        // boolean result.
        loadAreaInfo();
        initView();
        initListener();
        //默认显示 “我的证书” fragment
        showBodyFragment(FRAGMENT_TAG_ELE_MY_CERTIFICATE);
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewCall(R.id.radiogroup_certificate);
        mRBtnAllCertificate = (RadioButton) findViewCall(R.id.rb_all_certificate);
        mFrameLayout = (FrameLayout) findViewCall(R.id.fragment_container);
        mTvLeft = (TextView) findViewCall(R.id.tv_header_left);
        if (isShowHead) {
            mTvLeft.setVisibility(View.VISIBLE);
        } else {
            mTvLeft.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the all-certificates button, including -1 when the group is
        // cleared, falls back to "my certificates".
        if (checkedId == R.id.rb_all_certificate) {
            showBodyFragment(FRAGMENT_TAG_ELE_ALL_CERTIFICATE);
        } else {
            showBodyFragment(FRAGMENT_TAG_ELE_MY_CERTIFICATE);
        }
    }

    private void showBodyFragment(String tag) {
        // Only the all-certificates tag selects that tab; any other string shows "my
        // certificates". The hide runs before the show, so both children are never visible
        // together.
        if (tag.contentEquals(FRAGMENT_TAG_ELE_ALL_CERTIFICATE)) {
            hideMyCertificateFragment();
            showAllCertificateFragment();
        } else {
            hideAllCertificateFragment();
            showMyCertificateFragment();
        }
    }

    private void hideMyCertificateFragment() {
        hideFragment(FRAGMENT_TAG_ELE_MY_CERTIFICATE);
    }

    private void showAllCertificateFragment() {
        showFragment(FRAGMENT_TAG_ELE_ALL_CERTIFICATE);
    }

    private void hideAllCertificateFragment() {
        hideFragment(FRAGMENT_TAG_ELE_ALL_CERTIFICATE);
    }

    private void showMyCertificateFragment() {
        showFragment(FRAGMENT_TAG_ELE_MY_CERTIFICATE);
    }

    //隐藏fragment

    private void hideFragment(String tag) {
        //获取Fragment 管理器
        FragmentManager fm = getChildFragmentManager();
        //通过Tag 查找Fragment
        Fragment who = fm.findFragmentByTag(tag);
        // A missing or already hidden fragment gets no transaction, so hiding a tab that was never
        // opened does nothing.
        if (who != null && !who.isHidden()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(who);
            ft.commitAllowingStateLoss();
        }
        // Flushes pending transactions at once, so the next findFragmentByTag call sees the
        // current state.
        fm.executePendingTransactions();
    }

    //显示fragment

    private void showFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment who = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        // The first show of a tab creates its fragment and adds it under its tag. Later shows find
        // it by tag instead of adding a duplicate.
        if (who == null) {
            who = createFragment(tag);
            ft.add(R.id.fragment_container, who, tag);
        }
        // A newly added fragment is not hidden, so show() is only needed when an earlier
        // hideFragment call hid it.
        if (who != null && who.isHidden()) {
            ft.show(who);
        }
        ft.commitAllowingStateLoss();
        // Running the transaction now means a quick second call for the same tag finds the
        // fragment added here and does not add it again.
        fm.executePendingTransactions();
    }

    /**
     * Both children are created with false; a tag other than the two constants yields null.
     */
    private Fragment createFragment(String tag) {
        Fragment who = null;
        if (tag.equals(FRAGMENT_TAG_ELE_ALL_CERTIFICATE)) {
            who = AllCertificateFragment.newInstance(false);
        } else if (tag.equals(FRAGMENT_TAG_ELE_MY_CERTIFICATE)) {
            who = MyCertificateFragment.newInstance(false);
        }
        return who;
    }


    /**
     * 加载省市区信息配置文件到本地
     */
    private void loadAreaInfo() {
        // The deferred call reads and caches the area file only when the observable is subscribed,
        // tied to this fragment's lifecycle. The subscriber ignores the result.
        bindLifecycle(Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                boolean result = readAreaDb();
                return Observable.just(result);
            }
        })).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    /**
     * Returns true only when opening or parsing the asset throws an IOException, and false
     * otherwise, including when nothing new is cached.
     */
    private boolean readAreaDb() {
        InputStreamReader inputStreamReader = null;
        AreaInfoResult result;
        try {
            inputStreamReader = new InputStreamReader(AppContextUtil.getContext().getAssets().open("initctfdata/area_info.json"));
            // With no modifiers given, Gson drops its default exclusion of static and transient
            // fields, so every field is eligible for mapping.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers().create();

            result = gson.fromJson(inputStreamReader, AreaInfoResult.class);
        } catch (IOException e) {
            Ln.e(e.getMessage());
            // On a read failure, the finally block still closes the reader before this return
            // takes effect, and the cache is left untouched.
            return true;
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Ln.e(e);
                }
            }
        }

        mCurrentVersion = AreaInfoVersionWrapper.INSTANCE.getCurrentVersion();
        //当且仅当配置好的版本大于保存的版本好时，才更新,否则,保持不变
        if (result != null && mCurrentVersion < result.getVersion()) {
            // Example: stored version 3 and file version 5 gives 3 < 5, so the file is cached and
            // tagged with version 5. Equal versions, such as 5 and 5, skip the write.
            AreaInfoDao.getInstance().doLocalCache(result, result.getVersion());
        }
        return false;
    }

    //消息总线事件监听

    @ReceiveEvents(name = "event_ele_ctf_find_certificate")
    private void setAllCertifiCatePage() {
        // Checking the button afterwards fires onCheckedChanged, which shows the same tab again.
        // That second pass changes nothing, because "my certificates" is already hidden and "all
        // certificates" is already shown.
        showBodyFragment(FRAGMENT_TAG_ELE_ALL_CERTIFICATE);
        mRBtnAllCertificate.setChecked(true);
    }
}
