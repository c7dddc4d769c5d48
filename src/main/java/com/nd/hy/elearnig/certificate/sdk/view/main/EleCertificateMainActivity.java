/*
 * Opens the certificate home screen as a single-fragment host whose body is
 * EleCertificateMainFragment. start() builds the launch intent and marks that the header back
 * button should be shown.
 */
package com.nd.hy.elearnig.certificate.sdk.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

/**
 * 证书主页面
 */

public class EleCertificateMainActivity extends BaseSingleFragmentActivity<EleCertificateMainFragment> {

	@Override
	protected EleCertificateMainFragment onCreateFragment() {
		return EleCertificateMainFragment.newInstance();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, EleCertificateMainActivity.class);
		Bundle bundle = new Bundle();
		// EleCertificateMainFragment reads this key into isShowHead, so screens opened through
		// start() show the back text in the header.
		bundle.putBoolean("key_head_back_show", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
