/*
 * Shows one page of module entries in a grid and opens the matching screen when an entry is
 * tapped. newInstance wraps the settings list with Parceler into the arguments, and afterCreate
 * unwraps it, finds the grid, then builds the adapter and hands it that list. refreshData later
 * empties and refills the same list and passes it to the adapter again. Tap handling reads from
 * that same mSettings list, so tap positions and grid items stay in step.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleMyStudyModuleSettingAdapter;
import com.nd.hy.android.frame.EleAppFactory;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ModuleSettingFragment extends BaseFragment {
    private GridView                     mGvModuleSetting;
    private EleMyStudyModuleSettingAdapter mModuleSettingAdapter;
    /**
     * Backs both the adapter and the tap lookup by position; refreshData refills this object
     * rather than replacing the reference.
     */
    private ArrayList<EleMyStudySetting> mSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_frament_module;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Order matters: initGridView needs both the list unwrapped by initData and the grid view
        // found by initView.
        initData();
        initView();
        initGridView();
    }

    private void initData() {
        // Expects the "module_setting" entry written by newInstance.
        mSettings = Parcels.unwrap(getArguments().getParcelable("module_setting"));
    }


    public static ModuleSettingFragment newInstance(ArrayList<EleMyStudySetting> settings) {
        ModuleSettingFragment fragment = new ModuleSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("module_setting", Parcels.wrap(settings));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears and refills the existing list so the tap listener sees the new items. Only valid
     * after afterCreate, because mModuleSettingAdapter is created in initGridView.
     */
    public void refreshData(List<EleMyStudySetting> settings) {
        if (mSettings == null) {
            mSettings = new ArrayList<>();
        }else
        {
            mSettings.clear();
        }
        mSettings.addAll(settings);
        mModuleSettingAdapter.setmData(mSettings);
    }

    private void initView() {
        mGvModuleSetting = (GridView) findViewCall(R.id.gv_module_setting);
    }

    private void initGridView() {
        mModuleSettingAdapter = new EleMyStudyModuleSettingAdapter(getActivity());
        mGvModuleSetting.setAdapter(mModuleSettingAdapter);
        mModuleSettingAdapter.setmData(mSettings);
        mGvModuleSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mSettings directly, which matches the grid only because the adapter was
                // given this same list.
                EleMyStudySetting setting = mSettings.get(position);
                if (setting != null) {
                    // Exam modules report an event through CloudAtlasUtil and open the exam center
                    // activity; every other type is routed by its cmp string.
                    if(setting.getType() == EleMyStudySetting.MODULE_TYPE_EXAM)
                    {
                        CloudAtlasUtil.eventMyStudyFuncExam(getContext(),getString(R.string.ele_my_func_exam));
                        Intent intent = new Intent(getContext(), EleMyStudyExamCenterActivity.class);
                        startActivity(intent);
                    }
                    else {
                        String uri = setting.getCmp();
                        // Entries with an empty or null cmp do nothing when tapped.
                        if (!TextUtils.isEmpty(uri)) {
                            EleAppFactory.getInstance().goPage(getContext(), uri);
                        }
                    }
                }
            }
        });
    }
}
