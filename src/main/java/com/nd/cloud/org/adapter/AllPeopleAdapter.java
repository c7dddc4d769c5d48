package com.nd.cloud.org.adapter;

import android.content.Context;

import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

/**
 * All the people of the company, under their letter headers.
 */
public class AllPeopleAdapter extends PeopleListAdapter {

    public AllPeopleAdapter(Context context, List<OrgPeople> peoples, List<String> excludeIds, boolean multiChoice) {
        super(context, peoples, excludeIds, multiChoice);
    }
}
