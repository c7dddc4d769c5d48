/*
 * Shows one page of up to eight albums in a four-column staggered grid. The list constructor
 * copies the albums and stores the page index. onCreateView inflates the layout, then fills the
 * grid through initData, which passes the owner fields from the base class to the adapter.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.adapter.PortfoliosAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumProfoliosFragment extends CloudalbumAbsFragment {
    private RecyclerView mRecyclerView;
    private int position;
    private List<Album> dataList;

    /**
     * Takes a shallow copy of the list, so later changes to the caller's list do not change this
     * page. The no-argument constructor leaves dataList null, and in that case initData sets no
     * adapter.
     */
    @SuppressLint("ValidFragment")
    public CloudalbumProfoliosFragment(List<Album> list, int position) {
        super();
        List<Album> listClone = new ArrayList<>();
        listClone.clear();
        listClone.addAll(list);
        dataList = listClone;
        this.position = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CloudalbumProfoliosFragment() {
        super();
    }

    private void initData() {
        // Four columns stacked vertically, so a full page of eight albums fills two rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        List<Album> itemList = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            // Page position covers indexes position*8 through position*8+7, capped by the list
            // size. With 19 albums, page 2 gets indexes 16 to 18, and page 3 gets an empty list.
            for (int i = position * 8; i < dataList.size() && i < (position + 1) * 8; i++) {
                itemList.add(dataList.get(i));
            }
            PortfoliosAdapter adapter = new PortfoliosAdapter(getActivity(), itemList, mOwnerUri, mOwnerType);
            mRecyclerView.setAdapter(adapter);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_main_portfolios, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_porfolios);
        initData();
        return view;
    }
}
