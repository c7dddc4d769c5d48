/*
 * Lets the user browse the device's folders from "/" downward, pick up to nine non-empty files of
 * at most 200 MB each, and return their paths to the host activity. onCreateView runs initView,
 * getIntentData, initData and initEvent in that order. Taps, the up button, the breadcrumb
 * drop-down and onBack each set mCurrentPath and then call refreshFileList. refreshFileList
 * redraws the header and reads the folder on an io thread, then fills mFileNameList on the main
 * thread. The checked files are kept in both mCheckedFileNameList and mCheckedFileSize, so the two
 * must change together. The send button finishes the activity with the paths under "paths".
 */
package com.nd.android.sdp.module_file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.module_file_explorer.adapter.FileListAdapter;
import com.nd.android.sdp.module_file_explorer.helper.FileSortHelper;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileExplorerFragment extends Fragment {

    /**
     * Intent extra key, read from the host activity's intent rather than the fragment arguments,
     * that overrides the start folder.
     */
    public static final String CUR_PATH = "CUR_PATH";

    /**
     * Argument keys read in setArguments; each flag is true when its key is missing.
     */
    public static final String PARAM_SHOW_BOTTOM_INFO = "show_bottom_info";

    public static final String PARAM_SHOW_HEAD = "show_head";

    private View mRootView;

    private Activity mActivity;

    private FileSortHelper mFileSortHelper;

    private Button mBtnSendFiles;

    private LinearLayout mLlDropDownList;
    private ImageView mIvBackUpLevel;

    private ScrollView mSvDropDownList;
    private TextView mTvCurPath;
    private TextView mTvCheckSize;

    private FileListAdapter mAdapter;

    /**
     * 所有文件list
     */
    private ArrayList<FileExplorerInfo> mFileNameList = new ArrayList<>();
    /**
     * 选中文件列表
     */
    private ArrayList<FileExplorerInfo> mCheckedFileNameList = new ArrayList<>();

    private String mCurrentPath;

    /**
     * Top of navigation, set to "/" by getIntentData. At this path the up button is hidden and
     * doBackUpLevel refuses to climb.
     */
    private String mRoot;
    /**
     * Path passed to the previous computeScrollPosition call; null until the first listing.
     */
    private String mPreviousPath;

    /**
     * Stack of (ancestor path, first visible row) entries, one pushed per level descended, so
     * climbing back can restore the list position.
     */
    private ArrayList<PathScrollPositionItem> mScrollPositionList = new ArrayList<>();

    /**
     * Sum of fileSize over the checked files. The send button is enabled whenever it is above
     * zero.
     */
    private long mCheckedFileSize;

    private OnCheckFileChange mOnCheckFileChange;

    private Subscription mSubscription;

    private MaterialDialog mLoadingDialog;

    private ListView mLvFileList;

    private boolean mShowBottomInfo = true;
    private boolean mShowHead = true;

    /***
     * 上传文件大小
     */
    private static final int MAX_UPLOAD_SIZE = 200 * 1024 * 1024;

    /***
     * 上传文件最大数
     */
    private static final int MAX_UPLOAD_FILES = 9;

    public FileExplorerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = this.getActivity();
        mRootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.file_explorer_fragment_file_explorer,
                container, false);
        mFileSortHelper = new FileSortHelper();
        // initView must run first because initData and initEvent use its view fields.
        // getIntentData must run before initData, which starts the first listing of mCurrentPath.
        initView();
        getIntentData();
        initData();
        initEvent();
        return mRootView;
    }

    private void initView() {
        initNaivgationBar();
        mLvFileList = ((ListView) getViewById(R.id.lvFileList));
        mBtnSendFiles = ((Button) getViewById(R.id.btnSendFiles));
        mTvCheckSize = ((TextView) getViewById(R.id.tvCheckSize));

        Toolbar toolbar = ((Toolbar) getViewById(R.id.toolbar));
        toolbar.setTitle(R.string.file_explorer_action_bar_title_file_pick);
        // The host gets the toolbar only if it implements FileExplorerInterface; otherwise the
        // toolbar just shows the title.
        if (getActivity() instanceof FileExplorerInterface) {
            ((FileExplorerInterface) getActivity()).setToolbar(toolbar);
        }

        if (!mShowBottomInfo) {
            getViewById(R.id.rlBottomInfo).setVisibility(View.GONE);
        }

        if (!mShowHead) {
            getViewById(R.id.appbar).setVisibility(View.GONE);
        }
    }

    private void initNaivgationBar() {
        mTvCurPath = (TextView) getViewById(R.id.tvCurPath);
        mSvDropDownList = (ScrollView) getViewById(R.id.svDropDownList);
        mLlDropDownList = (LinearLayout) getViewById(R.id.llDropDownList);
        mIvBackUpLevel = (ImageView) getViewById(R.id.ivBackUpLevel);
    }

    private void getIntentData() {

        Intent intent = mActivity.getIntent();
        // Sets both mRoot and mCurrentPath to "/". The start folder then becomes the SD card path,
        // or the CUR_PATH extra when the extras contain that key.
        setRootPath("/");
        mCurrentPath = FileUtil.getSdCardPath();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey(CUR_PATH)) {
            mCurrentPath = intent.getStringExtra(CUR_PATH);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // These flags are read in initView, so the arguments must be set before onCreateView runs.
        mShowBottomInfo = args.getBoolean(PARAM_SHOW_BOTTOM_INFO, true);
        mShowHead = args.getBoolean(PARAM_SHOW_HEAD, true);
    }

    private void initData() {

        // A new fragment has no checked files, so the label shows the formatted zero and the
        // button starts disabled.
        mTvCheckSize.setText(String.format(getString(R.string.file_explorer_curr_select_size), FileExplorerUtil.convertStorage(0L)));

        if (mCheckedFileSize > 0) {
            mBtnSendFiles.setEnabled(true);
        } else {
            mBtnSendFiles.setEnabled(false);
        }

        mAdapter = new FileListAdapter(mActivity, mFileNameList);
        mLvFileList.setAdapter(mAdapter);
        refreshFileList();
    }

    private void initEvent() {
        mTvCurPath.setOnClickListener(onClick);
        mIvBackUpLevel.setOnClickListener(onClick);
        mBtnSendFiles.setOnClickListener(onClick);

        mLvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                onListItemClick(parent, view, position, id);
                // Zero-size files are never checked, so a positive total means at least one file
                // is checked.
                if (mCheckedFileSize > 0) {
                    mBtnSendFiles.setEnabled(true);
                } else {
                    mBtnSendFiles.setEnabled(false);
                }

            }
        });
    }

    private void setRootPath(String path) {
        mRoot = path;
        mCurrentPath = path;
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getItem returns null for a position outside the list. A tap on any row first closes the
        // drop-down.
        FileExplorerInfo lFileInfo = getItem(position);
        showDropdownNavigation(false);

        if (lFileInfo == null) {
            return;
        }

        // Any name containing ".rc" is refused before the folder test, so a folder such as "x.rcd"
        // cannot be entered either.
        if (lFileInfo.fileName.contains(".rc")) {
            ToastUtils.display(getActivity(), R.string.file_explorer_upload_warning);
            return;
        }

        if (lFileInfo.IsDir) {
            // Uses getAbsoluteName so that entering "sdcard" from "/" gives "/sdcard", not
            // "//sdcard".
            mCurrentPath = getAbsoluteName(mCurrentPath, lFileInfo.fileName);
            refreshFileList();
            return;
        }

        // Files whose name has no dot cannot be checked.
        if (!lFileInfo.fileName.contains(".")) {
            ToastUtils.display(getActivity(), R.string.file_explorer_file_without_ext);
            return;
        }

        // Tapping a checked file unchecks it, subtracting its size and removing it. Checking runs
        // three tests in turn: the count limit, zero size, then the size cap. Each refusal returns
        // before the flag, the label or the listener is touched.
        boolean lSelected = lFileInfo.Selected;
        if (lSelected) {
            mCheckedFileSize -= lFileInfo.fileSize;
            mCheckedFileNameList.remove(lFileInfo);
            if (mOnCheckFileChange != null) {
                // The listener receives the live checked list itself, not a new list.
                mOnCheckFileChange.onChange(mCheckedFileNameList);
            }
        } else {
            // With nine files already checked, the tenth is refused.
            if (mCheckedFileNameList.size() >= MAX_UPLOAD_FILES) {
                ToastUtils.display(getActivity(), R.string.file_explorer_upload_max);
                return;
            }
            if (lFileInfo.fileSize == 0) {
                ToastUtils.display(getActivity(), R.string.file_explorer_file_zero);
                return;
            }

            // 200*1024*1024 is 209,715,200 bytes. A file of exactly that size is accepted, and one
            // byte more is refused.
            if (lFileInfo.fileSize > MAX_UPLOAD_SIZE) {
                ToastUtils.display(getActivity(), R.string.file_explorer_file_max);
                return;
            }

            mCheckedFileSize += lFileInfo.fileSize;
            mCheckedFileNameList.add(lFileInfo);
            if (mOnCheckFileChange != null) {
                mOnCheckFileChange.onChange(mCheckedFileNameList);
            }
        }

        mTvCheckSize.setText(String.format(getString(R.string.file_explorer_curr_select_size), FileExplorerUtil.convertStorage(mCheckedFileSize)));

        // Flipped only after the size and list are updated; notifyDataSetChanged then redraws the
        // row.
        lFileInfo.Selected = !lSelected;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the pending listing from delivering results after the lists below
        // are cleared and set to null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        mFileSortHelper = null;
        mActivity = null;
        if (mFileNameList != null) {
            mFileNameList.clear();
            mFileNameList = null;
        }
        if (mScrollPositionList != null) {
            mScrollPositionList.clear();
            mScrollPositionList = null;
        }
        if (mCheckedFileNameList != null) {
            mCheckedFileNameList.clear();
            mCheckedFileNameList = null;
        }

        mOnCheckFileChange = null;
        mAdapter = null;
        mCurrentPath = null;
        mRoot = null;
        mPreviousPath = null;
        super.onDestroy();
    }

    private void refreshFileList() {
        // The header is updated first so the new path shows while the folder is being read.
        updateNavigationPane();
        onRefreshFileList();
    }

    private void updateNavigationPane() {
        // At root the up icon is INVISIBLE, which keeps its space in the layout, and the path's
        // drop-down arrow is removed.
        mIvBackUpLevel.setVisibility(mRoot.equals(mCurrentPath) ? View.INVISIBLE : View.VISIBLE);
        mTvCurPath.setCompoundDrawablesWithIntrinsicBounds(0, 0, mRoot.equals(mCurrentPath) ? 0 : R.drawable.file_explorer_path_arrow_down, 0);
        mTvCurPath.setText(mCurrentPath);
    }

    /**
     * Examples: ("/", "sdcard") gives "/sdcard" and ("/sdcard", "DCIM") gives "/sdcard/DCIM".
     */
    private String getAbsoluteName(String path, String name) {
        return path.equals("/") ? path + name : path + File.separator + name;
    }

    /**
     * An open drop-down is closed first, and that alone consumes the back press. Otherwise it
     * climbs one level, and it returns false at root or with an empty path so the host can handle
     * back itself.
     */
    private boolean onBackPressed() {

        if (mSvDropDownList.getVisibility() == View.VISIBLE) {
            mSvDropDownList.setVisibility(View.GONE);
        } else if (!doBackUpLevel()) {
            return false;
        }
        return true;
    }

    private boolean isInSelection() {
        if (mCheckedFileNameList.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean onBack() {
        return onBackPressed();
    }

    private static class PathScrollPositionItem {
        String path;
        int pos;

        PathScrollPositionItem(String s, int p) {
            path = s;
            pos = p;
        }
    }

    /**
     * Called on the io thread before each listing; returns the row to scroll to. Going down pushes
     * the parent's first visible row. Going up or across pops the stack back to the deepest entry
     * that is a prefix of the new path and returns that entry's row. In any other case it returns
     * 0.
     */
    private int computeScrollPosition(String path) {
        int pos = 0;
        if (mPreviousPath != null) {
            // Descent, or a reload of the same path. A path such as "/a" starts with itself, so a
            // reload reaches this branch.
            if (path.startsWith(mPreviousPath)) {
                int firstVisiblePosition = mLvFileList.getFirstVisiblePosition();
                if (mScrollPositionList.size() == 0 ||
                        !mPreviousPath.equals(mScrollPositionList.get
                                (mScrollPositionList.size() - 1).path)) {
                    mScrollPositionList.add(new PathScrollPositionItem
                            (mPreviousPath, firstVisiblePosition));
                } else {
                    // The top entry already holds mPreviousPath, so this is a reload: the entry is
                    // updated and the list keeps its current row.
                    mScrollPositionList.get(mScrollPositionList.size() - 1).pos = firstVisiblePosition;
                    pos = firstVisiblePosition;
                }
            } else {
                // i counts the leading stack entries that are prefixes of the new path. Example:
                // with stack [("/",5),("/sdcard",12)], going up from "/sdcard/DCIM" to "/sdcard"
                // gives i=2 and pos=12.
                int i = 0;
                for (; i < mScrollPositionList.size(); i++) {
                    if (!path.startsWith(mScrollPositionList.get(i).path)) {
                        break;
                    }
                }
                if (i > 0) {
                    pos = mScrollPositionList.get(i - 1).pos;
                }
                // Removes entries i-1 through the end, so the entry just used is popped as well.
                // In the example only ("/",5) remains. When i is 0, the j>=0 check stops at index
                // 0.
                for (int j = mScrollPositionList.size() - 1; j >= i - 1; j--) {
                    if (j >= 0) {
                        mScrollPositionList.remove(j);
                    }
                }
            }
        }
        mPreviousPath = path;
        return pos;
    }

    private boolean onRefreshFileList() {
        // The list is hidden until the new rows are positioned. If the path is empty or not a
        // directory, it returns false and leaves the list hidden and its data unchanged.
        mLvFileList.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(mCurrentPath))
            return false;

        File file = new File(mCurrentPath);
        if (!file.exists() || !file.isDirectory())
            return false;

        final ArrayList<FileExplorerInfo> fileList = new ArrayList<>();
        fileList.clear();

        // 目录下的文件处理
        final File[] listFiles = file.listFiles();
        // listFiles returns null when the folder cannot be read. In that case only the empty view
        // is shown; mFileNameList is not cleared and the list stays hidden.
        if (listFiles == null) {
            showEmptyView(true);
            return true;
        }

        // The progress dialog cannot be cancelled by the user. It is stored in mLoadingDialog so
        // onDestroy can dismiss it.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).cancelable(false).title(R.string.file_explorer_prompt).content(R.string.file_explorer_loading).progress(true, 0).build();
        dialog.show();
        mLoadingDialog = dialog;

        // Rows are built into the local fileList off the main thread. A single onNext carries the
        // scroll row, and the main-thread subscriber swaps the rows into the adapter's list.
        mSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int pos = computeScrollPosition(mCurrentPath);
                for (File lFile : listFiles) {
                    // Three FileExplorerUtil filters skip entries, and getFileInfo may also return
                    // null for an entry.
                    if (!FileExplorerUtil.isValidFile(lFile)) {
                        continue;
                    }
                    String absolutePath = lFile.getAbsolutePath();
                    if (!FileExplorerUtil.isNormalFile(absolutePath)) {
                        continue;
                    }

                    FileExplorerInfo lFileInfo = FileExplorerUtil.getFileInfo(lFile);
                    if (lFileInfo == null) {
                        continue;
                    }

                    // Newly built entries are marked checked when the checked list already
                    // contains an equal entry, so the check marks show again after navigation.
                    if (mCheckedFileNameList.contains(lFileInfo)) {
                        lFileInfo.Selected = true;
                    }
                    fileList.add(lFileInfo);
                }
                subscriber.onNext(pos);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

            }

            @Override
            public void onNext(final Integer position) {

                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // The adapter's list is changed only here, on the main thread, and sortCurrentList
                // notifies the adapter afterwards.
                mFileNameList.clear();
                mFileNameList.addAll(fileList);

                sortCurrentList(mFileSortHelper);
                showEmptyView(fileList.size() == 0);
                // post delays setSelection until the list has handled the new data. Only then is
                // the list made visible, so no jump is seen.
                mLvFileList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvFileList.setSelection(position);
                        mLvFileList.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        return true;
    }

    /**
     * Builds one breadcrumb row per ancestor of mCurrentPath; the current folder itself gets no
     * row. Example for "/sdcard/DCIM": the first row shows "/" with tag "", and the second shows
     * "sdcard" with tag "/sdcard". The next indexOf returns -1, so the loop ends. At "/" no rows
     * are made and the drop-down stays closed.
     */
    protected void onNavigationBarClick() {
        if (mSvDropDownList.getVisibility() == View.VISIBLE) {
            showDropdownNavigation(false);
        } else {
            mLlDropDownList.removeAllViews();
            int start = 0;
            int end;

            String rootPathList = null;
            if (mCurrentPath == null) {
                // Resets mCurrentPath from the SD card path or the intent extra.
                getIntentData();
            }
            rootPathList = mCurrentPath;
            int leftPadding = 0;

            boolean setBackground = true;
            while (start != -1 && !rootPathList.equals("/")) {
                end = rootPathList.indexOf("/", start);
                if (end == -1) {
                    break;
                }

                View convertView = LayoutInflater.from(mActivity).inflate(R.layout.file_explorer_dropdown_item, null);

                View llDropDownItem = convertView.findViewById(R.id.llDropDownItem);
                // setPaddingRelative exists from API 17; earlier versions fall back to plain left
                // padding.
                if (Build.VERSION.SDK_INT >= 17) {
                    llDropDownItem.setPaddingRelative(leftPadding, 0, 0, 0);
                } else {
                    llDropDownItem.setPadding(leftPadding, 0, 0, 0);
                }
                // Each deeper row is indented 20 more pixels, and only the first row gets the root
                // icon.
                leftPadding += 20;

                ImageView ivItemIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
                ivItemIcon.setImageResource(setBackground ? R.drawable.file_explorer_dropdown_icon_root : R.drawable.file_explorer_dropdown_icon_folder);
                setBackground = false;

                TextView tvPathName = (TextView) convertView.findViewById(R.id.tvPathName);
                String pathSeg = rootPathList.substring(start, end);
                if (pathSeg.isEmpty()) {
                    pathSeg = "/";
                }
                tvPathName.setText(pathSeg);
                tvPathName.setTextColor(getResources().getColor(R.color.file_explorer_cur_path_list_text_color));
                convertView.setOnClickListener(onNavigationClick);
                convertView.setTag(rootPathList.substring(0, end));
                start = end + 1;
                mLlDropDownList.addView(convertView);
            }

            if (mLlDropDownList.getChildCount() > 0) {
                showDropdownNavigation(true);
            }
        }
    }

    private
    @Nullable
    View.OnClickListener onNavigationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            showDropdownNavigation(false);
            if (tag == null) {
                return;
            }
            // An empty tag comes from the first segment of an absolute path and stands for the
            // root.
            if (tag.isEmpty()) {
                mCurrentPath = mRoot;
            } else {
                mCurrentPath = tag;
            }
            refreshFileList();
        }
    };

    /**
     * File.getParent of "/sdcard" is "/", which equals mRoot, so climbing stops there. Returns
     * true only when the folder changed.
     */
    private boolean doBackUpLevel() {
        boolean res = false;
        showDropdownNavigation(false);
        if (TextUtils.isEmpty(mCurrentPath) || mRoot.equals(mCurrentPath)) {
            return false;
        }

        File file = new File(mCurrentPath);
        mCurrentPath = file.getParent();
        refreshFileList();
        res = true;
        return res;
    }

    private void showDropdownNavigation(boolean show) {
        mSvDropDownList.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow points up while the drop-down is open and down otherwise.
        mTvCurPath.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSvDropDownList.getVisibility() == View.VISIBLE ? R.drawable.file_explorer_path_arrow_up : R.drawable.file_explorer_path_arrow_down, 0);
    }

    private void showEmptyView(boolean show) {
        View emptyView = this.mRootView.findViewById(R.id.empty_view);
        // The layout may lack an empty_view, in which case nothing is shown.
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private View getViewById(int id) {
        return this.mRootView.findViewById(id);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each id is tested separately, so one click runs at most the matching branch.
            int id = v.getId();

            if (v.getId() == R.id.tvCurPath) {
                onNavigationBarClick();
            }

            if (id == R.id.ivBackUpLevel) {
                doBackUpLevel();
            }

            if (id == R.id.btnSendFiles) {

                // With nothing checked the button does nothing. Otherwise the checked paths go
                // back under "paths", the key LocalFileExplorerActivity also uses, and the host
                // activity finishes.
                if (mCheckedFileNameList.size() <= 0) {
                    return;
                }
                ArrayList<String> checkPaths = new ArrayList<>();
                for (FileExplorerInfo info : mCheckedFileNameList) {
                    checkPaths.add(info.filePath);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("paths", checkPaths);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        }
    };


    private void onDataChanged() {

        mAdapter.notifyDataSetChanged();
    }

    private FileExplorerInfo getItem(int pos) {
        // Returns null for a negative position or one past the end.
        if (pos >= 0 && pos <= mFileNameList.size() - 1) {
            return mFileNameList.get(pos);
        }
        return null;
    }


    private void sortCurrentList(FileSortHelper sort) {
        // Sorts in place with the helper's comparator, then redraws.
        Collections.sort(mFileNameList, sort.getComparator());
        onDataChanged();

    }

    public ArrayList<String> getCheckedPath() {
        // Builds a new list of paths on every call, in the order the files were checked.
        ArrayList<String> checkPaths = new ArrayList<>();
        for (FileExplorerInfo info : mCheckedFileNameList) {
            checkPaths.add(info.filePath);
        }
        return checkPaths;
    }

    public void setOnCheckFileChange(OnCheckFileChange listener) {
        mOnCheckFileChange = listener;
    }

    /***
     * Listener
     */
    public interface OnCheckFileChange {
        /**
         * Called after each check or uncheck with the live checked list.
         */
        void onChange(ArrayList<FileExplorerInfo> fileExplorerInfos);
    }

    public interface FileExplorerInterface {
        /**
         * Implemented by the host activity to take the fragment's toolbar.
         */
        void setToolbar(Toolbar toolbar);
    }
}
