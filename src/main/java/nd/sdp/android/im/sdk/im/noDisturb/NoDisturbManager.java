/*
 * Keeps each conversation's do-not-disturb flag in step across the server, local conversation
 * extras and registered observers. The flag reaches saveOrDelete in two ways: sync pulls server
 * changes page by page on the io scheduler, and setNoDisturb pushes one change to the server.
 * saveOrDelete then stores the flag, either on the in-memory conversation or straight into stored
 * extension records. It then posts a message to a main-looper handler, which tells each observer.
 * isNoDisturb reads the same stores back, and resetNoDisturb combines the read with a server
 * write.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationExtDBOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.IMSDKConversationUtils;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_NoDisturb;
import nd.sdp.android.im.core.noDisturb.NoDisturbCom;
import nd.sdp.android.im.core.noDisturb.NoDisturbDetail;
import nd.sdp.android.im.core.noDisturb.NoDisturbSimple;
import nd.sdp.android.im.core.noDisturb.NoDisturbSimpleList;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 本地免打扰状态
 * 
 */
public enum NoDisturbManager {

	/**
	 * 单例实例
	 */
	INSTANCE;

	/**
	 * Guarded by its own lock; observers are added and removed by callers and a copy is read on the
	 * main thread in the handler.
	 */
	private ArrayList<INoDisturbObserver> observers = new ArrayList<INoDisturbObserver>();
	/**
	 * The handler is bound to the main looper, so observer callbacks run on the main thread
	 * whichever thread saved the change.
	 */
	private NoDisturbHandler handler = new NoDisturbHandler(Looper.getMainLooper());

	NoDisturbManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 增加会话免打扰设置监听者
	 * 
	 * @param observer
	 * 			INoDisturbObserver
	 */
	public void addNoDisturbObserver(INoDisturbObserver observer) {

		// Null observers are ignored, and an observer already in the list is not added a second
		// time.
		synchronized (observers) {
			if (observer != null && !observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	/**
	 * 移除会话免打扰设置监听者
	 * 
	 * @param observer
	 * 			INoDisturbObserver
	 */
	public void removeNoDisturbObserver(INoDisturbObserver observer) {

		if (observer != null) {
			synchronized (observers) {
				observers.remove(observer);
			}
		}
	}

	/**
	 * 从服务器同步免打扰设置
	 */
	public void sync() {

		// The work runs on the io scheduler. It starts at offset 0 from the last saved sync time,
		// so only changes since the previous sync are requested.
		RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Object> subscriber) {

				long time = IMSharedPreferenceUtils.getLong("KEY_NO_DISTURB_SYN_TIME");
				syncIncrement(0, time);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()));
	}

	/**
	 * Fetches pages of at most 200 entries and recurses while a page comes back full, returning
	 * the final offset. For example, 450 changes come in pages of 200, 200 and 50, giving offsets
	 * 0, 200 and 400, and the method returns 450. Every page is requested with the same starting
	 * time, and only the offset advances.
	 */
	private int syncIncrement(int start, long time) {

		int limit = 200;
		NoDisturbSimpleList result = NoDisturbCom.getIncrement(time, start, limit);
		// A null or empty page ends the paging and returns the offset unchanged. This is also what
		// happens when the previous page held exactly 200 entries and nothing is left.
		if (result == null || result.entities == null || result.entities.isEmpty()) {
			Log.d("chatLog", "getIncrement no result:" + time + ",start=" + start);
			return start;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("getIncrement:time=" + time + ",start=" + start + ",result:" + result.entities.size());
		for (NoDisturbSimple simple : result.entities) {
			sb.append("\n" + simple.convid + ",time=" + result.updateTime);
			saveOrDelete(simple, result.updateTime, null);
		}
		Log.d("chatLog", sb.toString());
		// The saved time is overwritten after each page, so an interrupted sync resumes from the
		// last page it processed.
		IMSharedPreferenceUtils.saveLong("KEY_NO_DISTURB_SYN_TIME", result.updateTime);
		start += result.entities.size();
		// Only a full page triggers another request, because a shorter page is taken to be the
		// last one.
		if (result.entities.size() == limit) {
			start = syncIncrement(start, time);
		}
		return start;
	}

	/**
	 * 保存或删除会话免打扰数据
	 * 
	 * @param simple 会话免打扰设置简要信息
	 * @param time 更新时间
	 * @param uri 会话免打扰标识
	 */
	public void saveOrDelete(NoDisturbSimple simple, long time, String uri) {

		// Entries with no conversation id are dropped without storing or notifying anything.
		if (simple == null || TextUtils.isEmpty(simple.convid)) {
			return;
		}
		// Only the value 1 means do-not-disturb is on, and any other value is stored as off.
		boolean isNoDisturb = simple.no_disturb == 1;
		saveExtraInfo(simple.convid, isNoDisturb, time, uri);
		if (!observers.isEmpty()) {
			// The message's what field carries the raw no_disturb value and obj carries the
			// conversation id. The handler turns what == 1 into the boolean it passes to
			// observers.
			Message msg = handler.obtainMessage(simple.no_disturb);
			msg.obj = simple.convid;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 设置会话免打扰
	 * 
	 * @param conversationId 会话ID
	 * @param noDisturb 是否免打扰
	 * 
	 * @return 设置免打扰是否成功。true 成功；false 失败。
	 */
	public boolean setNoDisturb(String conversationId, boolean noDisturb) {

		if (!TextUtils.isEmpty(conversationId)) {
			// Makes a server call. If it returns null, nothing is stored, no refresh happens and
			// the method returns false.
			NoDisturbDetail detail = NoDisturbCom.setNoDisturb(conversationId, noDisturb);
			if (detail != null) {
				saveOrDelete(detail.getSimple(), detail.getModifyTime(), detail.getUri());
				// 触发通知会话刷新
				Instance.get(ConversationManager.class).triggerChangeList();
				return true;
			}
		}

		return false;
	}

	private void saveExtraInfo(String convid, boolean noDisturb, long time, String uri) {

		// A conversation held in memory has its own extension object updated and saved. Otherwise
		// a new extension record is built and written directly for that conversation id.
		ConversationImpl conv = IMSDKConversationUtils.getConversation(convid);
		if (conv != null) {
			IConversationExt_NoDisturb extInfo = (IConversationExt_NoDisturb) conv
					.getExtraInfo(IConversationExt_NoDisturb.class);
			if (extInfo != null) {
				extInfo.setNoDisturb(noDisturb);
				((ConversationExt_NoDisturb) extInfo).setModifyTime(time);
				// When the uri is empty, as it is for entries saved by sync, the in-memory record
				// keeps its existing uri. The other branch always stores the given uri, even null.
				if (!TextUtils.isEmpty(uri)) {
					((ConversationExt_NoDisturb) extInfo).setUri(uri);
				}
				conv.saveOrUpdateExtraInfo(extInfo);
			}
		} else {//不在内存存在，直接存库
			ConversationExt_NoDisturb extInfo = new ConversationExt_NoDisturb();
			extInfo.setUri(uri);
			extInfo.setModifyTime(time);
			extInfo.setNoDisturb(noDisturb);
			extInfo.setConversationId(convid);
			ConversationExtManager extMgr = new ConversationExtManager(convid);
			extMgr.saveOrUpdate(extInfo);
		}
	}

	/**
	 * 判断会话是否处于免打扰状态
	 * 
	 * @param conversationId 会话ID
	 * 
	 * @return 是否处于免打扰模式。true 免打扰；false 非免打扰。
	 */
	public boolean isNoDisturb(String conversationId) {

		// An in-memory conversation answers from its extension object alone. If it has none, the
		// result is false and storage is not consulted. Otherwise the method scans the stored
		// extension rows for the NO_DISTURB key and parses its JSON.
		ConversationImpl conversation = IMSDKConversationUtils.getConversation(conversationId);
		if (conversation != null) {
			IConversationExt_NoDisturb extInfo = (IConversationExt_NoDisturb) conversation
					.getExtraInfo(IConversationExt_NoDisturb.class);
			if (extInfo != null) {
				return extInfo.isNoDisturb();
			}
		} else {
			ConversationExtDBOperator operator = Instance.get(ConversationExtDBOperator.class);
			List<ConversationExt> exts = operator.getExtraInfo(conversationId);
			if (exts != null) {
				for (ConversationExt ext : exts) {
					if ("NO_DISTURB".equals(ext.getKey())) {
						try {
							ConversationExt_NoDisturb extInfo = new Gson().fromJson(ext.getValue(),
									ConversationExt_NoDisturb.class);
							// For stored rows the answer is isValid() of the parsed record. A row
							// with malformed JSON is logged, and the scan moves on to the next
							// row.
							return extInfo.isValid();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 重置会话的免打扰状态
	 * 
	 * @param conversationId 会话ID
	 */
	public void resetNoDisturb(final String conversationId) {

		// The check and the server call both run on the io scheduler. The server is contacted only
		// when the conversation is currently marked do-not-disturb.
		RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Object> subscriber) {

				boolean isNoDisturb = isNoDisturb(conversationId);
				if (isNoDisturb) {
					setNoDisturb(conversationId, false);
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()));
	}

	/**
	 * Runs on the main looper and delivers each posted change to a snapshot of the registered
	 * observers.
	 */
	final class NoDisturbHandler extends Handler {

		NoDisturbHandler(Looper looper) {

			super(looper);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			String convid = (String) msg.obj;
			// Iterates a copy of the list, so observers may be added or removed from inside a callback.
			ArrayList<INoDisturbObserver> snapshot;
			synchronized (observers) {
				snapshot = new ArrayList<INoDisturbObserver>(observers);
			}
			for (INoDisturbObserver observer : snapshot) {
				observer.onNoDisturbStatusChanged(convid, msg.what == 1);
			}
		}
	}
}
