/*
 * Supplies the rows of a sub-task RecyclerView to a header/footer adapter, which calls
 * getItemCount, then getViewHolder to inflate a row and populateViewHolder to fill it. Row data
 * comes from the list given to setData, and every bind reads the shared subTaskStatus field to
 * choose one of two rendering paths. A value of -1 shows a lock or status icon with only the name.
 * Any other value shows the end time, period label and status icon. Clicks post EventBus events or
 * pass the item's link to the IonSubTaskItemClick callback. Neither setter redraws anything, so
 * changes show only when rows are next bound.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.elearning.studytasks.module.UserSubTaskVo;
import nd.sdp.elearning.studytasks.utils.TimeFormat;
import nd.sdp.elearning.studytasks.widget.custom.RecyclerViewHeaderFooterAdapter;

public class SubTaskListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {

	private FragmentActivity mActivity;
	protected List<UserSubTaskVo> mSubTaskList;
	/**
	 * Stays 0 until setSubTaskStatus is called. It is read at bind time and at click time, so a
	 * later change also affects rows already on screen when they are clicked.
	 */
	private int subTaskStatus;
	private IonSubTaskItemClick ionSubTaskItemClick;
	/**
	 * These values are matched against UserSubTaskVo.getStatus() in disposeSubTaskStatus.
	 */
	public static final int TASK_STATUS_UNDERWAY = 1;
	public static final int TASK_STATUS_NOT_PASSED = 2;
	public static final int TASK_STATUS_UN_START = 0;
	public static final int TASK_STATUS_PASSED = 3;

	public interface IonSubTaskItemClick {
		public void onSubTaskItemClick(String url);
	}

	public void setIonSubTaskItemClick(IonSubTaskItemClick ionSubTaskItemClick) {
		this.ionSubTaskItemClick = ionSubTaskItemClick;
	}

	public void setSubTaskStatus(int subTaskStatus) {
		this.subTaskStatus = subTaskStatus;
	}

	public SubTaskListIntermediary(FragmentActivity activity) {
		super();
		this.mActivity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Keeps the given list itself, so later changes to that list show up on the next bind. A null
	 * list gives an item count of 0.
	 */
	public void setData(List<UserSubTaskVo> orderList) {
		this.mSubTaskList = orderList;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_task_sub_task_list_item, parent, false);
		return new SubTaskItemViewHolder(v);
	}

	@Override
	public void populateViewHolder(RecyclerView.ViewHolder holder, final int position) {

		bindTaskData(holder, position);
	}

	/**
	 * The cast relies on the holder having been built by getViewHolder. A null item skips every
	 * step, so a recycled row keeps the views of whatever item it showed before.
	 */
	private void bindTaskData(RecyclerView.ViewHolder holder, int position) {
		SubTaskItemViewHolder subTaskItemViewHolder = (SubTaskItemViewHolder) holder;
		final UserSubTaskVo userSubTaskVo = mSubTaskList.get(position);
		if (userSubTaskVo != null) {
			setListener(subTaskItemViewHolder, userSubTaskVo);
			disposeSubTaskLogo(subTaskItemViewHolder, userSubTaskVo);
			disposeSubTaskTypeTag(subTaskItemViewHolder, userSubTaskVo);
			// With -1, a locked item shows the lock icon and its name, with the time and period
			// lines hidden. Any other value ignores the lock flag for the icon.
			if (subTaskStatus == -1) {
				disposeSubTaskLockedStatus(subTaskItemViewHolder, userSubTaskVo);
				disposeSubTaskName(subTaskItemViewHolder, userSubTaskVo);
			} else {
				disposeSubTaskInfoWithoutStatus(subTaskItemViewHolder, userSubTaskVo);
				disposeSubTaskStatus(subTaskItemViewHolder, userSubTaskVo);
			}
		}
	}

	private void disposeSubTaskName(SubTaskItemViewHolder subTaskItemViewHolder, UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		subTaskItemViewHolder.mTvTaskName.setText(userSubTaskVo.getName());
		subTaskItemViewHolder.mTvTimeRequire.setVisibility(View.GONE);
		subTaskItemViewHolder.mTvSubTaskPeriod.setVisibility(View.GONE);
	}

	/**
	 * A locked item gets the lock drawable. An unlocked item falls through to the normal status
	 * icon.
	 */
	private void disposeSubTaskLockedStatus(SubTaskItemViewHolder subTaskItemViewHolder, UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		if (userSubTaskVo.isLock()) {
			subTaskItemViewHolder.mIvStatus.setImageResource(R.drawable.el_task_sub_task_status_lock);
		} else {
			disposeSubTaskStatus(subTaskItemViewHolder, userSubTaskVo);
		}
	}

	/**
	 * The listener is replaced on every bind, so a recycled row never keeps the previous item's
	 * link. The checks run in a fixed order: subTaskStatus 1 wins over the lock flag. For example,
	 * a locked item under status 1 posts the ended event, not the locked one. An empty link or an
	 * unset callback makes the click do nothing.
	 */
	private void setListener(SubTaskItemViewHolder subTaskItemViewHolder, final UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		subTaskItemViewHolder.mRlRoot.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (subTaskStatus == 1) {
					EventBus.postEvent("ELE_TASK_EVENT_SUB_TASK_ENDED");
				} else if (userSubTaskVo.isLock()) {
					EventBus.postEvent("ELE_TASK_EVENT_SUB_TASK_LOCKED");
				} else {
					if (!TextUtils.isEmpty(userSubTaskVo.getLink()) && ionSubTaskItemClick != null) {
						ionSubTaskItemClick.onSubTaskItemClick(userSubTaskVo.getLink());
					}
				}
			}
		});
	}

	private void disposeSubTaskStatus(SubTaskItemViewHolder subTaskItemViewHolder, final UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		// Statuses 0 and 1 share the same drawable. Any value outside 0–3 leaves the icon as the
		// recycled row had it.
		switch (userSubTaskVo.getStatus()) {
			case TASK_STATUS_UN_START:
				setStatusWaitComplete(subTaskItemViewHolder);
				break;
			case TASK_STATUS_UNDERWAY:
				setStatusWaitComplete(subTaskItemViewHolder);
				break;
			case TASK_STATUS_PASSED:
				setStatusPassed(subTaskItemViewHolder);
				break;
			case TASK_STATUS_NOT_PASSED:
				setStatusNotPassed(subTaskItemViewHolder);
				break;
			default:
				break;
		}
	}

	private void setStatusWaitComplete(SubTaskItemViewHolder subTaskItemViewHolder) {
		if (subTaskItemViewHolder == null) {
			return;
		}
		subTaskItemViewHolder.mIvStatus.setImageResource(R.drawable.el_task_sub_task_status_not_start);
	}

	private void setStatusPassed(SubTaskItemViewHolder subTaskItemViewHolder) {
		if (subTaskItemViewHolder == null) {
			return;
		}
		subTaskItemViewHolder.mIvStatus.setImageResource(R.drawable.el_task_sub_task_status_passed);
	}

	private void setStatusNotPassed(SubTaskItemViewHolder subTaskItemViewHolder) {
		if (subTaskItemViewHolder == null) {
			return;
		}
		subTaskItemViewHolder.mIvStatus.setImageResource(R.drawable.el_task_sub_task_status_underway);
	}

	private void disposeSubTaskInfoWithoutStatus(SubTaskItemViewHolder subTaskItemViewHolder, UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		// Appending "" turns a null name into the text "null" and never passes null to setText.
		subTaskItemViewHolder.mTvTaskName.setText(userSubTaskVo.getName() + "");
		//显示结课时间
		if (TextUtils.isEmpty(userSubTaskVo.getEndTime())) {
			subTaskItemViewHolder.mTvTimeRequire.setVisibility(View.GONE);
		} else {
			subTaskItemViewHolder.mTvTimeRequire.setVisibility(View.VISIBLE);
			// The end time is reformatted by TimeFormat.formatToYmdhm and inserted into the string
			// resource's format template.
			subTaskItemViewHolder.mTvTimeRequire.setText(String.format(mActivity.getResources().getString(R.string.el_task_time_end_time), TimeFormat.formatToYmdhm(userSubTaskVo.getEndTime())));
		}

		// Only period 1 hides the label. Every other value, including unknown ones, shows it.
		if (userSubTaskVo.getPeriod() == 1) {
			subTaskItemViewHolder.mTvSubTaskPeriod.setVisibility(View.GONE);
		} else {
			subTaskItemViewHolder.mTvSubTaskPeriod.setVisibility(View.VISIBLE);
		}

		// Only periods 2–5 set text. A shown label for any other value (for example 0 or 6) keeps
		// the text from the row's earlier binding.
		if (userSubTaskVo.getPeriod() == 2) {
			subTaskItemViewHolder.mTvSubTaskPeriod.setText(mActivity.getResources().getString(R.string.el_task_per_day));
		} else if (userSubTaskVo.getPeriod() == 3) {
			subTaskItemViewHolder.mTvSubTaskPeriod.setText(mActivity.getResources().getString(R.string.el_task_per_week_day));
		} else if (userSubTaskVo.getPeriod() == 4) {
			subTaskItemViewHolder.mTvSubTaskPeriod.setText(mActivity.getResources().getString(R.string.el_task_per_week));
		} else if (userSubTaskVo.getPeriod() == 5) {
			subTaskItemViewHolder.mTvSubTaskPeriod.setText(mActivity.getResources().getString(R.string.el_task_per_moth));
		}

	}

	private void disposeSubTaskTypeTag(SubTaskItemViewHolder subTaskItemViewHolder, UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		subTaskItemViewHolder.mTvSubTaskTag.setText(userSubTaskVo.getTag());
	}

	private void disposeSubTaskLogo(SubTaskItemViewHolder subTaskItemViewHolder, UserSubTaskVo userSubTaskVo) {
		if (subTaskItemViewHolder == null || userSubTaskVo == null) {
			return;
		}
		// While the cover URL, wrapped by FixedEbpUrl, loads, Glide shows a placeholder picked
		// from the sub-task type.
		Glide.with(mActivity).load(FixedEbpUrl.from(userSubTaskVo.getCover()))
				.placeholder(getDefaultCoverByType(userSubTaskVo)).into(subTaskItemViewHolder.mIvLogo);
	}

	/**
	 * Maps the type string to a placeholder drawable. Comparing from the literal side means a null
	 * type, or any unlisted type, falls through to el_task_default.
	 */
	private int getDefaultCoverByType(UserSubTaskVo userSubTaskVo) {
		int resId = R.drawable.el_task_default;
		if (userSubTaskVo != null) {
			if ("qti".equals(userSubTaskVo.getType())) {
				resId = R.drawable.el_task_sub_task_type_qti;
			} else if ("periodic_exam".equals(userSubTaskVo.getType())) {
				resId = R.drawable.el_task_sub_task_type_question_bank;
			} else if ("examinationpapers".equals(userSubTaskVo.getType())) {
				resId = R.drawable.el_task_sub_task_type_paper;
			} else if ("custom".equals(userSubTaskVo.getType())) {
				resId = R.drawable.el_task_sub_task_type_custom;
			}
		}
		return resId;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one layout, so a single view type is reported.
		return 0;
	}

	@Override
	public int getItemCount() {
		return mSubTaskList == null ? 0 : mSubTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}


	/**
	 * Looks up the row's child views once per inflated layout so each bind can reuse them. mRlRoot
	 * is the view that receives clicks.
	 */
	public static class SubTaskItemViewHolder extends RecyclerView.ViewHolder {

		ImageView mIvLogo;
		TextView mTvTaskName;
		TextView mTvSubTaskTag;
		ImageView mIvStatus;
		TextView mTvTimeRequire;
		RelativeLayout mRlRoot;
		TextView mTvSubTaskPeriod;

		public SubTaskItemViewHolder(View v) {
			super(v);

			mIvStatus = (ImageView) v.findViewById(R.id.iv_status_icon);
			mIvLogo = (ImageView) v.findViewById(R.id.iv_task_logo);
			mTvSubTaskTag = (TextView) v.findViewById(R.id.tv_sub_task_tag);
			mTvTaskName = (TextView) v.findViewById(R.id.tv_task_name);
			mTvTimeRequire = (TextView) v.findViewById(R.id.tv_time_require);
			mRlRoot = (RelativeLayout) v.findViewById(R.id.ll_root);
			mTvSubTaskPeriod = (TextView) v.findViewById(R.id.tv_sub_task_period);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
