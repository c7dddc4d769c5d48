/*
 * Hosts a tab-based main screen as an ActivityGroup: business pages run as embedded child
 * activities, and their windows are placed in a content container above a footer tab bar.
 * Lifecycle, key, save-state and result callbacks are forwarded to a MainPresenterImp, which
 * drives the screen back through the view methods here (onMvpPrepareView, initTabItem, showPage,
 * onAttachBusinessWindow, drawCorner and others). onMvpPrepareView picks the layout and calls
 * initView, which builds one ViewHolder per tab into mViewHoders; later tab updates, red tips and
 * accessibility descriptions all look tabs up by index in that list or in the footer's children.
 * Tab clicks carry their index as the view tag and go to the presenter's tabClicked.
 */
package com.nd.component;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.component.Accessibility.IAccessibilityInterface;
import com.nd.component.Accessibility.TabContentDescription;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.component.mvc.presenter.AbsPresenter;
import com.nd.component.mvc.presenter.MainPresenterImp;
import com.nd.component.mvc.view.IView;
import com.nd.component.utils.LocalActivityManagerHelper;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IContainerPageExt;
import com.nd.smartcan.appfactory.businessInterface.IItemInfo;
import com.nd.smartcan.appfactory.businessInterface.IItemInfoImp;
import com.nd.smartcan.appfactory.businessInterface.IMaincomInjectInterface;
import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 主体activity Container
 */
