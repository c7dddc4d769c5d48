/*
 * Test screen for the Q&A component: it fills a list with ten numbered sample courses and opens a
 * course's Q&A fragment in ContainerActivity when a row is tapped. The header views open the Q&A
 * center page by URI and load a skin package from device storage, and the ask button launches
 * question creation through a cmp URI that carries an encoded picture list. afterCreate runs the
 * setup steps in a fixed order, because the list, the adapter and the listeners depend on views
 * and data built by earlier steps.
 */
package com.nd.hy.android.sdp.qa;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.adapter.QaAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static final String TAG = "testskin";
    /**
     * Row titles shown by QaAdapter; initDatas fills this list before it is handed to the adapter.
     */
    private List<String> mDatas = new ArrayList<>();
    private QaAdapter mAdapter;
    private RecyclerView rvQa;
    private LinearLayoutManager layoutManager;
    private TextView tvCenter;
    private TextView tvRight;
    private TextView tvLeft;
    private Button btnAsk;

    /**
     * One ModuleItem per sample course, built alongside mDatas with the same index-based id and
     * name.
     */
    private List<ModuleItem> moduleItemList = new ArrayList<>();

    public MainActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_main;
    }

    /**
     * findViews must run first because every later step touches the views. initRecyclerView must
     * come before bindListener, because bindListener sets a click listener on mAdapter, which is
     * null until then.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeader();
        initDatas();
        initRecyclerView();
        bindListener();
    }

    private void findViews() {
        rvQa = (RecyclerView) findViewById(R.id.rv_qa);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        btnAsk = (Button) findViewById(R.id.btn_ask);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_test_course_list));
    }

    private void initDatas() {
        // Builds ten rows, with i running from 0 to 9. Each id is the fixed prefix with the index
        // appended as text, so i = 3 gives the prefix followed by "3".
        for (int i = 0; i < 10; i++) {
            // The course_x string resource serves as a format string, with the index as its
            // argument.
            mDatas.add(String.format(getString(R.string.ele_qa_test_course_x), i));
            ModuleItem moduleItem = new ModuleItem();
            moduleItem.setTargetId("a1592504-6a12-40cf-a948-910d4fe7008"  + i);
            moduleItem.setTargetName(String.format(getString(R.string.ele_qa_test_course_x), i));
            moduleItemList.add(moduleItem);
        }
    }

    private void initRecyclerView() {
        mAdapter = new QaAdapter(mDatas);
        layoutManager = new LinearLayoutManager(this);
        rvQa.setLayoutManager(layoutManager);
        rvQa.setAdapter(mAdapter);
    }

    private void bindListener() {
        btnAsk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                 createQuestionWithPicture();
            }
        });

        rvQa.setRecyclerListener(new RecyclerView.RecyclerListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Rebuilds the row's name and id from its position using the same formulas as
            // initDatas, so position 4 maps to the same title and id as the fifth sample row. It
            // reads neither mDatas nor moduleItemList.
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("course_name",String.format(getString(R.string.ele_qa_test_course_x), position));
                bundle.putBoolean("is_from_course", true);
                bundle.putString("custom_id", "a1592504-6a12-40cf-a948-910d4fe7008" + position);

                bundle.putString("custom_type", "business_course");
                bundle.putString("biz_view", "course_biz_view");
                // Opens ContainerActivity hosting the QaFragment tag and passes the course name
                // and id along with the fixed type and view keys.
                ContainerActivity.start(MainActivity.this, MenuFragmentTag.QaFragment, bundle);

            }

        });

        //问答中心
        tvRight.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Navigates through the app factory to the ele-qa component's qacenter page, the
                // page name that SdkComponent.goPage maps to MineQaActivity.
                AppFactory.instance().goPage(MainActivity.this,"cmp://com.nd.sdp.component.ele-qa/qacenter");
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Applies a skin package from a fixed path on external storage. The listener only
                // logs each loading stage under the testskin tag.
                Skin.changeSkin(MainActivity.this, "/storage/emulated/0/download/skin.apk", new ILoaderListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG,"onStart");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG,"onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG,"onFailed");
                    }
                });
            }
        });
    }

    /**
     * Builds a create_question cmp URI by filling the placeholders of a template, then opens it.
     * SdkComponent.createQuestion reads the same parameter names.
     */
    private void createQuestionWithPicture() {
        String property = "[{\"resource_id\":\"378189be-4a02-402a-af59-fe242fd0c30e\",\"resource_path\":\"http://cs.example/v0.1/download?dentryId=378189be-4a02-402a-af59-fe242fd0c30e\"}]";
        String goPageUrl = "cmp://com.nd.sdp.component.ele-qa/create_question?attach_pictures={attach_pictures}&custom_type={custom_type}&target_id={target_id}&target_name={target_name}&keyword={keyword}";
        // The picture list is JSON containing quotes, brackets and colons, so it is URI-encoded
        // here. createQuestion decodes it with Uri.decode before parsing it into AttachImageUrl
        // objects.
        goPageUrl = goPageUrl.replace("{attach_pictures}", Uri.encode(property));
        goPageUrl = goPageUrl.replace("{custom_type}", "homework");
        goPageUrl = goPageUrl.replace("{target_id}", "a1592504-6a12-40cf-a948-910d4fe70080");
        goPageUrl = goPageUrl.replace("{target_name}", "作业系统作业1");
        goPageUrl = goPageUrl.replace("{keyword}", "作业测试");
        AppFactory.instance().getIApfPage().goPage(this, goPageUrl);
    }
}
