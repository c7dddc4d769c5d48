package com.nd.setting.module.about;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.BaseActivity;
import com.nd.setting.guide.ComponentConfig;
import com.nd.setting.utils.AppNameProvider;

import utils.AfWebViewUtils;

public class SettingAboutActivity extends BaseActivity {

	private RelativeLayout goScoreLayout, termsOfUseLayout;
	private ImageView logoImage;
	private TextView appNameText, versionText, copyRightCnText, copyRightEnText;

	private String version, copyRight, copyRightEn, title;
	private int logoResId, downloadImgResId;
	private String commentUrl, usageUrl;

	public SettingAboutActivity() {
		// Boolean.FALSE unboxes to false, so this branch never runs; it only references the Hack
		// class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.setting_about_activity;
	}

	@Override
	protected String getPageTitle() {
		return title;
	}

	@Override
	protected void initIntent() {
		// Each step falls through on null or empty. For example, no extra and empty config text
		// leaves the title as the setting_about_str resource.
		title = getIntent().getStringExtra("SETTING.INTENT_KEY_TITLE");
		if (TextUtils.isEmpty(title)) {
			title = ComponentConfig.INSTANCE.getAboutUsText();
		}
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.setting_about_str);
		}
	}

	@Override
	protected void initView() {
		goScoreLayout = (RelativeLayout) findViewById(R.id.goScore_layout);
		termsOfUseLayout = (RelativeLayout) findViewById(R.id.termsOfUse_layout);
		logoImage = (ImageView) findViewById(R.id.aboutUsLogo_image);
		appNameText = (TextView) findViewById(R.id.about_appName_tv);
		versionText = (TextView) findViewById(R.id.currentVersion_text);
		copyRightCnText = (TextView) findViewById(R.id.copyRight_cn_text);
		copyRightEnText = (TextView) findViewById(R.id.copyRight_en_text);
	}

	@Override
	protected void initListener() {
		goScoreLayout.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				// commentUrl is set in initData. updateViews hides this row when the URL is empty,
				// so a visible row always has a non-empty URL.
				AfWebViewUtils.startAfWebView(SettingAboutActivity.this, commentUrl);
			}
		});

		termsOfUseLayout.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				AfWebViewUtils.startAfWebView(SettingAboutActivity.this, usageUrl);
			}
		});
	}

	@Override
	protected void initData() {
		copyRight = ComponentConfig.INSTANCE.getAboutUsCopyRight();
		copyRightEn = ComponentConfig.INSTANCE.getAboutUsCopyRightEn();
		logoResId = ComponentConfig.INSTANCE.getAboutUsLogo();
		downloadImgResId = ComponentConfig.INSTANCE.getAboutDownloadImg();
		commentUrl = ComponentConfig.INSTANCE.getAboutUsCommentUrl();
		usageUrl = ComponentConfig.INSTANCE.getAboutUsUsageUrl();
		version = AppNameProvider.getVersionName(this);
		updateViews();
	}

	private void updateViews() {
		appNameText.setText(AppNameProvider.getAppName());
		// A value of 0 means no logo, and the image view keeps whatever the layout gives it.
		int logo = getLogoResId();
		if (logo > 0) {
			try {
				// Any exception from a bad resource id is swallowed, so the page still opens
				// without the logo.
				logoImage.setImageResource(logo);
			} catch (Exception e) {
				//Do Nothing
			}
		}

		// A null version leaves the layout's text. Otherwise the resource prefix is joined
		// directly to the version name.
		if (version != null) {
			String currentVersionStr = getString(R.string.setting_currentVersion_str);
			currentVersionStr += version;
			versionText.setText(String.valueOf(currentVersionStr));
		}

		// Each optional row is shown only when its URL is present, so an empty URL gives no dead
		// link.
		if (TextUtils.isEmpty(commentUrl)) {
			goScoreLayout.setVisibility(View.GONE);
		} else {
			goScoreLayout.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(usageUrl)) {
			termsOfUseLayout.setVisibility(View.GONE);
		} else {
			termsOfUseLayout.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(copyRight)) {
			copyRightCnText.setText(copyRight);
		}
		if (!TextUtils.isEmpty(copyRightEn)) {
			copyRightEnText.setText(copyRightEn);
		}

	}

	/**
	 * The download image wins over the logo. For example, downloadImgResId 0 and logoResId 7 give
	 * 7, and both at 0 or below give 0.
	 */
	private int getLogoResId() {
		return downloadImgResId > 0
				? downloadImgResId
				: (logoResId > 0 ? logoResId : 0);
	}
}
