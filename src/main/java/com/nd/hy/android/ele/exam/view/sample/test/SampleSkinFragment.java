/*
 * Demonstrates runtime skin switching with two buttons: one loads a skin package from
 * SKIN_APK_PATH through Skin.changeSkin, and the other returns to the default look through
 * Skin.restore. Both pass an ILoaderListener whose callbacks behave the same way. The start is
 * only logged with Ln.d, while success and failure are reported to the user through showMessage.
 */
package com.nd.hy.android.ele.exam.view.sample.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

/**
 * SDK预览示例Demo
 */
public class SampleSkinFragment extends BaseFragment {

    /**
     * Handed unchanged to Skin.changeSkin; this fragment neither checks that the file exists nor
     * builds the path from a storage directory.
     */
    private static final String SKIN_APK_PATH = "sdcard/skin/app-measure-debug.apk"; //皮肤包的路径

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_skin;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        final TextView tvChangeSkin = (TextView) this.findView(R.id.tv_change_skin);
        tvChangeSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results are shown as the bare strings onSuccess or onFailed, the same for
                // changing and restoring, so the message alone does not tell which action
                // finished.
                Skin.changeSkin(getContext(), SKIN_APK_PATH, new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        showMessage("onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        showMessage("onFailed");
                    }
                });
            }
        });

        final TextView tvRestoreSkin = (TextView) this.findView(R.id.tv_restore_skin);
        tvRestoreSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Skin.restore(getContext(), new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        showMessage("onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        showMessage("onFailed");
                    }
                });
            }
        });
    }
}
