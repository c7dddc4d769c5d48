/*
 * Wraps a target view (activity content, fragment view or any view) in a container, adds loading,
 * load-fail and empty views to it, and switches which one is visible. The static with and in
 * methods create or take the container and return a Builder. Builder.build fills in default state
 * views, adds them to the container and creates the manager, which starts on CONTENT. After that,
 * each show method stops or starts the shimmer on a ShimmerLayout container and calls setState,
 * which shows the view mapped to the chosen state and hides the others.
 */
package com.nd.sdp.android.ele.state.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.state.view.StateView.STATE;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class StateViewManager {
	/**
	 * With NORMAL the default state layouts sit top-centre with a 66dp top padding; CENTER leaves
	 * them as inflated.
	 */
	public static int SHOW_MODE_NORMAL = 1;
	public static int SHOW_MODE_CENTER = 2;
	/**
	 * Marks "no shimmer style given"; startShimmerAnimation then keeps the layout's own shimmer
	 * settings.
	 */
	private static final int DEFALUT_VALUE = -1;
	private ViewGroup mContainer;
	private boolean mShouldShowShimmer;
	private int mShimmerStyle = DEFALUT_VALUE;
	private Map<STATE, StateView> mStateViewMap;

	/**
	 * Leaves the container null and the map empty; states are then added through setStateView.
	 */
	StateViewManager() {
		mStateViewMap = new HashMap<>();
	}

	/**
	 * The state views must already be added to the container; the closing showContent makes the
	 * content visible and hides the other three.
	 */
	private StateViewManager(ViewGroup container, StateView contentView, StateView loadingView,
							 StateView loadFailView, StateView emptyView, boolean shouldShowShimmer,
							 int shimmerStyle) {
		mContainer = container;
		mShouldShowShimmer = shouldShowShimmer;
		mShimmerStyle = shimmerStyle;
		mStateViewMap = new HashMap<>();
		mStateViewMap.put(STATE.CONTENT, contentView);
		mStateViewMap.put(STATE.LOADING, loadingView);
		mStateViewMap.put(STATE.LOAD_FAIL, loadFailView);
		mStateViewMap.put(STATE.EMPTY, emptyView);

		showContent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	void setStateView(STATE key, StateView value) {
		mStateViewMap.put(key, value);
	}

	public ViewGroup getContainer() {
		return mContainer;
	}

	/**
	 * Whatever is mapped to LOAD_FAIL must be a LoadFailView or a subclass, or the cast throws
	 * ClassCastException.
	 */
	void setRetryListener(RetryListener listener) {
		if (mStateViewMap.get(STATE.LOAD_FAIL) != null) {
			LoadFailView loadFailView = (LoadFailView) mStateViewMap.get(STATE.LOAD_FAIL);
			loadFailView.setListener(listener);
		}
	}

	/**
	 * Takes the first child of android.R.id.content, so setContentView must already have run; with
	 * no child, attachContainer throws NullPointerException. A StateLayout takes that child's
	 * place, and the child moves inside it.
	 */
	public static Builder with(Activity activity) {
		View view = getParent(activity).getChildAt(0);
		StateLayout stateLayout = new StateLayout(activity);
		attachContainer(view, true, stateLayout);
		return new Builder(stateLayout);
	}

	/**
	 * The fragment's view must exist and already have a parent; otherwise getParent returns null
	 * and this throws NullPointerException. The index lookup and getChildAt give back the fragment
	 * view itself.
	 */
	public static Builder with(android.support.v4.app.Fragment fragment) {
		ViewGroup parent = getParent(fragment);
		int indexInParent = getIndexInParent(parent, fragment.getView());
		View contentView = parent.getChildAt(indexInParent);
		StateLayout stateLayout = new StateLayout(fragment.getActivity());
		attachContainer(contentView, true, stateLayout);
		return new Builder(stateLayout);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Builder with(android.app.Fragment fragment) {
		ViewGroup parent = getParent(fragment);
		int indexInParent = getIndexInParent(parent, fragment.getView());
		View contentView = parent.getChildAt(indexInParent);
		StateLayout stateLayout = new StateLayout(fragment.getActivity());
		attachContainer(contentView, true, stateLayout);
		return new Builder(stateLayout);
	}

	@Deprecated
	public static Builder with(Context context, View targetView) {
		StateLayout stateLayout = new StateLayout(targetView.getContext());
		if (targetView.getParent() != null) {
			attachContainer(targetView, true, stateLayout);
		} else {
			attachContainer(targetView, stateLayout);
		}
		return new Builder(stateLayout);
	}

	/**
	 * A view already in a hierarchy is replaced by the StateLayout at the same index. A detached
	 * view is only put inside the new StateLayout, which the caller must then add somewhere, for
	 * example through getContainer.
	 */
	public static Builder with(View targetView) {
		StateLayout stateLayout = new StateLayout(targetView.getContext());
		if (targetView.getParent() != null) {
			attachContainer(targetView, true, stateLayout);
		} else {
			attachContainer(targetView, stateLayout);
		}
		return new Builder(stateLayout);
	}

	/**
	 * The given layout is used as it is: its current children become the content and the state
	 * views are added over them, with no re-parenting.
	 */
	public static Builder in(FrameLayout container) {
		return new Builder(container);
	}

	public static Builder in(RelativeLayout container) {
		return new Builder(container);
	}

	/**
	 * Visits every mapped state, so a key mapped to null throws NullPointerException. A state
	 * missing from the map leaves every view hidden.
	 */
	public void setState(STATE state) {
		for (STATE key : mStateViewMap.keySet()) {
			if (key == state) {
				mStateViewMap.get(key).show();
			} else {
				mStateViewMap.get(key).hide();
			}
		}
	}

	public void showContent() {
		stopShimmerAnimation();
		setState(STATE.CONTENT);
	}

	public void showLoading() {
		// The shimmer runs only if the builder enabled it and the container is a ShimmerLayout.
		if (mShouldShowShimmer) {
			startShimmerAnimation();
		}
		setState(STATE.LOADING);
	}

	private void startShimmerAnimation() {
		if (mContainer instanceof ShimmerLayout) {
			ShimmerLayout shimmerLayout = (ShimmerLayout) mContainer;
			// Reads the style's ESV_ShimmerLayout attributes. Missing ones fall back to angle 0,
			// duration 1500, the esv_shimmer_color resource, mask width 0.5, centre width 0.1 and
			// not reversed.
			if (mShimmerStyle != DEFALUT_VALUE) {
				TypedArray a = shimmerLayout.getContext().getTheme().obtainStyledAttributes(mShimmerStyle,
						R.styleable.ESV_ShimmerLayout);
				try {
					int shimmerAngle = a.getInteger(3, 0);
					int shimmerAnimationDuration = a.getInteger(
							1, 1500);
					int shimmerColor = a.getColor(
							0,
							shimmerLayout.getContext().getResources().getColor(R.color.esv_shimmer_color));
					float maskWidth = a.getFloat(4,
							0.5F);
					float gradientCenterColorWidth = a.getFloat(5, 0.1F);
					boolean isAnimationReversed = a.getBoolean(6, false);

					shimmerLayout.setShimmerAngle(shimmerAngle);
					shimmerLayout.setShimmerAnimationDuration(shimmerAnimationDuration);
					shimmerLayout.setShimmerColor(shimmerColor);
					shimmerLayout.setMaskWidth(maskWidth);
					shimmerLayout.setGradientCenterColorWidth(gradientCenterColorWidth);
					shimmerLayout.setAnimationReversed(isAnimationReversed);
				} finally {
					// Recycling in finally returns the TypedArray even if a setter throws.
					a.recycle();
				}
			}
			// Starts even with no style, using the layout's current settings.
			shimmerLayout.startShimmerAnimation();
		}
	}

	private void stopShimmerAnimation() {
		if (mContainer instanceof ShimmerLayout) {
			ShimmerLayout shimmerLayout = (ShimmerLayout) mContainer;
			shimmerLayout.stopShimmerAnimation();
		}
	}

	public void showLoadFail() {
		stopShimmerAnimation();
		setState(STATE.LOAD_FAIL);
	}

	/**
	 * Texts are changed after the switch. The ids are looked up across the whole container, so
	 * missing ids are skipped, null tips clear the text and a null drawable keeps the current
	 * image.
	 */
	public void showLoadFail(Drawable drawable, String tips1, String tips2, String btnText) {
		stopShimmerAnimation();
		setState(STATE.LOAD_FAIL);
		updateLoadFailView(drawable, tips1, tips2, btnText);
	}

	private void updateLoadFailView(Drawable failDrawable, String failTips1, String failTips2, String failBtnText) {
		ImageView ivLoadFail = (ImageView) mContainer.findViewById(R.id.iv_esv_fail);
		TextView tvLoadFailTips1 = (TextView) mContainer.findViewById(R.id.tv_esv_fail_tips1);
		TextView tvLoadFailTips2 = (TextView) mContainer.findViewById(R.id.tv_esv_fail_tips2);
		Button btnLoadFail = (Button) mContainer.findViewById(R.id.btn_load_fail_retry);
		if (failDrawable != null && ivLoadFail != null) {
			ivLoadFail.setImageDrawable(failDrawable);
		}
		if (tvLoadFailTips1 != null) {
			tvLoadFailTips1.setText(failTips1);
		}
		if (tvLoadFailTips2 != null) {
			tvLoadFailTips2.setText(failTips2);
		}
		if (btnLoadFail != null) {
			btnLoadFail.setText(failBtnText);
		}
	}

	public void showEmpty() {
		stopShimmerAnimation();
		setState(STATE.EMPTY);
	}

	/**
	 * Same lookup rules as the load-fail overload, using the empty-state ids.
	 */
	public void showEmpty(Drawable drawable, String tips1, String tips2) {
		stopShimmerAnimation();
		setState(STATE.EMPTY);
		updateEmptyView(drawable, tips1, tips2);
	}

	private void updateEmptyView(Drawable emptyDrawable, String emptyTips1, String emptyTips2) {
		ImageView ivEmpty = (ImageView) mContainer.findViewById(R.id.iv_esv_empty);
		TextView tvEmptyTips1 = (TextView) mContainer.findViewById(R.id.tv_esv_empty_tips1);
		TextView tvEmptyTips2 = (TextView) mContainer.findViewById(R.id.tv_esv_empty_tips2);
		if (emptyDrawable != null && ivEmpty != null) {
			ivEmpty.setImageDrawable(emptyDrawable);
		}
		if (tvEmptyTips1 != null) {
			tvEmptyTips1.setText(emptyTips1);
		}
		if (tvEmptyTips2 != null) {
			tvEmptyTips2.setText(emptyTips2);
		}
	}

	private static ViewGroup getParent(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	private static ViewGroup getParent(android.support.v4.app.Fragment fragment) {
		return fragment.getView() != null ? (ViewGroup) fragment.getView().getParent() : null;
	}

	@TargetApi(11)
	private static ViewGroup getParent(android.app.Fragment fragment) {
		return fragment.getView() != null ? (ViewGroup) fragment.getView().getParent() : null;
	}

	private static int getIndexInParent(ViewGroup parent, View contentView) {
		return parent.indexOfChild(contentView);
	}

	/**
	 * Puts parents[0] in targetView's place at the same index, nests each later container inside
	 * the one before it, and optionally adds targetView to the innermost. Example: a parent with
	 * children [A, T, B] and one container C ends as [A, C, B] with T inside C.
	 */
	private static void attachContainer(View targetView, boolean retainTargetView, ViewGroup... parents) {
		if (targetView.getParent() == null) {
			throw new IllegalArgumentException("target view must be have a parent");
		}
		if (parents.length == 0) {
			throw new IllegalArgumentException("at least have one container");
		}
		ViewGroup oldParent = (ViewGroup) targetView.getParent();
		int index = oldParent.indexOfChild(targetView);

		// Swaps the params before the re-add, so the container is added with T's params, which fit
		// the old parent's layout type.
		swapLayoutParams(parents[0], targetView);
		oldParent.removeView(targetView);
		oldParent.addView(parents[0], index);

		for (int i = 1; i < parents.length; i++) {
			// targetView's params here are the first container's old ones, resized to T's width
			// and height by swapLayoutParams.
			parents[i].setLayoutParams(targetView.getLayoutParams());
			parents[i - 1].addView(parents[i]);
		}
		if (retainTargetView) {
			parents[parents.length - 1].addView(targetView);
		}
	}

	private static void attachContainer(View targetView, ViewGroup parent) {
		swapLayoutParams(parent, targetView);
		parent.addView(targetView);
	}

	/**
	 * The container takes targetView's params object, with its margins and rules, and the target
	 * takes the container's params resized to its own width and height. newParent must already
	 * have layout params, or this throws NullPointerException.
	 */
	private static void swapLayoutParams(ViewGroup newParent, View targetView) {
		ViewGroup.LayoutParams parentNewParams = newParent.getLayoutParams();
		ViewGroup.LayoutParams targetNewParams = targetView.getLayoutParams();
		parentNewParams.width = targetNewParams.width;
		parentNewParams.height = targetNewParams.height;
		newParent.setLayoutParams(targetNewParams);
		targetView.setLayoutParams(parentNewParams);
	}

	/**
	 * Gathers optional custom state views, texts and flags; build creates whatever is still
	 * missing.
	 */
	public static class Builder {
		Context mContext;
		ViewGroup mContainer;
		RetryListener mRetryListener;
		ContentView mContentView;
		StateView mLoadingView;
		StateView mLoadFailView;
		StateView mEmptyView;
		int mShowMode = SHOW_MODE_CENTER;
		boolean showShimmer = false;
		int shimmerStyle = -1;

		/**
		 * Set by empty(Drawable, String, String). The texts reach only the default empty layout,
		 * not a view given through empty(StateView) or empty(int).
		 */
		boolean isSelfDefineEmpty = false;
		Drawable emptyDrawable = null;
		String emptyTips1 = "";
		String emptyTips2 = "";

		boolean isSelfDefineFail = false;
		Drawable failDrawable = null;
		String failTips1 = "";
		String failTips2 = "";
		String failBtnText = "";

		/**
		 * Takes the container's current children as content before build adds any state views, so
		 * for with() the content is just the wrapped view.
		 */
		Builder(ViewGroup viewGroup) {
			mContext = viewGroup.getContext();
			mContainer = viewGroup;
			mContentView = new ContentView();
			// Registers the container's children with the content view one at a time. The children
			// stay in the container, so each one is read at its own index.
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				mContentView.addView(mContainer.getChildAt(i));
			}
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public Builder loading(StateView baseStateView) {
			mLoadingView = baseStateView;
			return this;
		}

		public Builder loading(int id) {
			mLoadingView = new LoadingView(mContext, id);
			return this;
		}

		/**
		 * If a retry listener is also set, build casts this view to LoadFailView, so other
		 * StateView types throw ClassCastException.
		 */
		public Builder loadFail(StateView baseStateView) {
			mLoadFailView = baseStateView;
			return this;
		}

		public Builder loadFail(int id) {
			mLoadFailView = new LoadFailView(mContext, id);
			return this;
		}

		/**
		 * Applied only when build inflates the default load-fail layout; a null drawable keeps the
		 * layout's own image.
		 */
		public Builder loadFail(Drawable drawable, String tips1, String tips2, String btnText) {
			failDrawable = drawable;
			failTips1 = tips1;
			failTips2 = tips2;
			failBtnText = btnText;
			isSelfDefineFail = true;
			return this;
		}

		public Builder empty(StateView baseStateView) {
			mEmptyView = baseStateView;
			return this;
		}

		public Builder empty(int id) {
			mEmptyView = new EmptyView(mContext, id);
			return this;
		}

		public Builder empty(Drawable drawable, String tips1, String tips2) {
			emptyDrawable = drawable;
			emptyTips1 = tips1;
			emptyTips2 = tips2;
			isSelfDefineEmpty = true;
			return this;
		}

		public Builder retry(RetryListener retryListener) {
			mRetryListener = retryListener;
			return this;
		}

		/**
		 * Only SHOW_MODE_NORMAL is checked, so any other value gives the centred layout.
		 */
		public Builder showModel(int showMode) {
			mShowMode = showMode;
			return this;
		}

		public Builder showShimmer(boolean shouldShowShimmer) {
			showShimmer = shouldShowShimmer;
			return this;
		}

		/**
		 * Read when loading starts, and used only if showShimmer is true and the container is a
		 * ShimmerLayout.
		 */
		public Builder shimmerStyle(int style) {
			shimmerStyle = style;
			return this;
		}

		public StateViewManager build() {
			StateViewManager stateViewManager = null;
			if (mContainer != null) {
				if (mContext == null) {
					throw new IllegalArgumentException("Content must not be null");
				} else {
					if (mLoadingView == null) {
						mLoadingView = new LoadingView(mContext, R.layout.esv_loading);

						TouchLinearLayout touchLinearLayout = (TouchLinearLayout) mLoadingView.getView().findViewById(R.id.layout_loading);
						// Applies only to the default layout built here; custom loading views are
						// left as they are.
						if (mShowMode == SHOW_MODE_NORMAL) {
							touchLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
							touchLinearLayout.setPadding(0, DisplayUtil.dip2px(mContext, 66), 0, 0);
						}
					}
					if (mLoadFailView == null) {
						mLoadFailView = new LoadFailView(mContext, R.layout.esv_load_fail);
						TouchLinearLayout touchLinearLayout = (TouchLinearLayout) mLoadFailView.getView().findViewById(R.id.layout_fail);
						if (mShowMode == SHOW_MODE_NORMAL) {
							touchLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
							touchLinearLayout.setPadding(0, DisplayUtil.dip2px(mContext, 66), 0, 0);
						}
						// These lookups are not null-checked, so the default layout must contain
						// all four ids.
						if (isSelfDefineFail) {
							if (failDrawable != null) {
								((ImageView) mLoadFailView.getView().findViewById(R.id.iv_esv_fail)).setImageDrawable(failDrawable);
							}
							((TextView) mLoadFailView.getView().findViewById(R.id.tv_esv_fail_tips1)).setText(
									failTips1);
							((TextView) mLoadFailView.getView().findViewById(R.id.tv_esv_fail_tips2)).setText(
									failTips2);
							((Button) mLoadFailView.getView().findViewById(R.id.btn_load_fail_retry)).setText(
									failBtnText);
						}
					}
					if (mEmptyView == null) {
						mEmptyView = new EmptyView(mContext, R.layout.esv_empty);
						TouchLinearLayout touchLinearLayout = (TouchLinearLayout) mEmptyView.getView().findViewById(R.id.layout_empty);
						if (mShowMode == SHOW_MODE_NORMAL) {
							touchLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
							touchLinearLayout.setPadding(0, DisplayUtil.dip2px(mContext, 66), 0, 0);
						}
						if (isSelfDefineEmpty) {
							if (emptyDrawable != null) {
								((ImageView) mEmptyView.getView().findViewById(R.id.iv_esv_empty)).setImageDrawable(emptyDrawable);
							}
							((TextView) mEmptyView.getView().findViewById(R.id.tv_esv_empty_tips1)).setText(
									emptyTips1);
							((TextView) mEmptyView.getView().findViewById(R.id.tv_esv_empty_tips2)).setText(
									emptyTips2);
						}
					}
					// Each state view fills the container. They are added in this order, so
					// loading comes last among the children, after empty and load-fail, and all
					// three come after the content.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					mContainer.addView(mLoadFailView.getView(), params);
					mContainer.addView(mEmptyView.getView(), params);
					mContainer.addView(mLoadingView.getView(), params);
					// The listener is set after the view is created, so it takes the retry button
					// of whichever load-fail view is in use.
					if (mRetryListener != null) {
						((LoadFailView)mLoadFailView).setListener(mRetryListener);
					}
					// The constructor calls showContent, so the newly added state views start
					// hidden.
					stateViewManager = new StateViewManager(mContainer, mContentView, mLoadingView, mLoadFailView,
							mEmptyView, showShimmer, shimmerStyle);
				}
			}

			return stateViewManager;
		}
	}
}
