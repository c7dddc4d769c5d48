/*
 * Runs vote queries and submissions as AsyncTasks on a shared executor, and hands each result,
 * with any DaoException caught in the background, to a callback on the main thread. fetchVoteInfo
 * and submitVote build the tasks, and the two static helpers convert between the List and varargs
 * forms the DAOs and tasks use. A failure gives the callback a null result and the error.
 */
package com.nd.android.weiboui;

import android.os.AsyncTask;

import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoteTasks {
	/**
	 * A cached pool lets queries and submissions run in parallel, making threads as needed, not
	 * queueing on AsyncTask's serial default.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Queries result infos for the given vote ids; delivers the whole list to the list callback if
	 * set, and the first entry to the single callback.
	 */
	static class VoteQueryTask extends
			AsyncTask<String, Void, List<VoteResInfo>> {
		/**
		 * Set on the worker thread and read in onPostExecute; stays null when the query succeeds.
		 */
		private DaoException lastError;
		private VoteInfoListCallback listCallback;
		private VoteInfoCallback singleCallback;

		public VoteQueryTask(VoteInfoCallback onResult) {
			singleCallback = onResult;
		}

		@Override
		protected List<VoteResInfo> doInBackground(String... params) {
			return queryVoteInfos(params);
		}

		@Override
		protected void onPostExecute(List<VoteResInfo> result) {
			deliverResults(result);
		}

		protected List<VoteResInfo> queryVoteInfos(String... params) {
			List<VoteResInfo> result = null;
			// With no ids, no query is made and the callbacks get null for both the result and the
			// error.
			if (params != null && params.length > 0) {
				try {
					result = VoteManager.getInstance().queryVoteResInfos(
							toStringList(params));
				} catch (DaoException e) {
					lastError = e;
					e.printStackTrace();
				}
			}
			return result;
		}

		protected void deliverResults(List<VoteResInfo> result) {
			super.onPostExecute(result);
			if (listCallback != null) {
				listCallback.onResult(result, lastError);
			}
			if (singleCallback != null) {
				VoteResInfo vri = null;
				// A null or empty result gives the single callback a null info.
				if (result != null && result.size() > 0) {
					vri = result.get(0);
				}
				singleCallback.onResult(vri, lastError);
			}
		}
	}

	static class VoteSubmitTask extends
			AsyncTask<String, Void, List<VoteResult>> {
		private String voteId;
		private VoteSubmitCallback callback;
		private DaoException lastError;

		public VoteSubmitTask(String voteId, VoteSubmitCallback result) {
			this.voteId = voteId;
			callback = result;
		}

		@Override
		protected List<VoteResult> doInBackground(String... params) {
			return doVote2(params);
		}

		@Override
		protected void onPostExecute(List<VoteResult> result) {
			deliverResult(result);
		}

		/**
		 * Sends the chosen options for the vote id given at construction; params reach the DAO as
		 * a list, or null when none were passed.
		 */
		protected List<VoteResult> doVote2(String... params) {
			List<VoteResult> result = null;
			try {
				result = new VoteCommonDao().doVote(voteId,
						toStringList(params), WeiboConfig.getOrgId(),
						WeiboConfig.getVOrgId());
			} catch (DaoException e) {
				lastError = e;
				e.printStackTrace();
			}
			return result;
		}

		protected void deliverResult(List<VoteResult> result) {
			super.onPostExecute(result);
			if (callback != null) {
				callback.onResult(result, lastError);
			}
		}
	}

	public static interface VoteInfoCallback {
		public void onResult(VoteResInfo info, DaoException error);
	}

	public static interface VoteSubmitCallback {
		public void onResult(List<VoteResult> result, DaoException error);
	}

	public static interface VoteInfoListCallback {
		public void onResult(List<VoteResInfo> result, DaoException error);
	}

	public static void fetchVoteInfo(String voteId, VoteInfoCallback result) {
		VoteQueryTask task = new VoteQueryTask(result);
		task.executeOnExecutor(executor, voteId);
	}

	public static void submitVote(String voteId, List<String> doVotes,
			VoteSubmitCallback result) {
		VoteSubmitTask task = new VoteSubmitTask(voteId, result);
		// A null doVotes list becomes a null varargs array, which the task turns back into a null
		// list.
		task.executeOnExecutor(executor, toStringArray(doVotes));
	}

	/**
	 * Keeps null as null and copies the elements in order, nulls included.
	 */
	public static String[] toStringArray(List<String> list) {
		String[] result;
		if (list == null) {
			result = null;
		} else {
			result = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				result[i] = list.get(i);
			}
		}
		return result;
	}

	public static List<String> toStringList(String[] array) {
		List<String> list;
		if (array == null) {
			list = null;
		} else {
			list = new ArrayList<String>(array.length);
			for (String s : array) {
				list.add(s);
			}
		}
		return list;
	}
}
