package com.nd.hy.elearnig.certificate.sdk.view.main;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.CertificateListActivity;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

public class TestFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Share-page URI whose query string carries the share title, content, image URL and ctfId
	 * parameters.
	 */
	public static final String CMP_SHARE_CERTIFICATE = "cmp://com.nd.sdp.component.ele-certificate/share-certificate?shareTitle=title&shareContent=content&shareImgUrl=http://images.example/s/p/1816/3183925d1d4441599b30a9e7cf65affb.jpg&ctfId=f1b16235-51d6-401f-b10b-97681c21f51a";
	public static final String CMP_EXAM_LAUN = "cmp://com.nd.sdp.component.ele-certificate/query-certificate";
	public static final String CMP_MY_CERTIFICATE = "cmp://com.nd.sdp.component.ele-certificate/my-certificate";
	public static final String CMP_ALL_CERTIFICATE = "cmp://com.nd.sdp.component.ele-certificate/all-certificate";
	public static final String CMP_MAIN_CERTIFICATE = "cmp://com.nd.sdp.component.ele-certificate/main";
	/**
	 * Resolved once when the class loads: a skin package named app-debug.apk at the root of
	 * external storage.
	 */
	private static String sSkinApkPath = Environment.getExternalStorageDirectory().toString() + File.separator + "app-debug.apk" ;

	@Override
	protected int getLayoutId() {
		return R.layout.ele_ctf_activity_test;
	}

	Button btnMyCertificate;
	Button btnAllCertificate;
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		Button testButton1 = (Button) findViewCall(R.id.btnTest1);
		Button testButton2 = (Button) findViewCall(R.id.btnTest2);
		testButton1.setOnClickListener(this);
		testButton2.setOnClickListener(this);
		Button btnSkin = (Button) findViewCall(R.id.btn_skin);
		Button btnRestore = (Button) findViewCall(R.id.btn_restore);
		btnMyCertificate = (Button) findViewCall(R.id.btn_my_certificate);
		btnAllCertificate = (Button) findViewCall(R.id.btn_all_certificate);
		btnMyCertificate.setOnClickListener(this);
		btnAllCertificate.setOnClickListener(this);
		// This listener is replaced later in afterCreate by the anonymous restore listener, so
		// restore clicks never reach onClick.
		btnRestore.setOnClickListener(this);

		Button btnCertificateMain = (Button) findViewCall(R.id.btn_certificate_main);
		btnCertificateMain.setOnClickListener(this);

		Ln.d("sSkinApkPath1111111:" + sSkinApkPath);

		//皮肤
		btnSkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each loader callback only shows a toast, so success or failure of the skin
				// change is reported to the tester and nothing else.
				Skin.changeSkin(getActivity(), sSkinApkPath, new ILoaderListener() {
					@Override
					public void onStart() {
						Toast.makeText(getActivity(),"changeSkin onStart",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess() {
						Toast.makeText(getActivity(),"changeSkin onSuccess",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed() {
						Toast.makeText(getActivity(),"changeSkin onFailed",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		//恢复
		btnRestore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Skin.restore(getActivity(), new ILoaderListener() {
					@Override
					public void onStart() {
						Toast.makeText(getActivity(),"restore onStart",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess() {
						Toast.makeText(getActivity(),"restore onSuccess",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed() {
						Toast.makeText(getActivity(),"restore onFailed",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		Button btn3Ctf = (Button) findViewCall(R.id.btnCtf2);
		btn3Ctf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String objectId = "89be14ff-742f-4f4d-b731-d05e50faf367";
				// Opens the certificate list for a fixed object id.
				CertificateListActivity.start(getActivity(), objectId);
			}
		});
		Button btnCtfAdd3 = (Button) findViewCall(R.id.btnCtf2Exam);
		btnCtfAdd3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String objectId = "45732b7e-5c09-4f5a-aebc-bba4e47dadb8";
				// Opens ExamTestActivity, which forwards this fixed id with its exam-fill event.
				ExamTestActivity.start(getActivity(), objectId);
			}
		});
	}

	public static TestFragment newInstance(){
		return new TestFragment() ;
	}

	@Override
	public void onClick(View v) {
		// Buttons not listed here, or wired to their own listeners, fall through with no action.
		switch (v.getId()){
			case R.id.btnTest1:
				// Unlike the other cases, the share page is opened with the application context
				// instead of the activity.
				AppFactory.instance().goPage(getActivity().getApplicationContext(), CMP_SHARE_CERTIFICATE);
				break;
			case R.id.btnTest2:
				AppFactory.instance().goPage(getActivity(), CMP_EXAM_LAUN);
				break;
			case R.id.btn_my_certificate:
				AppFactory.instance().goPage(getActivity(), CMP_MY_CERTIFICATE);
				break;
			case R.id.btn_all_certificate:
				AppFactory.instance().goPage(getActivity(), CMP_ALL_CERTIFICATE);
				break;
			case R.id.btn_certificate_main:
				AppFactory.instance().goPage(getActivity(), CMP_MAIN_CERTIFICATE);
				break;
		}
	}
}
