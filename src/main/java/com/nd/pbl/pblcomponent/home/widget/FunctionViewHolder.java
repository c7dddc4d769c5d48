/*
 * Shows a badge on a function item view, either a plain dot or a count, and keeps the item's
 * accessibility description in step with it. FuncHolder groups one item's views with a
 * BudgeLoader, and FunctionViewHolder keeps a grid of them. BudgeLoaderImpl loads only while its
 * view is attached. It reads the badge id from the view's FunctionInfo.Function tag and registers
 * with the shared TabBudgeController. It then queries the badge through BaseCmd and passes the
 * result to doSuccess, which toggles the badge views and rebuilds the content description.
 * Detaching unregisters the listener, and each badge-change callback repeats the whole load.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.badge.BudgeChangeListener;
import com.nd.pbl.pblcomponent.base.badge.BudgeInfo;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 功能viewholder
 */
public class FunctionViewHolder {
	/**
	 * The grid defaults to 2 rows by 4 columns; funcHolders stays null until a caller assigns it.
	 */
	public FuncHolder[][] funcHolders;
	public int rowNum = 2;
	public int colNum = 4;
	public FunctionViewHolder(){}

	public interface BudgeLoader {
		void loadBudge();
	}

	/**
	 * Views of one grid cell; budgeLoader lets the owner trigger a badge refresh for that cell.
	 */
	public static class FuncHolder {
		public ImageView imageLarge;
		public ImageView imageSmall;
		public TextView text;
		public BudgeLoader budgeLoader;
        public FuncHolder()
        {
        }
	}

	/**
	 * Bound to one item view for its lifetime, and registered with the controller only while
	 * attached and tagged with a non-blank badge id.
	 */
	public static class BudgeLoaderImpl implements View.OnAttachStateChangeListener, BudgeLoader, BudgeChangeListener {

		private View view;
        private TextView budgeText;
        private View budge;
        private TabBudgeController controller;
		/**
		 * Each query callback passes through this factory's weakWrap before BaseCmd gets it.
		 */
		private StarCallBackWeakFactory factory = new StarCallBackWeakFactory();
		/**
		 * Gates loadBudge, so no registration or query happens while the view is off window.
		 */
		private boolean isAttached;

		/**
		 * The view must contain both badge ids, because budgeText is dereferenced at once. The
		 * direct onViewAttachedToWindow call marks the loader attached and starts a load even if
		 * the view is not yet on a window.
		 */
		public BudgeLoaderImpl(View view) {
            this.view = view;
            this.budge = view.findViewById(R.id.starapp_life_budge);
			this.budgeText = (TextView) view.findViewById(R.id.starapp_life_budgeText);
            // The count is announced through the item's content description instead, so the text
            // view itself is skipped by accessibility.
            budgeText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			controller = TabBudgeController.instance();
            this.view.addOnAttachStateChangeListener(this);
            onViewAttachedToWindow(this.view);
		}

        /**
         * The dot and the count text are mutually exclusive; each show method hides the other
         * view.
         */
        public void showBudge(){
            if(budge != null){
                budge.setVisibility(View.VISIBLE);
            }
            if(budgeText != null){
                budgeText.setVisibility(View.GONE);
            }
        }

        public void showBudgeText(){
            if(budge != null){
                budge.setVisibility(View.GONE);
            }
            if(budgeText != null){
                budgeText.setVisibility(View.VISIBLE);
            }
        }

