/*
 * Lists recorded component calls in a developer screen and opens a detail view for each. onCreate
 * attaches an adapter over the still-empty mList and starts LoadDataTask, which reads the records
 * from LazyComTrackMgr off the main thread and hands the map to updateData. updateData keeps the
 * map in mDatas and rebuilds mList with one row per callee key. A row click reads that callee's
 * stackDesc from mDatas and shows it in FragLazyComTrackDetail. The menu sends or removes the
 * records through the same manager.
 */
package com.nd.component.devtool.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.component.devtool.DevToolFragmentActivity;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.lazyInit.LazyComTrackMgr;
import com.nd.smartcan.appfactory.utils.EasyMapVisitor;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragLazyComTrackSummary extends ListFragment {

    public static final String TAG = FragLazyComTrackSummary.class.getSimpleName();

    /**
     * Rows backing the adapter. Each map holds KEY_CALLEE and KEY_CALLER, which SimpleAdapter
     * binds to text1 and text2 of the two-line list item.
     */
    List<HashMap<String, String>> mList = new ArrayList<>();

    static final String KEY_CALLEE = "callee";

    static final String KEY_CALLER = "caller";

    /**
     * Raw records from the last load, keyed by callee name. Row clicks look up their entry here by
     * the callee stored in mList.
     */
    Map<String, Object> mDatas;

    public FragLazyComTrackSummary() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DevToolFragmentActivity, or this cast throws ClassCastException.
        if (((DevToolFragmentActivity) getActivity()).getSupportActionBar() != null) {
            ((DevToolFragmentActivity) getActivity()).getSupportActionBar()
                    .setTitle(getString(R.string.maincomponent_devtool_component_track_result_list));
        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        SimpleAdapter mTrackItemAdapter = new SimpleAdapter(getActivity(),
                mList,
                android.R.layout.simple_list_item_2,
                new String[]{KEY_CALLEE, KEY_CALLER},
                new int[]{android.R.id.text1, android.R.id.text2});
        setListAdapter(mTrackItemAdapter);
        LoadDataTask loadDataTask = new LoadDataTask(this);
        // THREAD_POOL_EXECUTOR lets the read run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if(MainComponentUtils.isRelease(getActivity())){
            Toast.makeText(getActivity(), R.string.maincomponent_devtool_not_debuggable,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.devtool_lazy_track, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send_to_myself) {
            Logger.d(TAG, "menuItem sendToMyself is clicked");
            LazyComTrackMgr.getInstance().send2Self();
            return true;
        } else if (item.getItemId() == R.id.rm_lazy_track_file) {
            Logger.d(TAG, "remove result");
            LazyComTrackMgr.getInstance().rmResult();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called from onPostExecute on the main thread. For a key "X" whose record has neither
     * callerComponnet nor callerClassEntry, the row shows X on its first line. The second line
     * shows the caller label with ":unknown", a line break, then the class-name label with
     * ":unknown".
     */
    @MainThread
    void updateData(Map<String, Object> datas) {
        mDatas = datas;

        if (mDatas == null) {
            return;
        }
        Set<String> keys = mDatas.keySet();
        if (keys == null) {
            return;
        }
        // The rows are cleared only after both null checks, so a null result leaves the rows
        // already shown on screen.
        mList.clear();

        EasyMapVisitor visitor = new EasyMapVisitor(mDatas);
        for (String key : keys) {
            String strCallerCom = visitor.begin().path(key).path("callerComponnet").getString();
            if (StringUtils.isEmpty(strCallerCom)) {
                strCallerCom = "unknown";
            }
            String strCallerEntry = visitor.begin().path(key).path("callerClassEntry").getString();
            if (StringUtils.isEmpty(strCallerEntry)) {
                strCallerEntry = "unknown";
            }
            StringBuilder sb = new StringBuilder(getString(R.string.maincomponent_devtool_component_caller_name));
            sb.append(":").append(strCallerCom).append("\n")
                    .append(getString(R.string.maincomponent_devtool_component_caller_classname)).append(":").append(strCallerEntry);
            String strCaller = sb.toString();

            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_CALLEE, key);
            map.put(KEY_CALLER, strCaller);
            mList.add(map);
        }
        // A fresh adapter is set so the list redraws from the rebuilt mList.
        SimpleAdapter mTrackItemAdapter = new SimpleAdapter(getActivity(),
                mList,
                android.R.layout.simple_list_item_2,
                new String[]{KEY_CALLEE, KEY_CALLER},
                new int[]{android.R.id.text1, android.R.id.text2});
        this.setListAdapter(mTrackItemAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Log.d(TAG, "ITEM " + position + " is clicked");

        if (position < 0 || position >= mList.size()) {
            Log.d(TAG, "invalid pos");
            return;
        }
        String callee = mList.get(position).get(KEY_CALLEE);

        EasyMapVisitor visitor = new EasyMapVisitor(mDatas);
        // The callee name from the clicked row selects its record in mDatas. If this lookup yields
        // null, the detail fragment shows its fallback text.
        String strDesc = visitor.begin().path(callee).path("stackDesc").getString();

        FragLazyComTrackDetail itemFrag = new FragLazyComTrackDetail();
        Bundle bundle = new Bundle();
        bundle.putString(FragLazyComTrackDetail.KEY_CONTENT, strDesc);
        itemFrag.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dev_tool_container, itemFrag);
        // Adding the transaction to the back stack lets Back return from the detail view to this
        // list.
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Holds the fragment only weakly, so a pending load does not keep a destroyed fragment alive.
     * map is written in doInBackground and read in onPostExecute, which runs after it finishes.
     */
    static class LoadDataTask extends AsyncTask<Void, Void, Void> {

        WeakReference<FragLazyComTrackSummary> mHostFrag;

        Map<String, Object> map;

        LoadDataTask(FragLazyComTrackSummary frag) {
            mHostFrag = new WeakReference<>(frag);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            map = LazyComTrackMgr.getInstance().readData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            FragLazyComTrackSummary frag = mHostFrag.get();
            // The fragment may have been collected or detached during the read. updateData calls
            // getString and getActivity, which need an attached fragment, so the result is dropped
            // in that case.
            if (frag != null && frag.isAdded()) {
                frag.updateData(map);
            }
        }
    }
}
