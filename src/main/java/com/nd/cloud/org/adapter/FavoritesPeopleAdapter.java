package com.nd.cloud.org.adapter;

import android.content.Context;

import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

/**
 * The people of the favourites page (those in no department yet).
 */
public class FavoritesPeopleAdapter extends PeopleListAdapter {

    public FavoritesPeopleAdapter(Context context, List<OrgPeople> peoples, boolean multiChoice) {
        super(context, peoples, null, multiChoice);
    }
}
