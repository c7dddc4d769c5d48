/*
 * Presenter for the detail screen of one official account: it loads the account from a URI, an id
 * or a bundled detail, and pushes it to the view with a flag from isSubscribable. It also runs the
 * follow, unfollow, chat-clearing, follow-info and shortcut requests. Every load runs on the io
 * scheduler and delivers on the main thread, and most subscriptions go into one
 * CompositeSubscription that release() cancels together. initFromBundle must run first, since it
 * records pspUri and registers the status observer whose callbacks reload the account by that
 * field.
 */
package com.nd.module_im.psp.ui.chat.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.ChatShortCutActivity;
import com.nd.module_im.im.util.OfficialAccountUtils;
import com.nd.module_im.im.util.ShortcutHelper;
import com.nd.module_im.psp.ui.chat.IPspDetailPresenter;
import com.nd.module_im.psp.ui.view.PspSearchContract;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 公众号详情展示 Presenter
 */
public class PspDetailPresenter implements IPspDetailPresenter {
	/**
	 * URI of the shown account; every observer-driven reload calls loadByUri with the value this
	 * field holds at that moment, so an id load that fills it in changes where later reloads go.
	 */
	private String pspUri = "";
	private PspSearchContract view;
	private IOAStatusObserver statusObserver;
	private Subscription followSubscription;
	private Subscription collectSubscription;
	private Subscription clearSubscription;

	/**
	 * Set when a URI load with stuffNetData fetches fresh data from the network; the next
	 * onOfficialAccountChanged callback clears it instead of reloading once more.
	 */
	private boolean pspUpdatedFromNet = false;
	private boolean refreshing = false;
	/**
	 * Collects the local, URI, id, follow, unfollow, follow-info and shortcut subscriptions so
	 * release() can cancel them at once; clearChatHistory keeps its subscription apart in
	 * clearSubscription.
	 */
	private CompositeSubscription subscriptions;
	/**
	 * Current id and URI loads; a new load of the same kind unsubscribes the previous one first,
	 * so a late result from an older load does not reach the view.
	 */
	private Subscription idSubscription;
	private Subscription uriSubscription;

	public PspDetailPresenter(PspSearchContract view) {
		this.view = view;
		subscriptions = new CompositeSubscription();

	}

	/**
	 * Chooses the source in priority order: a non-empty PSP_URI, then a non-zero PSP_ID, then a
	 * serialized detail under psp_info_data. With none of them, or a null detail, it shows the
	 * empty state and returns before registering the status observer. Example: a bundle with
	 * PSP_ID 42 and no URI goes to loadByPspId(42, true), which may fetch from the network.
	 */
	@Override
	public void initFromBundle(Bundle arg) {
		pspUri = arg.getString("PSP_URI", "");
		if (!TextUtils.isEmpty(pspUri)) {
			subscribeByUri(pspUri, false);
		} else if (arg.getLong("PSP_ID") != 0) {
			loadByPspId(arg.getLong("PSP_ID"), true);  // 没有uri信息，但有pspid的也要从网络获取
		} else if (!arg.containsKey("psp_info_data")) {
			view.showEmpty();
			return;
		} else {
			OfficialAccountDetail detail = (OfficialAccountDetail)
					arg.getSerializable("psp_info_data");
			if (detail == null) {
				view.showEmpty();
				return;
			} else {
				// pspUri is still empty on this branch, so the concatenation leaves just the
				// detail's URI.
				pspUri += detail.getUri();
				if (arg.containsKey("PSP_HAS_FOLLOWED")) {
					// 已有关注状态，直接显示
					boolean isSubed = arg.getBoolean("PSP_HAS_FOLLOWED");
					// The bundle's follow flag is given to setLoading, the slot that the other
					// paths fill with the isSubscribable result.
					view.setLoading(isSubed);
					view.updateAccount(detail);
				} else {
					// 只有pspID，需要首先从本地获取
					loadLocalDetail(detail);
				}
			}
		}
		// Registered for every path that reaches here, including the PSP_ID path where pspUri is
		// still empty; the observer reloads by pspUri, which the id load fills in.
		registerStatusObserver(pspUri);
	}

