/*
 * Wraps a support-library BottomSheetDialog that shows menu items in a RecyclerView, as a list
 * with or without icons or as a grid. The nested builder collects settings into a params object,
 * and create() passes it to the private constructor. The constructor inflates the layout, attaches
 * the sheet behavior, applies the chosen style, fills the adapter from a menu resource and wires
 * the listeners. Items added later through addMenuItem go into the same menu and are pushed to the
 * adapter again. An item click is forwarded to the caller and then closes the sheet, and each
 * dismissal collapses the sheet before notifying the caller.
 */
package com.nd.sdp.android.common.ui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.bottomsheet.adapter.NdBottomSheetAdapter;
import com.nd.sdp.android.common.ui.bottomsheet.common.NdBottomSheetConstant;
import com.nd.sdp.android.common.ui.bottomsheet.common.RecyclerViewDivider;
import com.nd.sdp.android.common.ui.bottomsheet.common.SpacesItemDecoration;
import com.nd.sdp.android.common.ui.bottomsheet.menu.BSMenuBuilder;
import com.nd.sdp.android.common.ui.bottomsheet.menu.BottomSheetSupportMenuInflater;
import com.nd.sdp.imapp.fix.Hack;

public class NdBottomSheetDialog {

    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Taken from the dialog's container view in init, so it exists only after setContentView.
     * show() and the dismiss callback drive its state.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    private RecyclerView mRecyclerView;
    private NdBottomSheetAdapter mNdBottomSheetAdapter;

    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnDismissListener mOnDismissListener;
    private TextView mTvTitle;
    private TextView mTvCancel;
    /**
     * Pixel sizes are read once from dimension resources in the constructor, and the float values
     * are truncated to int.
     */
    private int mListTitleLeftPadding;
    private int mGridTitleLeftMargin;
    private Context mContext;
    /**
     * Menu that backs the adapter. The constructor creates it as a BSMenuBuilder, so addMenuItem
     * can pass a highlight flag.
     */
    private Menu mMenu;
    private int mListIconTitleTopPadding;
    private int mListCancelTopMargin;
    private View mDivTitle;
    private int mItemWidth;

    /**
     * The dimensions must be read before init, because initData uses them for title padding,
     * cancel margin and grid item spacing.
     */
    private NdBottomSheetDialog(BottomSheetDialogParams params) {
        mContext = params.mContext;
        mMenu = new BSMenuBuilder(mContext);
        mListTitleLeftPadding = (int) (mContext.getResources().getDimension(R.dimen.nd_bottomsheet_ListTitleLeftPadding));
        mGridTitleLeftMargin = (int) (mContext.getResources().getDimension(R.dimen.nd_bottomsheet_GridTitleLeftMargin));
        mListIconTitleTopPadding = (int) (mContext.getResources().getDimension(R.dimen.nd_bottomsheet_ListIconTitleTopPadding));
        mListCancelTopMargin = (int) (mContext.getResources().getDimension(R.dimen.nd_bottomsheet_cancelTopMargin));
        mItemWidth = (int) (mContext.getResources().getDimension(R.dimen.nd_bottomsheet_gridpicSize));
        init(params);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init(BottomSheetDialogParams params) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_nd_bottomsheet, null);

