/*
 * Presenter that loads the followed official accounts from the local store on the io scheduler and
 * gives each one a sort key from its spell field or its name. It then passes the list to the view
 * on the main thread. The constructor registers a status observer that reloads on every account
 * event except a menu change, plus a loading observer that reloads on two status codes. refresh()
 * cancels the running load and unregisters both observers, so no further reloads are triggered
 * after it.
 */
package com.nd.module_im.psp.ui.chat.impl;

import android.content.Context;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.chat.PspAccountTypeView;
import com.nd.module_im.psp.ui.view.PspListContract;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.exception.PspInitUnFinishException;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 谈聊详细界面公众号
 */

public class PspListPresenter implements PspAccountTypeView {

	private Context context;
	private PspListContract view;
	private IOAStatusObserver statusObserver;
	private IOALoadingStatusObserver loadingObserver;
	/**
	 * The running list load; setAccountType cancels it before starting a new one, and refresh
	 * cancels it for good.
	 */
	private Subscription listSubscription;

	public PspListPresenter(PspListContract view, Context context) {
		this.context = context;
		this.view = view;
		//监听公众号变化
		statusObserver = new IOAStatusObserver() {
			@Override
			public void onOfficialAccountSubed(OfficialAccountDetail detail) {
				setAccountType(OfficialAccountType.OfficialAccountAll);
			}

			@Override
			public void onOfficialAccountUnsubed(OfficialAccountDetail detail) {
				setAccountType(OfficialAccountType.OfficialAccountAll);
			}

			@Override
			public void onOfficialAccountUnCollect(OfficialAccountDetail detail) {
				setAccountType(OfficialAccountType.OfficialAccountAll);
			}

			@Override
			public void onOfficialAccountChanged(OfficialAccountDetail detail) {
				setAccountType(OfficialAccountType.OfficialAccountAll);
			}

			@Override
			public void onOfficialAccountLogoChanged(OfficialAccountDetail detail) {
				setAccountType(OfficialAccountType.OfficialAccountAll);
			}

			@Override
			public void onOfficialAccountMenuChanged(OfficialAccountDetail detail) {

			}

			/**
			 * 公众号被停用，刷新
			 */
			@Override
			public void onOfficialAccountCanceled(long pspId) {
				setAccountType(OfficialAccountType.OfficialAccountAll);
			}
		};
		OAObserverManager.getInstance().addOAStatusObserver(statusObserver);

		loadingObserver = new IOALoadingStatusObserver() {
			@Override
			public void onLoadingStatusChange(int status) {
				// Only these two status values trigger a reload; every other loading status is
				// ignored.
				if (status == 10021
						|| status == 10022) {
					setAccountType(OfficialAccountType.OfficialAccountAll);
				}
			}
		};
		OAObserverManager.getInstance().addOALoadingStatusObserver(loadingObserver);
	}

	//加载全部公众号列表
	@Override
	public void setAccountType(OfficialAccountType type) {
		// The type argument is not read: the query always asks for OfficialAccountAll from page 0
		// with a size of -1. A PspInitUnFinishException shows the refreshing state instead of a
		// toast, and any other error toasts its message.
		if (listSubscription != null) {
			listSubscription.unsubscribe();
		}

		listSubscription = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
			@Override
			public void call(Subscriber<? super List<OfficialAccountDetail>> o) {
				List<OfficialAccountDetail> accounts = MyOfficialAccounts.INSTANCE
						.getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1);

				o.onNext(accounts);
				o.onCompleted();
			}
		}).map(new Func1<List<OfficialAccountDetail>, List<OfficialAccountDetail>>() {
			@Override
			public List<OfficialAccountDetail> call(List<OfficialAccountDetail> accounts) {
				// The sort key is written into each detail object itself, on the io thread, before
				// the list reaches the view.
				for (int i = 0; i < accounts.size(); i++) {
					OfficialAccountDetail detail = accounts.get(i);
					setSortKey(detail, detail.getPsp_name());
				}
				return accounts;
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<OfficialAccountDetail>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						ThrowableExtension.printStackTrace(throwable);
						if (throwable instanceof PspInitUnFinishException) {
							view.showRefreshing();
						} else {
							ToastUtils.display(context, throwable.getMessage());
						}
					}

					@Override
					public void onNext(List<OfficialAccountDetail> accounts) {
						display(accounts);
					}


					private void display(List<OfficialAccountDetail> accounts) {
						view.showAccounts(accounts);
					}
				});
	}


	/**
	 * A non-empty spell is used as the sort key. Otherwise the trimmed name is used, turned into
	 * toneless pinyin with no separator if its first character is Chinese. Example: name " 新闻 "
	 * with no spell becomes "xinwen", while "News" stays "News".
	 */
	private void setSortKey(OfficialAccountDetail accountInfo, String name) {
		if (!TextUtils.isEmpty(accountInfo.getSpell())) {
			accountInfo.setNameFullSequencer(accountInfo.getSpell());
		} else {

			name = name.trim();
			if (!TextUtils.isEmpty(name) && ChineseHelper.isChinese(name.charAt(0))) {
				accountInfo.setNameFullSequencer(PinyinHelper.convertToPinyinString(name,
						"", PinyinFormat.WITHOUT_TONE));
			} else {
				accountInfo.setNameFullSequencer(name);
			}
		}
	}

	@Override
	public void refresh() {
		// After this call statusObserver and loadingObserver are null and unregistered, so the
		// presenter no longer reacts to account or loading events.
		if (listSubscription != null && !listSubscription.isUnsubscribed()) {
			listSubscription.unsubscribe();
		}
		OAObserverManager.getInstance().removeOALoadingStatusObserver(loadingObserver);
		OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
		statusObserver = null;
		loadingObserver = null;
	}
}
