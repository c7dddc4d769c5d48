/*
 * Loads a list of people on a background thread and lets the user tick or untick them, reporting
 * each change to the listener obtained from getOnPeopleSelectedListener(). onCreateView inflates
 * the layout, finds the list, attaches the click listener and starts QueryUndistributedPeople.
 * That query asks the listener for the people of department id 0 and posts the result to the main
 * thread, where the adapter is built only while the fragment still has an activity.
 * getMemberAdapter returns null until that happens. In single-choice mode each click also signals
 * that selection is complete.
 */
package com.nd.cloud.org.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.adapter.FavoritesPeopleAdapter;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

public class FavoritesPeopleFragment extends AbstractPeopleFragment {
    private FavoritesPeopleAdapter mAdapter;

    private ListView mLvFavoritesPeople;

    private List<OrgPeople> mListDataSource;

    public FavoritesPeopleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout parameters declared on the layout's root are not applied
        // against the container.
        View root = inflater.inflate(R.layout.co_org_fragment_people_favorites, null);

        findComponent(root);
        initComponent();

        return root;
    }

    void findComponent(View root) {
        mLvFavoritesPeople = (ListView) root.findViewById(R.id.lv_favoritesPeople);
    }

    void initComponent() {
        mLvFavoritesPeople.setOnItemClickListener(mOnItemClickListener);

        // The list stays empty until the background query posts its result; nothing else fills it.
        ThreadUtil.runBackground(new QueryUndistributedPeople());
    }

    @Override
    public BaseAdapter getMemberAdapter() {
        return mAdapter;
    }

    class QueryUndistributedPeople implements Runnable {

        @Override
        public void run() {
            try {
                // Any exception thrown here, including one from a missing listener, skips the
                // main-thread post and goes to the catch block.
                final List<OrgPeople> ret = getOnPeopleSelectedListener().getPeoplesByDepId(0L);

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result can arrive after the fragment has been detached; building the
                        // adapter then would pass a null context, so the result is dropped.
                        if (getActivity() != null) {
                            mListDataSource = ret;
                            mAdapter = new FavoritesPeopleAdapter(getActivity(), ret, isMultiChoice());
                            mLvFavoritesPeople.setAdapter(mAdapter);
                        }
                    }
                });

            } catch (Exception e) {
                // The exception message is shown as a short toast and the stack trace is printed;
                // the list stays empty.
                GlobalToast.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Each row view must carry its person under R.id.data and its view holder under
            // R.id.holder, or these casts fail.
            OrgPeople people = (OrgPeople) view.getTag(R.id.data);
            // The selection flag is flipped on the person object itself, and the checkbox is then
            // set from that flag so the two agree.
            people.setSelect(!people.isSelect());

            PeopleViewHolder holder = (PeopleViewHolder) view.getTag(R.id.holder);
            boolean select = people.isSelect();
            holder.checked.setChecked(select);

            if (select) {
                getOnPeopleSelectedListener().onSelectPeople(people);
            } else {
                getOnPeopleSelectedListener().onRemovePeople(people);
            }

            // In single-choice mode every click completes the selection, including one that
            // unticks the person.
            if (!isMultiChoice()) {
                getOnPeopleSelectedListener().onPeopleSelectedComplete();
            }
        }
    };

}