public class MainContainerActivity extends ActivityGroup implements View.OnClickListener ,IContainInterface
    ,IContainerPageExt, IMaincomInjectInterface,IView, IRedTipWidgetHost
    ,IAccessibilityInterface {

    /**
     * Also returned by getPageName, so it doubles as this container's page name.
     */
    private static final String TAG = MainContainerActivity.class.getSimpleName();

    /**
     * Per-tab view references, kept in mViewHoders in tab order so a tab index selects its holder.
     */
    class ViewHolder {
        TextView tabTextView;
        ImageView tabImageView;
        RedTipWidget redTipWidget;

        ViewHolder() {
            // Boolean.FALSE unboxes to false, so the println never runs; the block only references
            // the Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Tags looked up with findViewWithTag inside tab cells that come from the static layout rather
     * than from inflated cells.
     */
    private static final String TAG_FOOT_TEXT = "foottext";
    private static final String TAG_FOOT_ICON = "footicon";
    private static final String TAG_FOOT_COUNT_MSG = "footcountmsg";

    // view
    private LinearLayout mContainer;
    //footer
    private LinearLayout mfootContainer;
    private RelativeLayout mMainLayout;

    private Skin mSkin;

    /**
     * Filled by initView, read by index in initTabItem and updateTabItem, and emptied in
     * onDestroy.
     */
    private List<ViewHolder> mViewHoders = new ArrayList<>();

    private AbsPresenter mMainPresenterImp;

    /**
     * Window of the child activity most recently started by showPage; onAttachBusinessWindow
     * consumes it and resets it to null.
     */
    private Window mBusinessWindow = null;

    /**
     * Built in onMvpPrepareView; it supplies the layout resource and decides whether tab cells are
     * inflated in code, so initView needs it set first.
     */
    LayoutScheduler mLayoutScheduler = null;

    public MainContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 更新有效标签的内容描述
     * @param itemInfoList 需要更新的标签信息列表
     */
    @Override
    public void onTabFocusChanged(ArrayList<ITabInfo> itemInfoList) {
        //遍历所有需要更新的标签
        for (ITabInfo info : itemInfoList) {
            // Entries with no description or an invalid one are skipped instead of updating a tab.
            TabContentDescription description = info.getTabContentDescription();
            if (description == null || !description.isValid()) {
                continue;
            }
            //更新对应标签的内容描述
            updateTabContentDescription(description);
        }
    }

    /**
     * 更新标签的内容描述
     * @param description 表示主框架的TabContent内容
     */
    @Override
    public void onTabBadgetChanged(TabContentDescription description) {
        updateTabContentDescription(description);
    }

    /**
     * 初始化Tab的Accessibility内容
     */
    private void initTabContentDescription() {
        //遍历所有可能的Tab标签
        ArrayList<ITabInfo> infoList = mMainPresenterImp.getTabItemInfoList();
        // A null or empty list only logs a warning; no tab description changes.
        if (infoList != null && infoList.size() > 0) {
            for (ITabInfo info : infoList) {
                TabContentDescription description = info.getTabContentDescription();
                if (description == null || !description.isValid()) {
                    continue;
                }
                //更新对应标签的内容描述
                updateTabContentDescription(description);
            }
        } else {
            Logger.w(TAG, "initTabContentDescription: 当前tabItemInfoList为空");
        }
    }

    /**
     * 更新标签的Accessibility字符串内容
     * @param description 表示当前标签的状态和内容,主要用于生成参考引导帮助文案的内容
     */
    private void updateTabContentDescription(TabContentDescription description) {
        //通过标签的index获取
        View tabView = mfootContainer.getChildAt(description.getTabIndex());
        // getChildAt returns null for an index outside the footer's children, so a bad tab index
        // is logged and ignored instead of throwing.
        if (tabView ==null) {
            Logger.w(TAG, "updateTabContentDescription: 无法获取tab标签控件");
            return;
        }
        //生成对应的帮助字符串
        String descriptionStr = mMainPresenterImp.generateContentDescription(description);
        // An empty generated string leaves the tab's previous content description in place.
        if (!TextUtils.isEmpty(descriptionStr)) {
            tabView.setContentDescription(descriptionStr);
        } else {
            Logger.w(TAG, "updateTabContentDescription: 获取文案文本失败");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //皮肤安装
        mSkin = Skin.create(this);
        // setView runs before the presenter's onCreate so that the presenter can already call back
        // into this activity during creation.
        mMainPresenterImp = new MainPresenterImp();
        mMainPresenterImp.setView(this);
        mMainPresenterImp.onCreate(this, savedInstanceState);
        // 更新Tab内容描述
        initTabContentDescription();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter state is added to the same bundle after the framework has written its own.
        mMainPresenterImp.onSaveInstanceState(this, outState);
    }

    private void initView(){
        // The presenter's tab count bounds both branches below, whether cells are inflated or
        // taken from the layout.
        int length = mMainPresenterImp.getFootTabCount();

        mContainer = (LinearLayout) findViewById(R.id.main_frame_layout);
        mfootContainer = (LinearLayout) findViewById(R.id.main_foot_layout);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // Dynamic branch: one cell is inflated per tab and appended to the footer.
        if (mLayoutScheduler.dynamicInsertCell()) {
            for (int i = 0; i < length; i++) {
                //动态创建tab的分割Cell
                LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1f);
                ViewGroup itemStyleContain = (ViewGroup) LayoutInflater.from(this).inflate(
                        R.layout.maincomponent_tabbar_cell,null);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tabTextView = (TextView) itemStyleContain.findViewById(R.id.main_foot_text);
                viewHolder.tabImageView = (ImageView) itemStyleContain.findViewById(R.id.main_foot_icon);
                // The boxed index becomes the click tag that onClick parses back into a tab index.
                itemStyleContain.setTag(i + 0);
                itemStyleContain.setVisibility(View.VISIBLE);
                itemStyleContain.setOnClickListener(this);
                itemStyleContain.setLayoutParams(frame);
                // Adding at position i keeps footer child index equal to tab index, which
                // updateTabContentDescription relies on.
                mfootContainer.addView(itemStyleContain,i);
                PageUri pageUri = mMainPresenterImp.getPageUriAt(i);
                TextView msgCount = (TextView) itemStyleContain.findViewById(R.id.main_foot_count_msg);
                // Each tab's red-tip widget is tied to that tab's page URI, its count text view
                // and its cell.
                viewHolder.redTipWidget = new RedTipWidget(this, msgCount, pageUri, itemStyleContain);
                mViewHoders.add(viewHolder);
            }
        } else {
            int childCount = mfootContainer.getChildCount();
            // A count mismatch is only logged; the loop still runs to length, and getChildAt
            // returns null past the last child, so those tabs get no holder.
            if (childCount != length) {
                Logger.e(TAG, "inflated-tab-count != mTabItemInfoList.size()");
            }

            for (int i = 0; i < length; i++) {
                ViewGroup itemStyleContain = (ViewGroup) mfootContainer.getChildAt(i);
                if (itemStyleContain != null) {
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.tabTextView = (TextView) itemStyleContain.findViewWithTag(TAG_FOOT_TEXT);
                    viewHolder.tabImageView = (ImageView) itemStyleContain.findViewWithTag(TAG_FOOT_ICON);
                    itemStyleContain.setTag(i + 0);
                    itemStyleContain.setVisibility(View.VISIBLE);
                    itemStyleContain.setOnClickListener(this);

                    PageUri pageUri = mMainPresenterImp.getPageUriAt(i);
                    TextView msgCount = (TextView) itemStyleContain.findViewWithTag(TAG_FOOT_COUNT_MSG);
                    viewHolder.redTipWidget = new RedTipWidget(this, msgCount, pageUri, itemStyleContain);
                    mViewHoders.add(viewHolder);
                }
            }
        }
    }



    @Override
    public void onClick(View v) {
        if (v == null || v.getTag() == null) {
            return;
        }

        // The tag is read through its string form; a tag of 2 becomes "2" and then the int 2.
        int newIndex = Integer.valueOf("" + v.getTag());
        mMainPresenterImp.tabClicked(newIndex);
    }

    /**
     * Detaches a view from its current parent; each step has its own try so that a failure
     * clearing one animation does not stop the removal.
     */
    private void removeFromParent(View view) {
        if(view == null|| view.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        try{
            parent.clearAnimation();
        }catch(IllegalArgumentException e){
            ExceptionUtils.logException(e);
        }
        try{
            view.clearAnimation();
        }catch(IllegalArgumentException e){
            ExceptionUtils.logException(e);
        }
        try{
            parent.removeView(view);
        }catch(IllegalArgumentException e){
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void notifyDecoratePage(boolean isChange, String acId) {

        // Looks up the embedded activity by its id; a missing id gives null, instanceof is then
        // false, and no click is forwarded.
        Activity currentAc = getLocalActivityManager().getActivity(acId);
        boolean isShould = currentAc instanceof ItemOnClickListener ;
        LogHandler.d(TAG,"调用子界面响应点击事件 调用 " + isShould
                    + " the class is " + (currentAc != null ? currentAc.getLocalClassName() : "currentAc is null")
                + " isChange =" + isChange);
        if(isShould){
            ItemOnClickListener lis = (ItemOnClickListener) currentAc ;
            lis.itemOnClick(isChange);
        }
    }


    @Override
    public void onResume() {
        // Logging around super and the presenter call brackets how long resume takes.
        Logger.i("appPerformance"," begin MainContainerActivity  onResume ");
        super.onResume();
        mMainPresenterImp.onResume(this);
        Logger.i("appPerformance"," end MainContainerActivity  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        mMainPresenterImp.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is told first, while views, skin and the child activity manager still
        // exist; super.onDestroy runs last.
        mMainPresenterImp.onDestroy(this);
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        mSkin.destroy();
        LocalActivityManagerHelper.onDestroy(this);
        LocalActivityManagerHelper.destroyInputMethodManager(this);
        mViewHoders.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so all result handling lies with the presenter.
        mMainPresenterImp.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The presenter gets the event first; when it returns true the event counts as consumed
        // and the default dispatch is skipped.
        return mMainPresenterImp.dispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);

    }

    boolean isCallKeyBack() {
        return mMainPresenterImp.isCallKeyBack();
    }

    @Override
    public boolean onKeyUp(int keyCode ,KeyEvent event) {
        // Same order as dispatchKeyEvent: the presenter decides first, then the default key
        // handling.
        return mMainPresenterImp.onKeyUp(this, keyCode, event) || super.onKeyUp(keyCode ,event);
    }

    /**
     * Passes a red-tip change to every tab's widget, not only the matching tab; a null status is
     * logged but changes nothing.
     */
    private void dealWithIcon(PageUri pageUri, String pageName, BadgetStatus status) {
        LogHandler.i(TAG, String.format("RedTip has changed. mActivityName=%s, status=%s", pageName, status));
        if (status != null) {
            for (ViewHolder viewHolder : mViewHoders) {
                viewHolder.redTipWidget.update(pageUri, pageName, status);
            }
        }
    }


    @Override
    public boolean hasTabPage(String uri) {
        return mMainPresenterImp.hasTabPage(uri);
    }

    @Override
    public void goTabPage(String url) {
        mMainPresenterImp.goTabPage(url);
    }



    @Override
    public IContainInterface.CATEGORY getCategory() {
        return IContainInterface.CATEGORY.DEFAULT;
    }

    @Override
    public Map<String, Object> getContainAttributes() {
        // No attributes are provided; callers receive null.
        return null;
    }

    @Override
    public View getTabBar() {
        return mfootContainer;
    }

    @Override
    public boolean showPage(Intent intent, String tabId) {
        // Starts or resumes the child activity under tabId and keeps its window, but the window is
        // only put on screen by onAttachBusinessWindow; the method always reports true.
        mBusinessWindow = getLocalActivityManager()
                .startActivity(tabId, intent);
        return true;
    }

    @Override
    public void onAttachBusinessWindow() {
        if(mBusinessWindow != null){
            // The decor view may still hang under an earlier parent, and ViewGroup.addView throws
            // for a child that already has one, so it is detached first.
            this.removeFromParent(mBusinessWindow.getDecorView());
            mContainer.addView(mBusinessWindow.getDecorView(),
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            // Clearing the field means a second call adds nothing until showPage supplies a new
            // window.
            mBusinessWindow = null;
        }
    }

    @Override
    public void updateStatusBar(int color){
        try {
            mMainLayout.setBackgroundColor(color);
            if(Build.VERSION.SDK_INT >= 21) {
                // setStatusBarColor exists from API 21; a color of 0 (fully transparent) is
                // replaced by opaque black on the status bar, while the layout background still
                // gets 0.
                getWindow().setStatusBarColor(color == 0 ? 0xff000000: color );
            }
        }catch (Exception e){
            // Any failure while coloring is logged and not rethrown.
            LogHandler.e(TAG,"设置状态栏颜色出现异常 " + e.getMessage());
        }
    }

    @Override
    public String getPageName(){
        return TAG;
    }

    @Override
    public void setFootContainerVisibility(int value) {
        // The footer is null before initView has run, so the call is ignored then.
        if(mfootContainer != null)
            mfootContainer.setVisibility(value);
    }

    @Override
    public void drawCorner(final PageUri pageUri, final BadgetStatus status, Map<String, Object> redData) {
        // Work is posted to the UI thread so that view updates happen there whichever thread calls
        // drawCorner; runOnUiThread runs it at once if already on that thread.
        this.runOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {

                dealWithIcon(pageUri, pageUri.getPageName(), status);
            }
        });
    }


    @Override
    public void setFootViewBackgroundColor(int color) {
        mfootContainer.setBackgroundColor(color);
    }

    @Override
    public void setFootViewBackgroundResource(int resId) {
        // A resource id of 0 is not registered with the skin, so only real resources are reapplied
        // when the skin changes.
        mfootContainer.setBackgroundResource(resId);
        if(mSkin != null) {
            if(resId != 0)
                mSkin.addSkinChangeableView(this, mfootContainer, "background", resId);
        }
    }

    @Override
    public void initTabItem(int index,  ColorStateList colors, String message, int iconResId,int iconResIdPressed) {
        // index must be a valid position in mViewHoders, or get throws IndexOutOfBoundsException.
        TextView tv = mViewHoders.get(index).tabTextView;
        tv.setText(message);
        tv.setTextColor(colors);

        ImageView tabImageView = mViewHoders.get(index).tabImageView;
        // Both icon ids must be positive; otherwise the text is set but the icon is left unchanged
        // and an error is logged.
        if(iconResId > 0 && iconResIdPressed > 0) {
            Drawable normalDraw = null;
            Drawable pressedDraw = null;

            // Skin resources are tried first so a skin can replace the tab icons.
            if (mSkin != null && mSkin.getSkinResources() != null) {
                Logger.i(TAG, "initTabItem: using skinable icon");
                try {
                    normalDraw = mSkin.getSkinResources().getDrawable(iconResId);
                    pressedDraw = mSkin.getSkinResources().getDrawable(iconResIdPressed);
                } catch (Resources.NotFoundException e) {
                    ExceptionUtils.logException(e);
                }
            }

            // The default resources are used only when neither skin drawable was found; if just
            // one was found there is no fallback, and the check below then sets no icon.
            if (normalDraw == null && pressedDraw == null) {
                // 若获取皮肤失败，则使用默认资源
                Logger.i(TAG, "initTabItem: using default icon");
                try {
                    normalDraw = getResources().getDrawable(iconResId);
                    pressedDraw = getResources().getDrawable(iconResIdPressed);
                } catch (Resources.NotFoundException e) {
                    ExceptionUtils.logException(e);
                }
            }

            if (normalDraw != null && pressedDraw != null) {
                // StateListDrawable uses the first matching state set, so order matters: pressed
                // shows the pressed icon, a disabled tab also shows it, and an enabled unpressed
                // tab shows the normal one.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDraw);
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},pressedDraw);
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDraw);
                mViewHoders.get(index).tabImageView.setImageDrawable(stateListDrawable);
            } else {
                Logger.i(TAG, "initTabItem: failed to get image");
            }
        } else {
            Logger.e("TabItemInfo",
                    "读取图片出错请检查  drawable-hdpi 是否存在这个文件 通过反射方式获取id是 "+iconResId);
        }
    }

    @Override
    public void updateTabItem(int index, boolean enabled, int iconResId) {
        // Toggling enabled switches the icon through the state list built in initTabItem, e.g.
        // disabled shows the pressed icon.
        mViewHoders.get(index).tabTextView.setEnabled(enabled);
        mViewHoders.get(index).tabImageView.setEnabled(enabled);
    }

    @Override
    public void onMvpPrepareView(String pageId, int count) {
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        // Self-defined layout is turned off, so the scheduler picks among its own layouts for this
        // page id and tab count.
        mLayoutScheduler = new LayoutScheduler.Builder()
                .pageId(pageId)
                .tabCount(count)
                .isSelfDefinedOpen(false).build();
        // The content view must be set before initView, which finds the footer and container by
        // id.
        setContentView(mLayoutScheduler.getLayoutRes());
        initView();
        // 更新Tab内容描述
        initTabContentDescription();
    }

    @Override
    public void onMvpAdjustView(Map<String, Object> bgInfo) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public Object onUpdateCurrentPage() {
        // Returns the child activity the LocalActivityManager currently shows, or null if none.
        return getLocalActivityManager().getCurrentActivity();
    }

    @Override
    public void hideSoftInputWindow() {
        InputMethodManager immImpl = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view with a window token; without one nothing happens.
        if(immImpl != null && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null){
            immImpl.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDetachBusinessWindow() {
        try {
            // Animations on the children and the container are cleared before removeAllViews, each
            // group in its own try so one failure does not block the removal.
            for(int i =0 ;i< mContainer.getChildCount();i++){
                View v = mContainer.getChildAt(i);
                v.clearAnimation();
            }
            mContainer.clearAnimation();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "onDetachBusinessWindow: ");
            ExceptionUtils.logException(e);
        }

        try {
            mContainer.removeAllViews();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getMessage());
            ExceptionUtils.logException(e);
        }
    }

    /**
     * 获取Item的位置
     */
    @Override
    public IItemInfo getItemPosition(String uri) {
        View tabBar = getTabBar(); // 获取tab主框架底部
        // The tab count is read before the index so the item area below can divide the bar width.
        int tabNum = mMainPresenterImp.getFootTabCount();
        //通过uri获取第几个item并计算
        int tabIndex = mMainPresenterImp.getTabIndexByUri(uri);
        Logger.i(TAG, "current tabIndex: " + tabIndex);
        // -1 means the URI matches no tab, so no item area is computed.
        if (tabIndex == -1) {
            return null;
        }
        return calculateTabItemArea(tabNum,tabIndex,tabBar);
    }

    /**
     * 获取Tab主框架的位置
     */
    @Override
    public ItemDirection getTabPosition() {
        //获取tabbar所在的位置
        View tabBar = getTabBar();
        if (tabBar == null) {
            Logger.i(TAG, "getViewPosition: view is null");
            return null;
        }
        // The bar's edges are taken relative to its parent, and the direction is worked out from
        // them.
        return calculateTabPosition(tabBar.getTop(),tabBar.getBottom()
                ,tabBar.getLeft(),tabBar.getRight());
    }

    /**
     * 计算tab的位置
     */
    public ItemDirection calculateTabPosition(int top,int bottom,int left,int right){
        // Width and height come from the edges; e.g. a bar 0..1080 wide and 1800..1920 high gives
        // width 1080 and height 120.
        int height = bottom - top;
        int width = right - left;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm == null) {
            Logger.i(TAG, "getViewPosition: 获取屏幕尺寸失败");
            return null;
        }

        int windowHeight = dm.heightPixels;
        int windowWidth = dm.widthPixels;

        // 先判断左右/上下位置，若高度>宽度则为左右。否则为上下
        if (height > width) {
            // 分左、右两种情况
            return left > windowWidth - right ? ItemDirection.RIGHT : ItemDirection.LEFT;

        } else {
            // 分上、下两种情况
            return top > windowHeight - bottom ? ItemDirection.BOTTOM : ItemDirection.TOP;
        }
    }

    /**
     * 获取tab标题文案
     */
    @Override
    public String getTabText(String uri) {
        // A null or empty URI returns null without asking the presenter.
        if (TextUtils.isEmpty(uri)) {
            Logger.w(TAG, "getTabText:当前传入的uri为空");
            return null;
        }

        //通过uri拿到底部tab的index,然后获取tab的文案
        int tabIndex = mMainPresenterImp.getTabIndexByUri(uri);
        // -1 from the presenter means the URI is not a tab page, and null is returned.
        if (tabIndex == -1) {
            Logger.w(TAG, "getTabText:通过uri获取底部tab的index失败,请检查uri有校性");
            return null;
        }
        return getTabTextByIndex(tabIndex);
    }

    /**
     * 通过index获取底部tab的文案
     */
    public String getTabTextByIndex(int index){
        String pageId = mMainPresenterImp.getPageId();
        // The text lookup is keyed by the presenter's page id, so without one there is no text.
        if (TextUtils.isEmpty(pageId)) {
            Logger.w(TAG, "getTabText:pageId为空 ,请检查");
            return null;
        }
        return MainComponentUtils.getTabTextByIndex(index,pageId);
    }


    /**
     * 计算主框架底部任意一个Tab标签的布局以及相对位置和大小(一般不再使用)
     */
    @Deprecated
    private IItemInfo calculateTabItemArea(int tabNum, int tabIndex, View tabBar) {
        // Splits the bar into equal slots, one per tab, and returns the slot of tabIndex.
        IItemInfoImp iItemInfoImp = null;
        if (tabBar == null) {
            Logger.w(TAG, "calculateTabViewArea: 无法获取底部tab栏");
            return null;
        } else if (tabNum <= 0) {
            Logger.w(TAG, "calculateTabViewArea invalid tabnum: " + tabNum);
            return null;
        }
        //获取tab栏的边界
        int tabLeft = tabBar.getLeft();
        int tabTop = tabBar.getTop();
        int tabRight = tabBar.getRight();
        int tabBottom = tabBar.getBottom();
        //计算tabBar所在的位置
        ItemDirection position = calculateTabPosition(tabTop, tabBottom, tabLeft, tabRight);
        // A null direction is only logged; it is still passed into the result.
        if(position == null){
            Logger.w(TAG, "calculateTabItemArea:获取位置信息失败");
        }
        int height = tabBottom - tabTop;
        // Integer division per slot: a bar 0..1080 with 4 tabs gives width 270, and tabIndex 2
        // starts at x = 0 + 270 * 2 = 540.
        int width = (tabRight - tabLeft) / tabNum;
        int positionX = tabLeft + width * tabIndex;
        iItemInfoImp = new IItemInfoImp(position,positionX,tabTop,height,width);
        return iItemInfoImp;
    }


    @Override
    public void onStageResult(int stage, Object data) {

    }

    @Override
    public int getVersion() {
        // The container reports version 0.
        return 0;
    }

    @Override
    public void onRedTiptDisappear(MapScriptable<String, Object> tracerData) {
        // Red-tip disappearance and its tracer data go straight to the presenter together with
        // this activity.
        mMainPresenterImp.onRedTipDisappear(this, tracerData);
    }

    @Override
    public Activity getHostContext() {
        // The activity itself serves as the host context for red-tip widgets.
        return this;
    }
}
