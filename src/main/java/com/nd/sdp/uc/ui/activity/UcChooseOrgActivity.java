/*
 * Lets the current user pick one of their organisation node paths and make it the active
 * organisation. Each onResume starts GetNodePathTask on the network executor. It loads the paths
 * and the selected org node id, fills mAdapter and ticks the row that matches the current user and
 * that node. Confirming from the menu starts SubmitTask with the ticked row's user id and last org
 * node id, or just finishes when that row already matches. Both tasks share one progress dialog
 * through showProgress/dismissProgress. They reach the activity only through weak references, so
 * each callback first checks that it still exists.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.auth.OrgUtil;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择组织
 */
public class UcChooseOrgActivity extends UcBaseActivity {

    private final String TAG = UcChooseOrgActivity.class.getSimpleName();

    private NodePathAdapter mAdapter;

    private AsyncTask mGetNodePathTask;

    private AsyncTask mSubmitTask;

    private ProgressDialog mProgressDlg;

    /**
     * Org node id that GetNodePathTask found for the selected organisation type, or 0 when none
     * was returned; compared against the ticked row to skip a needless submit.
     */
    private long mSelectedOrgNodeId;

    /**
     * Read from the "choose" intent extra; it picks the title and, in SubmitTask, suppresses the
     * logout event when true.
     */
    private boolean mIsChooseUser;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.uc_component_activity_choose_user_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The confirm action is recognised by its title text matching uc_component_yes, not by a
        // menu item id; every other item goes to the superclass.
        if (TextUtils.equals(item.getTitle(), getString(R.string.uc_component_yes))) {
            ret = true;
            if (UcComponentUtils.JudgeNetWorkStatus(this)){//判断网络连接状态
                if (mAdapter != null && mAdapter.getTickPosition() >= 0) {
                    // If no row has been ticked, getTickPosition() returns -1 and nothing is
                    // done. Rows are only ticked by a click or by a match with the current org
                    // during loading.
                    NodePath nodePath = mAdapter.getItem(mAdapter.getTickPosition());
                    if (isSelected(nodePath, UCManager.getInstance().getCurrentUserId(),
                            mSelectedOrgNodeId)) {
                        Logger.i(TAG, "选择组织与当前相同，不用更新");
                        finish();
                    } else {
                        if (UCManager.getInstance().getCurrentUser() != null) {
                            // The user id and this node id travel to SubmitTask as params[0] and
                            // params[1], in that order.
                            long orgNodeId = OrgUtil.getLastOrgNodeId(nodePath);
                            mSubmitTask = new SubmitTask(this).executeOnExecutor(
                                    ExecutorsHelper.instance().getNetworkExecutor(), new Long[]{nodePath.getUid(), orgNodeId});
                        }
                    }
                }
            }else{
                GlobalToast.showToast(this, R.string.uc_component_network_error,Toast.LENGTH_SHORT);
            }
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_choose_user);
        UcComponentUtils.useDataAnalytics(this);//数据统计，埋点
        mIsChooseUser = getIntent().getBooleanExtra("choose", false);
        setTitle(mIsChooseUser ? R.string.uc_component_choose_organization : R.string.uc_component_switch_organization);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        Logger.d(TAG, "加载关联组织！");
        // Runs on every resume, so returning to the screen reloads the list and re-applies the
        // tick.
        mGetNodePathTask = new GetNodePathTask(this).executeOnExecutor(
                ExecutorsHelper.instance().getNetworkExecutor());
    }

    @Override
    protected void onDestroy() {
        // Tasks are cancelled and the dialog dismissed before super.onDestroy, so no callback or
        // dialog is left tied to the destroyed window.
        if (mGetNodePathTask != null) {
            mGetNodePathTask.cancel(true);
            mGetNodePathTask = null;
        }
        if (mSubmitTask != null) {
            mSubmitTask.cancel(true);
            mSubmitTask = null;
        }
        dismissProgress();

        super.onDestroy();
    }

    private void initView() {
        // Hide the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The list is found by the framework id android.R.id.list, so the layout must declare a
        // ListView with that id.
        ListView lv = (ListView) findViewById(android.R.id.list);
        mAdapter = new NodePathAdapter(this);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设置打勾显示
                mAdapter.setTickPosition(position);
                // Notify
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 该组织是否被选择
     *
     * @param nodePath  组织节点路径
     * @param uId       用户ID
     * @param orgNodeId 选择的组织节点ID
     * @return 是否为当前选择的组织
     */
    private boolean isSelected(NodePath nodePath, long uId, long orgNodeId) {
        // A row counts as selected only when its uid equals the given user and its last org node
        // id equals the given node id; a null path is never selected.
        return nodePath != null && nodePath.getUid() == uId &&
                OrgUtil.getLastOrgNodeId(nodePath) == orgNodeId;
    }

    /**
     * 读取组织关联结果Adapter
     */
    private class NodePathAdapter extends BaseAdapter {

        /**
         * Owned copy of the loaded paths; setDatas replaces its contents, never the list
         * reference.
         */
        private List<NodePath> mDatas = new ArrayList<NodePath>();

        private Context mContext;

        /**
         * -1 means no row is ticked; the confirm action ignores that state.
         */
        private int mTickPosition = -1;

        public NodePathAdapter(Context ctx) {
            this.mContext = ctx;
        }

        public void setDatas(List<NodePath> datas) {
            // A null list leaves the previous rows in place.
            if (datas != null) {
                mDatas.clear();
                mDatas.addAll(datas);
            }
        }

        public void setTickPosition(int position) {
            this.mTickPosition = position;
        }

        public int getTickPosition() {
            return mTickPosition;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public NodePath getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since the list is replaced only as a whole.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // The holder is built only when a new row is inflated; recycled rows get it back from
            // the tag stored below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.uc_component_identity_item, null);
                vh = new ViewHolder();
                vh.ivIdentity = (ImageView) convertView.findViewById(R.id.iv_identity);
                vh.ivTick = (ImageView) convertView.findViewById(R.id.iv_tick);
                vh.tvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // 显示打勾图标
            if (position == mTickPosition) {
                vh.ivTick.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so text stays aligned across
                // rows.
                vh.ivTick.setVisibility(View.INVISIBLE);
            }

            String identityText = getDisplayText(position);
            vh.tvIdentity.setText(identityText);

            convertView.setTag(vh);
            return convertView;
        }

        private String getDisplayText(int position) {
            StringBuilder result = new StringBuilder();
            NodePath nodePath = getItem(position);
            if (nodePath != null && nodePath.getPath() != null && !nodePath.getPath().isEmpty()) {
                // Names are joined with "->" up to and including the node whose id matches this
                // one; e.g. path A(1), B(2), C(3) with id 2 gives "A->B". If none matches, every
                // name is joined.
                long orgNodeId = OrgUtil.getLastOrgNodeId(nodePath);
                // Join node names up to the org node
                for (NodeInfo nodeInfo : nodePath.getPath()) {
                    if (result.length() > 0) result.append("->");
                    result.append(nodeInfo.getNodeName());
                    if (nodeInfo.getNodeId() == orgNodeId) break;
                }
            }

            return result.toString();
        }
    }

    private static class ViewHolder {
        ImageView ivIdentity;

        ImageView ivTick;

        TextView tvIdentity;
    }

    private void showProgress(int msgId) {
        // The dialog is created lazily and reused while it exists; dismissProgress nulls it, so
        // the next call builds a fresh one.
        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDialog(this);
            mProgressDlg.setTitle(null);
            mProgressDlg.setCanceledOnTouchOutside(false);
            mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Backing out of the dialog cancels only the submit task, and only while it is
                    // running; a load in progress keeps running.
                    cancelTask(mSubmitTask);
                    dismissProgress();
                }
            });
        }

        if (msgId > 0) mProgressDlg.setMessage(getString(msgId));
        mProgressDlg.show();
    }

    private void dismissProgress() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }

    private void cancelTask(AsyncTask task) {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    /**
     * 提交选择结果异步
     */
    static class SubmitTask extends AsyncTask<Long, Void, Boolean> {

        private String TAG = "SubmitTask";

        /**
         * Weak so a pending submit does not keep a finished activity alive.
         */
        private WeakReference<UcChooseOrgActivity> activityWeakReference;

        public SubmitTask(UcChooseOrgActivity activity) {
            activityWeakReference = new WeakReference<UcChooseOrgActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().showProgress(R.string.uc_component_loading);
            }
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            boolean ret = true;
            // With no current user the update is skipped and the result still reports success.
            if (UCManager.getInstance().getCurrentUser() != null) {
                try {
                    OrgUtil.setOrgUserId(params[0], params[1]);
                } catch (OrgException e) {
                    Logger.w(TAG, "更新当前组织失败：" + e.getMessage());
                    ret = false;
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            super.onPostExecute(ret);
            UcChooseOrgActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.dismissProgress();
                if (ret) {
                    // Only in switch mode (no "choose" extra) is a logout event sent after a
                    // successful change; in both modes the screen then closes.
                    if (!activity.mIsChooseUser) {
                        // 发出切换Event
                        UcComponentUtils.sendLogoutEvent(AppContextUtils.getContext(), false);
                    }
                    activity.finish();
                } else {
                    // On failure the screen stays open so the user can retry.
                    GlobalToast.showToast(activity, R.string.uc_component_switch_user_fail,
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Get NodePath AsyncTask
     */
    static class GetNodePathTask extends AsyncTask<Void, Void, List<NodePath>> {

        private String TAG = "GetNodePathTask";

        private WeakReference<UcChooseOrgActivity> activityWeakReference;

        /**
         * Held here in the background and copied onto the activity only in onPostExecute, on the
         * UI thread.
         */
        private long mSelectedOrgNodeId;

        public GetNodePathTask(UcChooseOrgActivity activity) {
            activityWeakReference = new WeakReference<UcChooseOrgActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().showProgress(R.string.uc_component_loading);
            }
        }

        @Override
        protected List<NodePath> doInBackground(Void... params) {
            if (UcComponentUtils.JudgeNetWorkStatus(activityWeakReference.get())) {
                Logger.d(TAG,"网络可用。");
                try {
                    // 获取选择的组织类别的组织
                    NodeInfo nodeInfo = Org.getIOrgManager().getSelectedOrgTypeNode();
                    // A missing selected-type node yields 0, which the tick match then compares
                    // against.
                    mSelectedOrgNodeId = nodeInfo == null ? 0: nodeInfo.getNodeId();
                    return OrgUtil.getUserNodePath();
                } catch (OrgException e) {
                    Logger.w(TAG, e.getMessage());
                } catch (DaoException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
            // A network failure, an org or DAO error, or no connection all end as null, which
            // onPostExecute treats as no organisations.
            return null;
        }

        @Override
        protected void onPostExecute(List<NodePath> datas) {
            UcChooseOrgActivity activity = activityWeakReference.get();
            if (activity != null) {

                if (datas != null && !datas.isEmpty() && activity.mAdapter != null) {
                    Logger.d(TAG,"组织节点数=" + datas.size());
                    activity.mAdapter.setDatas(datas);
                    activity.mSelectedOrgNodeId = mSelectedOrgNodeId;

                    // set current org as selected
                    int position = 0;
                    // Every row is checked and each match overwrites the tick, so the last
                    // matching row ends up ticked.
                    for (NodePath nodePath : datas) {
                        if (activity.isSelected(nodePath, UCManager.getInstance().getCurrentUserId(),
                                mSelectedOrgNodeId)) {
                            activity.mAdapter.setTickPosition(position);
                        }
                        position++;
                    }
                    // Tell the adapter to refresh the list.
                    activity.mAdapter.notifyDataSetChanged();
                } else { // 没有组织，退出
                    // An empty list, a null list or a missing adapter all show the network-error
                    // toast and close the screen.
                    Logger.d(TAG,"没有组织或网络请求失败，退出");
                    GlobalToast.showToast(activity, R.string.uc_component_network_error,Toast.LENGTH_SHORT);
                    activity.finish();
                }
                activity.dismissProgress();
            }
        }
    }
}