        public void hideBudge(){
            if(budge != null){
                budge.setVisibility(View.GONE);
            }
            if(budgeText != null){
                budgeText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            isAttached = true;
            loadBudge();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Unregistering stops the controller from calling onBudgeChange for a view that is no
            // longer on screen.
            isAttached = false;
            if(controller != null){
                controller.unregisterBudgeChangeListener(this);
            }
        }

        @Override
        public void onBudgeChange(final String badge_id) {
            loadBudge();
        }

        @Override
        public void loadBudge() {
            if(!isAttached || controller == null){
                return;
            }
            // The tag must be null or a FunctionInfo.Function, or the cast throws.
            final String badge_id = view.getTag() == null ? null : ((FunctionInfo.Function)view.getTag()).getmBadgeId();
            // A missing or whitespace-only id means the item has no badge. Any earlier
            // registration is dropped and both badge views are hidden.
            if (badge_id == null || badge_id.trim().length() <= 0) {
                controller.unregisterBudgeChangeListener(this);
                hideBudge();
                return;
            }
            // Registering before the query means a change that arrives while the query runs still
            // triggers a reload.
            controller.registerBudgeChangeListener(this, badge_id);
            BaseCmd.doCommand(new BaseRequest<BudgeInfo>() {
                @Override
                public BudgeInfo execute() throws Exception {
                    return controller.queryForId(badge_id);
                }
            }, factory.weakWrap(new StarCallBack<BudgeInfo>() {
                @Override
                public void onSuccess(BudgeInfo budgeInfo) {
                    doSuccess(budgeInfo);
                }

                @Override
                public void onFail(Exception e) {
                    // On failure the badge is hidden, but the content description is left as it
                    // was.
                    super.onFail(e);
                    hideBudge();
                }
            }));
        }

        /**
         * Returns an empty string when there is no context or neither badge view is visible.
         * Visible text of "···" maps to the generic dot tip; any other text, e.g. "5", is
         * formatted into the numbered tip. A visible dot alone gives the generic tip.
         */
        private String getBudgeDescriptionString(Context context){
            String result = "";
            if(context == null){
                return result;
            }

            if(budgeText != null && budgeText.getVisibility() == View.VISIBLE){
                String tmpString = budgeText.getText().toString().trim();
                if(tmpString.equals("···")){
                    result = context.getResources().getString(R.string.starapp_life_accessibility_reddot_tip);
                }else{
                    result = context.getResources().getString(R.string.starapp_life_accessibility_num_reddot_tip, tmpString);
                }

            }else if(budge != null && budge.getVisibility() == View.VISIBLE){
                result = context.getResources().getString(R.string.starapp_life_accessibility_reddot_tip);
            }

            return result;
        }

        /**
         * Only acts when the label is visible, and joins label, button word and badge description
         * with spaces. For example, label "Tasks" with a 5-count badge gives "Tasks <button> <tip
         * for 5>"; an empty description leaves a trailing space.
         */
        private void setFunctionDescription(Context context, FunctionItemView itemView, String budgeDescription){
            FuncHolder funcHolder = itemView.getFuncHolder();

            if(funcHolder.text != null && funcHolder.text.getVisibility() == View.VISIBLE) {
                String tmpString = funcHolder.text.getText().toString().trim();
                String button = context.getResources().getString(R.string.starapp_life_accessibility_button);
                tmpString = tmpString + " " + button + " " + budgeDescription;
                itemView.setContentDescription(tmpString);
            }
        }

        /**
         * A null result hides both views. Type 0 shows the dot. Any other type shows the count
         * when it is positive: 7 shows "7", 150 shows "···", and 0 or less hides the badge.
         */
        private void doSuccess(BudgeInfo budgeInfo) {
			if (budgeInfo != null) {
				// badge type 0 shows a plain dot
				if (budgeInfo.getBadge_type() == 0) {
					showBudge();
				} else {
					if (budgeInfo.getBadge_message() > 0) {
                        showBudgeText();
						if (budgeInfo.getBadge_message() > 99) {
							budgeText.setText("···");
						} else {
							budgeText.setText(String.valueOf(budgeInfo.getBadge_message()));
						}
					} else {
                        hideBudge();
					}
				}
			} else {
                hideBudge();
			}

            // The application context is used for resource strings, so no activity reference is
            // needed.
            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            // The bound view must be a FunctionItemView for the description update to work.
            FunctionItemView itemView = (FunctionItemView)view;

            if(itemView != null){
                setFunctionDescription(context, itemView, getBudgeDescriptionString(context));
            }
		}
	}

}
