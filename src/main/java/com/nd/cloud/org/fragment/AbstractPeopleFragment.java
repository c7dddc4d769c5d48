/*
 * Base fragment for picking people from an organisation. onCreate reads the multiple-choice flag
 * and the exclude and include id arrays from the arguments bundle, and subclasses read them back
 * through the getters. Subclasses get their people data from an OnPeopleSelectedListener and
 * report selections to it. The host must call setOnPeopleSelectedListener, since nothing in this
 * class creates a listener.
 */
package com.nd.cloud.org.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;

/**
 * 人员选择Fragment基类
 */
public abstract class AbstractPeopleFragment extends Fragment {

    public AbstractPeopleFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stays false until onCreate runs, and also when there are no arguments or the
     * "multiple_choice" key is absent.
     */
    protected boolean isMultiChoice() {
        return mMultiChoice;
    }

    protected OnPeopleSelectedListener getOnPeopleSelectedListener() {
        return mOnPeopleSelectedListener;
    }

    /**
     * Works in both directions: selection events flow out to the host, while lookups, filters and
     * people lists are pulled in from it.
     */
    public interface OnPeopleSelectedListener {
        /**
         * 单个选中
         * @param orgPeople
         */
        void onSelectPeople(OrgPeople orgPeople);

        /**
         * 单个删除
         * @param orgPeople
         */
        void onRemovePeople(OrgPeople orgPeople);

        /**
         * 批量选中
         * @param orgPeoples
         */
        void onSelectPeoples(List<OrgPeople> orgPeoples);

        /**
         * 批量删除
         * @param orgPeoples
         */
        void onRemovePeoples(List<OrgPeople> orgPeoples);

        /**
         * 选择完成
         */
        void onPeopleSelectedComplete();

        /**
         * 是否需要排除部分人员
         * @return
         */
        boolean isExcludePerson(long id);

        /**
         * 加载完成
         * @return
         */
        boolean loadCompleted();

        /**
         * 加载对应组织下的人员..
         * @param orgTypeID
         * @return
         */
        List<OrgPeople> getPeoplesByDepId(long orgTypeID);

        /**
         * 按关键字加载人员..
         * @return
         */
        List<OrgPeople> getPeoplesByKeyWord(String keyWord);

    }

    /**
     * 是否为多选
     */
    private boolean mMultiChoice;
    /**
     * Both lists stay null unless the matching string array was passed in the arguments.
     * Arrays.asList returns a fixed-size view of that array, so add or remove throws
     * UnsupportedOperationException.
     */
    private List<String> mExcludePeopleIds;
    private List<String> mIncludePeopleIds;

    public List<String> getIncludePeopleIds() {
        return mIncludePeopleIds;
    }

    public List<String> getExcludePeopleIds() {
        return mExcludePeopleIds;
    }

    /**
     * Nothing here checks this for null, so each subclass decides whether to guard its calls.
     */
    private OnPeopleSelectedListener mOnPeopleSelectedListener;


    public void setOnPeopleSelectedListener(OnPeopleSelectedListener mOnPeopleSelectedListener) {
        this.mOnPeopleSelectedListener = mOnPeopleSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments set, all three fields keep their defaults: false, null and null.
        final Bundle bundle = getArguments();
        if (null != bundle) {
            mMultiChoice = bundle.getBoolean("multiple_choice", false);

            String[] excludePeopleIds = bundle.getStringArray("exclude_org_people_id");
            if (excludePeopleIds != null) {

                mExcludePeopleIds = Arrays.asList(excludePeopleIds);
            }

            String[] includePeopleIds = bundle.getStringArray("include_org_people_id");
            if (includePeopleIds != null) {

                mIncludePeopleIds = Arrays.asList(includePeopleIds);
            }
        }
    }
    /**
     * The default returns its argument unchanged, and the next three hooks do nothing, so
     * subclasses override only the ones they need.
     */
    public OrgPeople findPeople(OrgPeople orgPeople) {
        return orgPeople;
    }
    public void onSelectPeopleDelete(OrgPeople orgPeople) {
    }

    public void onSelectPeopleAdd(OrgPeople orgPeople) {
    }

    public void choiceAll(boolean isAll) {
    }

    /**
     * The adapter backing the subclass's member list.
     */
    public abstract BaseAdapter getMemberAdapter();

}