        mDivTitle = view.findViewById(R.id.div_title);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_items);
        // Set up front so a layout manager exists for any style that matches none of initData's
        // branches; the list and grid branches replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mTvTitle = (TextView) view.findViewById(R.id.tv_Title);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        mBottomSheetDialog = new BottomSheetDialog(mContext);
        mBottomSheetDialog.setContentView(view);

        // The content view's parent exists only after setContentView. It is the view the
        // BottomSheetBehavior is found on, so this order must stay.
        View parent = (View) view.getParent();
        mBottomSheetBehavior = BottomSheetBehavior.from(parent);
        // The peek height is not known yet; it is set once the parent has been laid out.
        setPeekHeight(parent);

        // initData creates the adapter that setListeners registers a click listener on, so
        // initData must run first.
        initData(params);
        setListeners();
    }

    private void initData(BottomSheetDialogParams params) {
        mNdBottomSheetAdapter = new NdBottomSheetAdapter(mContext,params.mStyle);
        mRecyclerView.setAdapter(mNdBottomSheetAdapter);

        // -1 means there is no menu resource to inflate. Items can still be added afterwards with
        // addMenuItem.
        if (params.mMenuRes != -1){
            BottomSheetSupportMenuInflater menuinflater = new BottomSheetSupportMenuInflater(mContext);
            menuinflater.inflate(params.mMenuRes, mMenu);
            mNdBottomSheetAdapter.setMenu(mMenu);
        }

        // Only a non-empty title is written and made visible; a null or empty title leaves the
        // view as the layout defines it.
        if (!TextUtils.isEmpty(params.mTitle)) {
            mTvTitle.setText(params.mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        }

        // ListIcon left-aligns the padded title and hides the title divider and the cancel button.
        // ListNoIcon centers the title and shows the divider. Both styles give the title a white
        // background and push the cancel button down by the list top margin.
        if (params.mStyle == NdBottomSheetConstant.Style.ListIcon || params.mStyle == NdBottomSheetConstant.Style.ListNoIcon) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            if(params.mStyle == NdBottomSheetConstant.Style.ListIcon){
                mTvTitle.setPadding(mListTitleLeftPadding,mListIconTitleTopPadding,0,0);
                mTvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mDivTitle.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
            }
            else if(params.mStyle == NdBottomSheetConstant.Style.ListNoIcon){
                mTvTitle.setPadding(0,0,0,0);
                mTvTitle.setGravity(Gravity.CENTER);
                mDivTitle.setVisibility(View.VISIBLE);
            }
            mTvTitle.setLayoutParams(layoutParams);
            mTvTitle.setBackgroundColor(CommonSkinUtils.getColor(mContext,android.R.color.white));

            LinearLayout.LayoutParams cancelParams =( LinearLayout.LayoutParams)mTvCancel.getLayoutParams();
            cancelParams.topMargin = mListCancelTopMargin;
            mTvCancel.setLayoutParams(cancelParams);
        } else if (params.mStyle == NdBottomSheetConstant.Style.Grid) {
            // The grid layout manager and both decorations get the same column count, so dividers
            // and spacing line up with the rows. With the default 3, seven items fill rows of 3, 3
            // and 1.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, params.mNumColumns));

            RecyclerView.ItemDecoration mItemDecoration = new RecyclerViewDivider(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    1,
                    ContextCompat.getColor(mContext, R.color.nd_bottomsheet_div_color),
                    params.mNumColumns);
            mRecyclerView.addItemDecoration(mItemDecoration);

            RecyclerView.ItemDecoration mSpaceItemDecoration = new SpacesItemDecoration(mContext, params.mNumColumns, mItemWidth);
            mRecyclerView.addItemDecoration(mSpaceItemDecoration);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            // The grid style indents the title with a left margin instead of padding, and it
            // removes the cancel button's top margin.
            layoutParams.leftMargin = mGridTitleLeftMargin;
            mTvTitle.setBackgroundColor(CommonSkinUtils.getColor(mContext,R.color.nd_bottomsheet_grid_title_background_color));
            mTvTitle.setLayoutParams(layoutParams);
            mTvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams cancelParams =( LinearLayout.LayoutParams)mTvCancel.getLayoutParams();
            cancelParams.topMargin = 0;
            mTvCancel.setLayoutParams(cancelParams);
        }

        // Unless the builder overrides it, this is the platform cancel string read in the params
        // constructor.
        mTvCancel.setText(params.mCancelButtonName);

        // 点空白区域是否可操作
        mBottomSheetDialog.setCanceledOnTouchOutside(params.mCanCancelOutside);
    }


    /**
     * Registers three callbacks: dialog dismissal, the cancel-button click, and the item click
     * from the adapter.
     */
    private void setListeners() {
        // 关闭回调
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The sheet is reset to collapsed on every dismissal, and show() sets it back to
                // expanded before the next display.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialogInterface);
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Goes through the dismiss listener above, so the caller is notified the same way
                // as for any other dismissal.
                mBottomSheetDialog.dismiss();
            }
        });

        mNdBottomSheetAdapter.setOnItemClickListener(new OnMenuItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onMenuItemClick(MenuItem item) {
                // The caller's listener runs first. The sheet is then dismissed after every item
                // click, even when no listener is set.
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(item);
                }
                dismiss();
            }
        });
    }

    //布局完成后把 peekHeight 设为该布局的高度
    private void setPeekHeight(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the peek height comes from the
                // first completed layout only. Below API 16, only the older remove method exists.
                if (Build.VERSION.SDK_INT < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Peek height equals the container's full laid-out height, so the collapsed state
                // shows the entire content.
                mBottomSheetBehavior.setPeekHeight(view.getHeight());
            }
        });
    }

    /**
     * Read when an item is clicked, so it can be set before or after show().
     */
    public void setOnItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
        this.mOnMenuItemClickListener = mOnMenuItemClickListener;
    }


    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }


    /**
     * Handed straight to the dialog, unlike the other two listeners, which are stored and called
     * from the wrappers in setListeners. A second call replaces the earlier listener.
     */
    public void setOnShowListener(DialogInterface.OnShowListener mOnShowListener) {
        mBottomSheetDialog.setOnShowListener(mOnShowListener);
    }


    public void show() {
        // The state is set before the dialog appears, so the sheet opens expanded.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.show();
    }

    public void dismiss() {
        mBottomSheetDialog.dismiss();
    }


    /**
     * Each add hands the whole menu to the adapter again, so the adapter shows the new item. The
     * highlight flag travels through BSMenuBuilder.add.
     */
    public void addMenuItem(String title, Drawable drawable, boolean isHighLight) {
        if (mMenu instanceof BSMenuBuilder) {
            ((BSMenuBuilder) mMenu).add(title, isHighLight).setIcon(drawable);
        }else{
            mMenu.add(title).setIcon(drawable);
        }
        mNdBottomSheetAdapter.setMenu(mMenu);
    }


    public void addMenuItem(String title, int DrawableID, boolean isHighLight) {
        // An unknown drawable id throws Resources.NotFoundException before anything is added to
        // the menu.
        Drawable drawable = mContext.getResources().getDrawable(DrawableID);
        if (mMenu instanceof BSMenuBuilder) {
            ((BSMenuBuilder) mMenu).add(title, isHighLight).setIcon(drawable);
        }else{
            mMenu.add(title).setIcon(drawable);
        }
        mNdBottomSheetAdapter.setMenu(mMenu);
    }


    public void addMenuItem(int titleRes, int DrawableID, boolean isHighLight) {
        // Both resources are resolved first, so a bad id in either leaves the menu unchanged.
        String title = mContext.getResources().getString(titleRes);
        Drawable drawable = mContext.getResources().getDrawable(DrawableID);
        if (mMenu instanceof BSMenuBuilder) {
            ((BSMenuBuilder) mMenu).add(title, isHighLight).setIcon(drawable);
        }else{
            mMenu.add(title).setIcon(drawable);
        }
        mNdBottomSheetAdapter.setMenu(mMenu);
    }

    /**
     * Collects settings into one params object. Each setter returns the builder for chaining, and
     * create() builds a dialog from the current values. Calling create() twice gives two dialogs
     * built from the same params object.
     */
    public static class NdBottomSheetBuilder {
        private BottomSheetDialogParams P;

        /**
         * menuRes may be -1 to start with no menu resource.
         */
        public NdBottomSheetBuilder(Context context,int menuRes) {
            P = new BottomSheetDialogParams(context,menuRes);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public NdBottomSheetBuilder setTitle(String titile) {
            P.setmTitle(titile);
            return this;
        }

        public NdBottomSheetBuilder setMenu(int menuRes) {
            P.setmMenuRes(menuRes);
            return this;
        }

        public NdBottomSheetBuilder setStyle(NdBottomSheetConstant.Style style) {
            P.setmStyle(style);
            return this;
        }

        /**
         * Only the Grid style reads the column count.
         */
        public NdBottomSheetBuilder setColumn(int num){
            P.setmNumColumns(num);
            return this;
        }

        // 点空白区域是否可操作
        public NdBottomSheetBuilder setCanCancelOutside(boolean canCancelOutside){
            P.setmCanCancelOutside(canCancelOutside);
            return this;
        }

        public NdBottomSheetBuilder setCancelButtonText(String text){
            P.setmCancelButtonName(text);
            return this;
        }

        public NdBottomSheetDialog create() {
            return new NdBottomSheetDialog(P);
        }
    }

    /**
     * Defaults are the ListIcon style, 3 columns, cancel on outside touch, no title, and the
     * platform cancel text.
     */
    public static class BottomSheetDialogParams {
        public final Context mContext;

        private  int mMenuRes = -1;

        private String mTitle;
        private NdBottomSheetConstant.Style mStyle = NdBottomSheetConstant.Style.ListIcon;
        private int mNumColumns = 3;
        private boolean mCanCancelOutside = true;
        private String mCancelButtonName;

        public BottomSheetDialogParams(Context context,int menuRes) {
            mContext = context;
            mMenuRes = menuRes;
            // The text is resolved from the context when the builder is created, not when the
            // dialog is shown.
            mCancelButtonName = context.getString(android.R.string.cancel);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setmCanCancelOutside(boolean mCanCancelOutside) {
            this.mCanCancelOutside = mCanCancelOutside;
        }

        public void setmMenuRes(int menuRes) {
            this.mMenuRes = menuRes;
        }

        public void setmTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public void setmStyle(NdBottomSheetConstant.Style mStyle) {
            this.mStyle = mStyle;
        }

        public void setmNumColumns(int mNumColumns) {
            this.mNumColumns = mNumColumns;
        }

        public void setmCancelButtonName(String mCancelButtonName) {
            this.mCancelButtonName = mCancelButtonName;
        }
    }

    /**
     * Called with the clicked item before the sheet dismisses itself.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * Called after the sheet's behavior has been reset to collapsed.
     */
    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }


}