	/**
	 * Looks the bundled account up in the local store by its psp_id. If the store returns null or
	 * the lookup fails, the bundled detail is shown with a false flag; otherwise the stored detail
	 * is shown with its isSubscribable result.
	 */
	private  void loadLocalDetail(final OfficialAccountDetail account) {
		Subscription s = Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {

			@Override
			public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
				subscriber.onNext(MyOfficialAccounts.INSTANCE.getOfficialAccount(account.getPsp_id()));
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<OfficialAccountDetail>() {
							   @Override
							   public void onCompleted() {
							   }

							   @Override
							   public void onError(Throwable throwable) {
								   ThrowableExtension.printStackTrace(throwable);
								   view.setLoading(false);
								   view.updateAccount(account);
							   }

							   @Override
							   public void onNext(OfficialAccountDetail detail) {
								   if (detail == null) {
									   view.setLoading(false);
									   view.updateAccount(account);
								   } else {
									   view.setLoading(isSubscribable(detail));
									   view.updateAccount(detail);
								   }
							   }
						   }
				);
		subscriptions.add(s);
	}

	/**
	 * Plain reload by URI without the network step; the status observer uses this for every
	 * reload.
	 */
	public void loadByUri(String uri) {
		subscribeByUri(uri, false);
	}

	/**
	 * Replaces any running URI load. A NotFoundException2 hides the content, while any other error
	 * leaves the view as it is.
	 */
	public void subscribeByUri(String uri, boolean stuffNetData) {
		Observable<OfficialAccountDetail> ob = createUriObservable(uri, stuffNetData);
		if (uriSubscription != null) {
			uriSubscription.unsubscribe();
		}

		uriSubscription = ob.subscribe(
				new Subscriber<OfficialAccountDetail>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						if (throwable instanceof NotFoundException2) {
							view.hideContent();
						}
					}

					@Override
					public void onNext(OfficialAccountDetail detail) {
						view.setLoading(isSubscribable(detail));
						view.updateAccount(detail);
					}
				}
		);
		subscriptions.add(uriSubscription);

	}

	/**
	 * Replaces any running id load. On a result it records the account's URI in pspUri so later
	 * observer reloads go by URI; a null result or null detail is dropped.
	 */
	public void loadByPspId(long pspId, boolean stuffNetData) {
		Observable<LoadResult2> ob = createPspIdObservable(pspId, stuffNetData);
		if (idSubscription != null) {
			idSubscription.unsubscribe();
		}
		idSubscription = ob.subscribe(
				new Subscriber<LoadResult2>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						if (throwable instanceof NotFoundException2) {
							view.hideContent();
						}
					}

					@Override
					public void onNext(LoadResult2 result) {
						if (result == null || result.detail == null) {
							return;
						}
						pspUri = "" + result.detail.getUri();
						view.setLoading(result.subscribable);
						view.updateAccount(result.detail);
					}
				}
		);
		subscriptions.add(idSubscription);
	}

	/**
	 * Reads the account by URI. Without stuffNetData a missing account ends in NotFoundException2.
	 * With it, the local result is emitted first, and when that is non-null the network update is
	 * emitted as a second value. A ResourceException is printed and the stream only completes, so
	 * the subscriber sees no error.
	 */
	private Observable<OfficialAccountDetail> createUriObservable
			(final String uri, final boolean stuffNetData) {
		return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
			@Override
			public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
				try {
					OfficialAccountDetail detail =
							OfficialAccountWrapper.getOfficialAccountByUri(uri);

					if (stuffNetData) {
						subscriber.onNext(detail);
						if (detail != null) {
							pspUpdatedFromNet = true;
							detail = OfficialAccountWrapper.updatePspInfoFromNet(detail.getPsp_id());
						}
						if (detail != null) {
							subscriber.onNext(detail);
						}
					} else {
						if (detail == null) {
							subscriber.onError(new NotFoundException2());
						} else {
							subscriber.onNext(detail);
						}
					}
				} catch (ResourceException e) {
					ThrowableExtension.printStackTrace(e);
					return;
				} finally {
					// Runs on every path, including after onError and after the ResourceException
					// return; a completion that follows an error is ignored by the subscriber
					// wrapper.
					subscriber.onCompleted();
				}

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Prefers the locally stored account together with its isSubscribable flag. Only when it is
	 * absent and stuffNetData is set does it fetch from the network, and a network result always
	 * carries a false flag. An account found nowhere gives NotFoundException2.
	 */
	private Observable<LoadResult2> createPspIdObservable
			(final long pspId, final boolean stuffNetData) {
		return Observable.create(new Observable.OnSubscribe<LoadResult2>() {
			@Override
			public void call(Subscriber<? super LoadResult2> subscriber) {
				try {
					OfficialAccountDetail detail =
							MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId);
					if (detail != null) {
						subscriber.onNext(new LoadResult2(isSubscribable(detail), detail));
					} else {
						if (stuffNetData) {
							detail = OfficialAccountWrapper.getPspInfoFromNet(pspId);
							if (detail != null) {
								subscriber.onNext(new LoadResult2(false, detail));
							} else {
								subscriber.onError(new NotFoundException2());
							}
						} else {
							subscriber.onError(new NotFoundException2());
						}
					}
				} catch (ResourceException e) {
					ThrowableExtension.printStackTrace(e);
					return;
				} finally {
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Follows the account through OfficialAccountUtils. On success it prompts with the follow
	 * result text and adds the detail to the view; on failure it prompts with the error message.
	 * Both outcomes clear the view's results.
	 */
	@Override
	public void refreshAfterCollect(long pspID, final String uri) {
		if (collectSubscription != null) {
			collectSubscription.unsubscribe();
		}
		// Set while the follow request runs, so the status observer's onOfficialAccountSubed does
		// not trigger a second reload. It is cleared in onCompleted and in onError.
		refreshing = true;
		collectSubscription = OfficialAccountUtils
				.subscribeOfficialAccount(pspID, uri)
				.subscribe(
						new Subscriber<OfficialAccountDetail>() {

							@Override
							public void onCompleted() {
								view.clearResults();
								refreshing = false;
							}

							@Override
							public void onError(Throwable throwable) {
								view.showPrompt(throwable.getMessage());
								view.clearResults();
								refreshing = false;
							}

							@Override
							public void onNext(OfficialAccountDetail detail) {
								String msg = OfficialAccountUtils
										.getPspResultMessage(true, uri, true);
								view.showPrompt(msg);
								view.addAccount(detail);
							}
						}
				);
		subscriptions.add(collectSubscription);
	}


	/**
	 * Runs the unfollow request through unsubscribeOfficialAccount; the second argument is not
	 * read. On success the view prompts with the unfollow result text and removes the account, and
	 * both outcomes clear the results.
	 */
	@Override
	public void loadFollowState(long pspId, String unused, final String uri) {
		if (followSubscription != null) {
			followSubscription.unsubscribe();
		}
		followSubscription = OfficialAccountUtils.unsubscribeOfficialAccount(pspId, uri)
				.subscribe(
						new Subscriber<OfficialAccountDetail>() {
							@Override
							public void onCompleted() {
								view.clearResults();
							}

							@Override
							public void onError(Throwable throwable) {
								ThrowableExtension.printStackTrace(throwable);
								view.showPrompt(throwable.getMessage());
								view.clearResults();
							}

							@Override
							public void onNext(OfficialAccountDetail detail) {
								String mesString = OfficialAccountUtils
										.getPspResultMessage(false, uri, true);
								view.showPrompt(mesString);
								view.removeAccount(detail);
							}
						});
		subscriptions.add(followSubscription);
	}


	/**
	 * Finds the conversation by cid, falling back to the P2P conversation for pspId, and deletes
	 * all its messages off the main thread. The boolean result selects the success or failure
	 * toast. A missing conversation is reported as an error and also shows the failure toast.
	 */
	@Override
	public void clearChatHistory(final Context context, final String pspId,
								 final String cid) {
		clearSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				IConversation conversation = _IMManager.instance.getConversation(cid);
				if (null == conversation) {
					conversation = _IMManager.instance
							.getConversation(pspId, EntityGroupType.P2P);
				}
				if (null != conversation) {
					subscriber.onNext(conversation.deleteAllMessages());
				} else {
					subscriber.onError(new Throwable());
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new Subscriber<Boolean>() {
							@Override
							public void onCompleted() {
								// This subscription is not in the composite, so it is released
								// here once it completes.
								clearSubscription.unsubscribe();
							}

							@Override
							public void onError(Throwable throwable) {
								ThrowableExtension.printStackTrace(throwable);
								ToastUtils.display(context,
										context.getString(R.string.im_psp_op_failed));
							}

							@Override
							public void onNext(Boolean result) {
								handleResult(result);
							}

							private void handleResult(Boolean result) {
								if (!result) {
									ToastUtils.display(context,
											context.getString(R.string.im_psp_op_failed));
								} else {
									ToastUtils.display(context,
											context.getString(
													R.string.im_chat_clear_chat_recorder_sucs));
								}
							}
						}
				);

	}

	/**
	 * Reads the follow info from the given detail on the io scheduler and hands it to the view;
	 * errors are only printed.
	 */
	@Override
	public void loadFollowInfo(final OfficialAccountDetail detail) {
		Subscription s = Observable.create(new Observable.OnSubscribe<OfficialAccountFollowInfo>() {
			@Override
			public void call(Subscriber<? super OfficialAccountFollowInfo> subscriber) {
				subscriber.onNext(detail.getFollowInfo());
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<OfficialAccountFollowInfo>() {
							   @Override
							   public void call(OfficialAccountFollowInfo info) {
								   updateInfo(info);
							   }

							   private void updateInfo(OfficialAccountFollowInfo info) {
								   view.updateFollowInfo(info);
							   }
						   },

						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								logError(throwable);
							}

							private void logError(Throwable throwable) {
								if (null != throwable) {
									ThrowableExtension.printStackTrace((throwable));
								}
							}
						}
				);
		subscriptions.add(s);
	}

	/**
	 * Zips the account's display name with its avatar, so the shortcut is added only after both
	 * have arrived. It then adds a shortcut through ShortcutHelper, labelled with the name, that
	 * opens ChatShortCutActivity for cid. A failure in either source shows the chat-failed toast.
	 */
	@Override
	public void openChatShortcut(final Context context, final String pspId,
								 final String cid) {
		Subscription s = Observable
		        .zip(ContactCacheManagerProxy.getInstance()
                        .getDisplayNameExceptKey(ContactCacheType.PSP, pspId),
				AvatarManger.instance.getAvatarBitmapObservable(MessageEntity.PSP_AGENT,
						context, pspId).map(new Func1<Bitmap, Bitmap>() {
					@Override
					public Bitmap call(Bitmap bitmap) {
						return limitAvatar(bitmap);
					}

					// Avatars wider than DEFAULT_AVATAR_SIZE are scaled to a square of that size
					// and the source bitmap is recycled. Narrower ones pass through unchanged and
					// are not recycled, since the same object is returned.
					private Bitmap limitAvatar(Bitmap bmp) {
						Bitmap result = bmp;
						if (result.getWidth() > IMConst.DEFAULT_AVATAR_SIZE) {
							result = Bitmap.createScaledBitmap(result,
									IMConst.DEFAULT_AVATAR_SIZE, IMConst.DEFAULT_AVATAR_SIZE,
									true);
							bmp.recycle();
						}
						return result;
					}
				}),
				new Func2<CharSequence, Bitmap, Pair<CharSequence, Bitmap>>() {
					@Override
					public Pair<CharSequence, Bitmap> call(CharSequence charSequence, Bitmap bmp) {
						return Pair.create(charSequence, bmp);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Pair<CharSequence, Bitmap>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						ThrowableExtension.printStackTrace(throwable);
						ToastUtils.display(context, R.string.im_chat_failed);
					}

					@Override
					public void onNext(Pair<CharSequence, Bitmap> charSequence) {
						openShortcut(charSequence);
					}

					private void openShortcut(Pair<CharSequence, Bitmap> entry) {
						Intent intent = ChatShortCutActivity
								.createIntent(context, cid, 4);
						ShortcutHelper.addShortcut(context, intent, entry.first.toString(),
								false, entry.second);
					}
				});
		subscriptions.add(s);
	}

	/**
	 * Unregisters the status observer, cancels every collected subscription and drops the view.
	 * subscriptions is null afterwards, so no load may be started after this call.
	 */
	@Override
	public void release() {
		OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
		statusObserver = null;
		if (subscriptions != null) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
		view = null;
	}

	/**
	 * The uri argument is not read; each reload callback uses the pspUri field as it stands when
	 * the callback fires. Unfollow events remove the account from the view on the main thread, and
	 * both the outer and inner view checks skip this once release() has cleared the view.
	 */
	private void registerStatusObserver(final String uri) {
		statusObserver = new IOAStatusObserver() {
			@Override
			public void onOfficialAccountSubed(OfficialAccountDetail detail) {
				//避免重复加载方法
				if (!refreshing) {
					refreshing = false;
					loadByUri(pspUri);
				}
			}

			@Override
			public void onOfficialAccountUnsubed(final OfficialAccountDetail detail) {
				if (view != null) {
					Observable.just(null).observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<Object>() {
								@Override
								public void onCompleted() {
								}

								@Override
								public void onError(Throwable e) {
									ThrowableExtension.printStackTrace(e);
								}

								@Override
								public void onNext(Object o) {
									if (view != null) {
										view.removeAccount(detail);
									}
								}
							});
				}
			}

			@Override
			public void onOfficialAccountUnCollect(OfficialAccountDetail detail) {
				loadByUri(pspUri);
			}

			@Override
			public void onOfficialAccountChanged(OfficialAccountDetail detail) {
				if (pspUpdatedFromNet) {
					pspUpdatedFromNet = false;
				} else {
					loadByUri(pspUri);
				}
			}

			@Override
			public void onOfficialAccountLogoChanged(OfficialAccountDetail detail) {
				loadByUri(pspUri);
			}

			@Override
			public void onOfficialAccountMenuChanged(OfficialAccountDetail detail) {
				loadByUri(pspUri);
			}

			@Override
			public void onOfficialAccountCanceled(long pspId) {
				loadByUri(pspUri);
			}
		};
		OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
	}

	/**
	 * 是否为允许订阅的公众号类型
	 *
	 * @param detail pspinfo
	 * @return 为true表示可以订阅
	 */
	private boolean isSubscribable(OfficialAccountDetail detail) {
		// The type comparison ignores case. "SUB" gives true whatever the visibility, "ENT" gives
		// true only when is_visible is 1, and any other type or a null detail gives false.
		// Example: type "ent" with is_visible 0 returns false.
		if (detail == null) {
			return false;
		}

		if ("SUB".equalsIgnoreCase(detail.getType())) {
			return true;
		} else if ("ENT".equalsIgnoreCase(detail.getType()) && detail.getIs_visible() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Marks an account that could not be found; the URI and id subscribers hide the content only
	 * for this error type.
	 */
	private static  class NotFoundException2 extends Exception{
		private NotFoundException2() {
			super();
		}

	}

	/**
	 * Carries a loaded detail together with its subscribable flag from the io thread to the
	 * subscriber in loadByPspId.
	 */
	private static class LoadResult2 {
		public boolean subscribable;
		public OfficialAccountDetail detail;
		public LoadResult2(boolean subscribable, OfficialAccountDetail detail) {
			this.subscribable = subscribable;
			this.detail = detail;
		}
	}


}
