/*
 * Builds a screen of buttons that open component pages by cmp URL and switch the app skin. The
 * specialty list and detail buttons share this fragment's onClick, which picks a fixed cmp URL by
 * view id. The plan button fills PLAN_CMP with a plan id, and the text field opens whatever
 * non-blank URL is typed. The skin buttons load an APK from external storage or restore the
 * default skin, showing a toast for each loader callback, while the static init runs the module's
 * init helper at most once.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseInitHelper;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.ToastUtil;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.io.File;
import java.util.Date;

public class ElSpecialtyCourseTestFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ElSpecialtyCourseComponent";

    /**
     * Resolved once when the class loads: the external storage root joined with app-debug.apk. The
     * skin button always passes this path.
     */
    private static String sSkinApkPath = Environment.getExternalStorageDirectory()
            .toString() + File.separator + "app-debug.apk";
    private static ComponentBase sComponent;
    /**
     * The single %s is replaced by a plan id in the plan button handler.
     */
    public static final String PLAN_CMP = "cmp://com.nd.sdp.component.ele-specialty-course/plan?planId=%s";
    private static boolean sHasInit;

    public static ElSpecialtyCourseTestFragment newInstance() {
        return new ElSpecialtyCourseTestFragment();
    }

    /**
     * Synchronized and guarded by sHasInit, so the helper's onInit and then afterInit run at most
     * once even with concurrent callers. The log records the milliseconds between the two
     * timestamps. sHasInit is set only after both calls return, so if either one throws, a later
     * call tries again.
     */
    public static synchronized void init() {
        if (!sHasInit) {
            Ln.d(TAG,"SpecialtyCourse module version:[6.5.6]");
            Long stime = new Date().getTime();
            ElSpecialtyCourseInitHelper.onInit(sComponent);
            ElSpecialtyCourseInitHelper.afterInit(sComponent);
            Ln.d(TAG,"onInit=ElSpecialtyCourseComponent,,,,"+(new Date().getTime() - stime));
            sHasInit = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_test_fragment;
    }

    @Override
    protected void afterCreate(Bundle state) {

        // initView must run before initEvents and before mBt is used below, because those fields
        // stay unset until findViewCall fills them.
        initView();
        initEvents();
        // here is will show local skin apk package full path

        Button mBtnSkin = findViewCall(R.id.btn_skin);
        Button mBtnRestore = findViewCall(R.id.btn_restore);
        Ln.d("sSkinApkPath1111111:" + sSkinApkPath);
        mBtnSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skin.changeSkin reports progress through the listener. Each callback only shows
                // a toast, so nothing in this fragment changes on success or failure.
                Skin.changeSkin(getActivity(), sSkinApkPath, new ILoaderListener() {
                    @Override
                    public void onStart() {
                        ToastUtil.showShort("changeSkin onStart");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showShort("changeSkin onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.showShort("changeSkin onFailed");
                    }
                });
            }
        });

        /**
         * restore skin resource
         */
        mBtnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the default skin with the same toast-only listener pattern as the
                // change button.
                Skin.restore(getActivity(), new ILoaderListener() {
                    @Override
                    public void onStart() {
                        ToastUtil.showShort("restore onStart");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showShort("restore onSuccess");

                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.showShort("restore onFailed");

                    }
                });
            }
        });

        mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input that StringUtil.isNotBlank rejects is ignored; otherwise the typed text
                // goes to goPage unchanged as the target.
                if (StringUtil.isNotBlank(mEt.getText().toString())) {
                    EleAppFactory.getInstance().goPage(getContext(), mEt.getText().toString());
                }

            }
        });


        Button btnPlan = findViewCall(R.id.btn_plan);

        btnPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String learningMetaId = "c1af512a-b57b-4619-8da9-a97eef6fd958";

                // The result is PLAN_CMP with %s replaced by the id above, and the page is opened
                // from the hosting activity.
                String cmp = String.format(PLAN_CMP, learningMetaId);

                EleAppFactory.getInstance().goPage(getActivity(), cmp);
            }
        });
    }

    private void initEvents() {
        mBtnSpecialtyList.setOnClickListener(this);
        mBtnSpecialtyDetail.setOnClickListener(this);
    }

    private void initView() {
        mBtnSpecialtyList = findViewCall(R.id.btn_specialty_list);
        mBtnSpecialtyDetail = findViewCall(R.id.btn_specialty_detail);
        mEt = findViewCall(R.id.et);
        mBt = findViewCall(R.id.bt);
    }

    @Override
    public void onClick(View v) {
        // Only the two specialty buttons are wired to this listener. For any other id, cmp stays
        // an empty string and is still passed to goPage.
        int id = v.getId();
        String cmp = "";
        if (id == R.id.btn_specialty_detail) {
            cmp = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=78dfcea9-da40-422d-96e5-00d9d81ea7ba&startYear=2016";

        } else if (id == R.id.btn_specialty_list) {
            cmp = "cmp://com.nd.sdp.component.ele-specialty-course/main";

        }
        EleAppFactory.getInstance().goPage(getActivity(), cmp);
    }

    private Button mBtnSpecialtyList;
    private Button mBtnSpecialtyDetail;

    EditText mEt;
    Button mBt;

}
