/*
 * Shows one file message in a chat list row, sent or received, with its name, size, icon, state
 * text, progress bar and remaining time, and reacts to taps by starting, pausing, resuming or
 * opening the download. setData hands the message and its file to a BaseItemFileManager and a
 * FileItemPresenter, which report transfer state back through this view's state callbacks; each
 * callback rewrites the state text, toggles the size, remaining-time and progress views, and swaps
 * the click listener on the content layout. The download, resume and open listeners first request
 * external storage write permission. The animationPending flag and the message id kept as the
 * success view's tag together decide whether a finished download plays a fade. Four Rx
 * subscriptions are held in fields; each is unsubscribed before it is replaced and again in
 * destroy.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.Manifest;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.widget.EllipsizeTextView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.FileItemPresenter;
import com.nd.module_im.plugin.context.IFileItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.ChatProgressListener;
import com.nd.module_im.viewInterface.chat.multicheck.DelayTextHolder;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the row view for several list hooks at once: message animation, multi-check, delay text,
 * progress and long-click menus, plus the file presenter's view and the file item context.
 */
public class ChatItemView_File extends LinearLayout implements AnimatableMessageView, ChatItemBurnable, FileItemPresenter.View, IFileItemContext,
		ChatListItemExtView, MultiCheckStateListener, AnimationViewHolder, DelayTextHolder, ChatProgressListener {

	/**
	 * Picks the send or receive layout, and is passed on to the file manager and to the read-state
	 * presenter in setConversationId.
	 */
	private final boolean isSend;

	private BaseChatItemViewHelper itemViewHelper;

	private ImageView fileIconView;
	private EllipsizeTextView fileNameView;
	private TextView fileStateView;
	private TextView fileSizeView;
	private TextView fileRemainTimeView;
	private ProgressBar fileProgressBar;
	private RelativeLayout contactLayout;
	private RelativeLayout fileContentLayout;

	/**
	 * Tip shown while a download runs; hideUnreadTip shows it and showUnreadTip hides it, so it
	 * and the unread tip swap places.
	 */
	private DownloadProgressView downloadProgressTip;

	/**
	 * Its tag holds the id of the message bound in setData, as a string, so a late onSuccess for
	 * another message plays no fade here.
	 */
	private TextView successAnimView;
	private AlphaAnimation alphaAnimation;
    private ImageView headImageView;

    private IBaseItemFileManager fileManager;
	private FileItemPresenter presenter;

    private MsgAnimationLifecycle msgAnimationLifecycle;

	/**
	 * Holds the pending permission request from whichever of the resume, open or download
	 * listeners ran last; a new tap cancels the previous request.
	 */
	private Subscription permissionSubscription;
	private Subscription diskFileSubscription;
    private Subscription fileStatusSubscription;
    private Subscription displayNameSubscription;
    /**
     * Set by onDownloading and cleared by setData and by playSuccessAnimation, so the fade only
     * follows a download this view saw in progress for the current message.
     */
    private boolean animationPending = false;


    /**
     * The helper is built first with the send or receive layout, then the file manager and
     * presenter, and only then initViews, which finds child views from that layout and wires the
     * failed icon to the file manager.
     */
    public ChatItemView_File(Context context, boolean isSend) {
		super(context);
		this.isSend = isSend;

		this.itemViewHelper = new BaseChatItemViewHelper(context,
				(isSend ? R.layout.im_chat_list_item_file_send : R.layout.im_chat_list_item_file_receive), this);

		fileManager = new BaseItemFileManager(context, this, this, isSend);
		this.presenter = new FileItemPresenter(this);

		initViews();
		// A LinearLayout skips onDraw by default; without this the message animation drawn in
		// onDraw would never appear.
		setWillNotDraw(false);
	}

	private void initViews() {

		fileIconView = (ImageView) findViewById(R.id.iv_file_icon);
		fileNameView = (EllipsizeTextView) findViewById(R.id.tv_file_name);
		fileNameView.setEllipsis("...", 8);
		fileSizeView = (TextView) findViewById(R.id.tv_file_size);
		fileRemainTimeView = (TextView) findViewById(R.id.tv_file_remain_time);
		fileStateView = (TextView) findViewById(R.id.tv_file_state);
		fileProgressBar = (ProgressBar) findViewById(R.id.pb_file_progress);
		fileProgressBar.setFocusable(false);
		successAnimView = (TextView) findViewById(R.id.file_success_anim);
		downloadProgressTip = (DownloadProgressView) findViewById(R.id.file_download_progress_tip);
		contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
		fileContentLayout = (RelativeLayout) findViewById(R.id.content_rl_for_type);
        headImageView = (ImageView) findViewById(R.id.chat_item_head_iv);

		// The two largest font styles limit the file name to one line; every other style allows
		// two.
		switch (FontPref.getFontStyle()) {
		case R.style.FontStyle_XLarge:
		case R.style.FontStyle_XXLarge:
			fileNameView.setMaxLines(1);
			break;
		default:
			fileNameView.setMaxLines(2);
		}

		itemViewHelper.setFailedIconClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fileManager.doOnFailedIconClicked();
			}
		});

		// 0 is the value of View.VISIBLE.
		this.itemViewHelper.setMultiCheckVisibility(0);
	}

	@Override
	public void setData(@NonNull ISDPMessage message) {
		itemViewHelper.setData(message);
		ISDPFile file = ((IFileMessage) message).getFile();
		animationPending = false;
		fileManager.setData(message, file);
        // Builds the accessibility text from the sender, size and name before the state callbacks
        // start changing the row.
        bindContentDescription(message.getSender(), file.getFilesize(), file.getName());
		fileManager.showLayout();
		presenter.setData(file, fileManager, message);

		successAnimView.setVisibility(GONE);
		successAnimView.setTag(String.valueOf(message.getMsgId()));
	}

    /**
     * User URIs read the name from the friend cache and other contact types from the contact
     * cache; each emitted name rebuilds the description on the main thread. Errors are ignored, so
     * the description keeps its last value.
     */
    private void bindContentDescription(String sender, final long filesize, final String name) {
        RxJavaUtils.doUnsubscribe(displayNameSubscription);
        ContactCacheType cacheType = CommonUtils.getContactCacheTypeFromUri(sender);
        Observable<CharSequence> observable = cacheType == ContactCacheType.USER
                ? FriendCacheUtils.getDisplayName(true, sender)
                : ContactCacheManagerProxy.getInstance().getDisplayName(cacheType, sender);
        displayNameSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onNext(CharSequence charSequence) {
                        applyContentDescription(charSequence);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    private void applyContentDescription(CharSequence displayName) {
                        String contentDescription = getContext().getString(R.string.im_chat_item_view_content_description_file,
                                displayName, name, filesize);
                        setContentDescription(contentDescription);
                        itemViewHelper.setContentDescription(contentDescription);
                    }
                });
    }

    @Override
	public ISDPMessage getData() {
		return itemViewHelper.getMessage();
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * getDiskFile emits a pair whose first value decides the branch: true opens the path of the
	 * second value through the presenter, false calls onFailed, which puts the row back into its
	 * click-to-download state. Errors are only printed.
	 */
	private void openOrDownloadFile() {
		RxJavaUtils.doUnsubscribe(diskFileSubscription);
		diskFileSubscription = fileManager.getDiskFile()
				.compose(RxJavaUtils.<Pair<Boolean, File>>applyDefaultSchedulers())
				.subscribe(new Action1<Pair<Boolean, File>>() {
					@Override
					public void call(Pair<Boolean, File> result) {
						if (result.first) {
							presenter.openFile(getContext(), getData(), result.second.getAbsolutePath());
						} else {
							onFailed();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						ThrowableExtension.printStackTrace(throwable);
					}
				});
	}

	/**
	 * Computes a percentage in long arithmetic before the cast, so large sizes do not overflow
	 * int; for example 512 of 2048 bytes gives 51200 / 2048 = 25. A zero or negative value on
	 * either side resets the bar to 0 without changing its visibility.
	 */
	private void updateProgress(long current, long total) {
		if (current > 0 && total > 0) {
			fileProgressBar.setVisibility(View.VISIBLE);
			fileProgressBar.setProgress((int) (current * 100 / total));
		} else {
			fileProgressBar.setProgress(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void setLongClickListener(OnLongClickListener l) {
		contactLayout.setOnLongClickListener(l);
		// The tag lets a shared long-click listener get from the content layout back to this row.
		contactLayout.setTag(this);
		this.setOnLongClickListener(l);
	}

	@Override
	public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
		itemViewHelper.setChatItemHeadLongClick(listener);
	}

	@Override
	public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
		itemViewHelper.setHeadClickListener(headClickListener);
	}

	@Override
	public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
		return presenter.isFileEncrypted() ? menuTemplate.createEncryptedFileMenus(getData())
				: menuTemplate.createFileMenus(getData());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (msgAnimationLifecycle != null) {
			msgAnimationLifecycle.drawAnimation(canvas);
		}
	}

	@Override
	public void destroy() {
		if (msgAnimationLifecycle != null) {
			msgAnimationLifecycle.onAnimationEnd();
		}
		fileManager.destroy();
		this.itemViewHelper.quitView();
		if (alphaAnimation != null) {
			alphaAnimation.cancel();
		}

		presenter.destroy();

		RxJavaUtils.doUnsubscribe(diskFileSubscription);
        RxJavaUtils.doUnsubscribe(fileStatusSubscription);
		RxJavaUtils.doUnsubscribe(permissionSubscription);
        RxJavaUtils.doUnsubscribe(displayNameSubscription);
    }

	/**
	 * Hides the download tip and lets the helper restore the unread tip; hideUnreadTip does the
	 * reverse.
	 */
	private void showUnreadTip() {
		downloadProgressTip.hide();
		itemViewHelper.replyUnreadTipVisibility();
	}

	private void hideUnreadTip() {
		downloadProgressTip.show();
		itemViewHelper.setUnreadTipVisibility(false);
	}

    @DebugLog
	@Override
	public void onPrepare() {
		fileSizeView.setVisibility(View.VISIBLE);
		fileRemainTimeView.setVisibility(View.GONE);
		fileProgressBar.setVisibility(View.GONE);
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_click_down);
		contactLayout.setOnClickListener(downloadClickListener);
		showUnreadTip();

		// The "file_download_time" extra keeps the last remaining-time text for onPause to show
		// after a rebind; it is cleared here so a stale time never reappears.
		getData().removeExtraValue("file_download_time", true);
	}

	@Override
	public void onDownloading(long currentSize, long fileSize, float downloadSpeed) {
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_click_to_pause);
		contactLayout.setOnClickListener(pauseClickListener);
		updateProgress(currentSize, fileSize);
		updateRemainTime(currentSize, fileSize, downloadSpeed);
		hideUnreadTip();
        animationPending = true;
        itemViewHelper.setDelayTextVisibility(false);
	}

	/**
	 * Swaps the size for the remaining time and stores the text on the message so onPause can
	 * restore it.
	 */
	private void updateRemainTime(long currentSize, long fileSize, float downloadSpeed) {

		fileSizeView.setVisibility(View.GONE);
		fileRemainTimeView.setVisibility(View.VISIBLE);
		String remainTime = TimeUtils.getRemainTimeString(getContext(), currentSize, fileSize, downloadSpeed);
		getData().addExtValue("file_download_time", remainTime, true);
		fileRemainTimeView.setText(remainTime);
	}

	@Override
	public void onFailed() {
		fileSizeView.setVisibility(View.VISIBLE);
		fileRemainTimeView.setVisibility(View.GONE);
		fileProgressBar.setVisibility(View.GONE);
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_click_down);
		contactLayout.setOnClickListener(downloadClickListener);
		showUnreadTip();

		getData().removeExtraValue("file_download_time", true);
        itemViewHelper.setDelayStatus();
	}

	@Override
	public void onSuccess(File file) {
		fileSizeView.setVisibility(View.VISIBLE);
		fileRemainTimeView.setVisibility(View.GONE);
		fileProgressBar.setVisibility(View.GONE);
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_click_to_open);
		contactLayout.setOnClickListener(openClickListener);
		if (file != null) {
			String filePath = file.getAbsolutePath();
			setFileIcon(filePath, file.getName(), true);
		}
		showUnreadTip();
        playSuccessAnimation();

        getData().removeExtraValue("file_download_time", true);
        itemViewHelper.setDelayStatus();
	}

    /**
     * Returns early if the tag no longer matches the bound message or no download was seen in
     * progress; the flag is cleared first so a second onSuccess does not replay the fade.
     */
    private void playSuccessAnimation() {
        if (!String.valueOf(getData().getMsgId()).equals(successAnimView.getTag())) {
            return;
        }
        if (!animationPending) {
            return;
        }
        animationPending = false;
        successAnimView.setVisibility(View.VISIBLE);

        // With a 1000 ms fade from opaque to clear, 4 repeats and reverse mode, the view fades out,
        // in, out, in, out: about 5 seconds in total. It ends transparent and is then hidden by the
        // listener.
        alphaAnimation = new AlphaAnimation(1, 0);
        // Without fill-after the view would snap back to opaque at the end, but the listener hides
        // it at that moment.
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(4);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                successAnimView.setVisibility(View.GONE);

            }
        });

        successAnimView.setAnimation(alphaAnimation);
        successAnimView.animate();
    }

	@Override
	public void onPause(IDownloadInfo downloadInfo) {
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_click_to_resume);
		contactLayout.setOnClickListener(resumeClickListener);
		updateProgress(0, 0);
		updateProgress(downloadInfo.getCurrentSize(), downloadInfo.getTotalSize());
		// The saved remaining time is shown only when no onDownloading has run since setData, as
		// after a rebind; otherwise updateRemainTime already shows it.
		String remaintime = getData().getExtraValue("file_download_time");
		if (remaintime != null && !animationPending) {
			fileSizeView.setVisibility(View.GONE);
			fileRemainTimeView.setVisibility(View.VISIBLE);
			fileRemainTimeView.setText(remaintime);
		}

		// showUnreadTip hides the download tip, then the unread tip is hidden as well, so neither
		// tip shows while paused.
		showUnreadTip();
        itemViewHelper.setUnreadTipVisibility(false);
        itemViewHelper.setDelayTextVisibility(false);
	}

	@Override
	public void onProgress(long current, long total) {
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_sending);
		this.itemViewHelper.setFailedSendVisibility(false);
		fileProgressBar.setVisibility(View.VISIBLE);
		contactLayout.setOnClickListener(null);
		fileProgressBar.setProgress(IMStringUtils.getProgress(current, total));

        showUnreadTip();
	}

	@Override
	public void onRefresh() {
		fileProgressBar.setVisibility(View.GONE);
		itemViewHelper.setFailedSendVisibility(true);
		fileStateView.setVisibility(View.VISIBLE);
		fileStateView.setText(R.string.im_chat_file_send_fail);
		contactLayout.setOnClickListener(null);
		showUnreadTip();
	}

	@Override
	public void onTextChanged(String filePath) {
		fileProgressBar.setVisibility(View.GONE);
		this.itemViewHelper.setFailedSendVisibility(false);
        RxJavaUtils.doUnsubscribe(fileStatusSubscription);
        fileStatusSubscription = fileManager.getDiskFile()
				.compose(RxJavaUtils.<Pair<Boolean, File>>applyDefaultSchedulers())
				.doOnNext(new Action1<Pair<Boolean, File>>() {
                    @Override
                    public void call(Pair<Boolean, File> result) {
                        if (result.first) {
                            fileStateView.setVisibility(View.VISIBLE);
                            fileStateView.setText(R.string.im_chat_file_click_to_open);
                            contactLayout.setOnClickListener(openClickListener);
                            showUnreadTip();
                        } else { // File not exist
                            onFailed();
                            itemViewHelper.getMessage().addExtValue("BaseItemFileManager_FILE_STATUS", "notExist", false);
                        }
                    }
                })
				.subscribe(new Action1<Pair<Boolean, File>>() {
					@Override
					public void call(Pair<Boolean, File> result) {

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						ThrowableExtension.printStackTrace(throwable);
					}
				});
	}

	@Override
	public void setFileSize(String sizeString) {
		fileSizeView.setText(sizeString);
	}

	@Override
	public void setFileName(CharSequence fileName) {
		fileNameView.setText(fileName);
	}

	@Override
	public void setFileIcon(String absolutePath, String fileName, boolean downloadComplete) {
		FileIconManager.INSTANCE.setFileIcon(getContext(), downloadComplete, absolutePath, fileName, fileIconView, null, null);
	}

	@Override
	public void setMultiCheck(boolean inMultiCheck, MultiCheckController multiCheckController) {
		this.itemViewHelper.setMultiCheck(inMultiCheck, multiCheckController);
	}

	@Override
	public void setConversationId(String conversationId) {
		// Passes the conversation together with isSend so the read-state presenter knows which
		// side the message is on.
		itemViewHelper.setMessageReadPresenter(conversationId, isSend);
	}

	@Override
	public CharSequence getEncryptTag() {
		ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.chat_dialog_icon_secret) {

			@Override
			public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
				Drawable d = getDrawable();

				Rect rect = d.getBounds();
				if (fm != null) {
					Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
					fm.ascent = fontMetricsInt.ascent;
					fm.descent = fontMetricsInt.descent;

					fm.top = fontMetricsInt.top;
					fm.bottom = fontMetricsInt.bottom;
				}

				return rect.right;
			}

			@Override
			public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
				Drawable b = getDrawable();
				canvas.save();
				int transY = 0;

				transY = ((b.getIntrinsicHeight() - paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent)
						/ 2) + (bottom - b.getBounds().bottom);

				canvas.translate(x, transY);
				b.draw(canvas);
				canvas.restore();
			}
		};

		SpannableStringBuilder builder = new SpannableStringBuilder(" #");
		builder.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}

	/**
	 * Pausing needs no permission, so it calls the file manager directly.
	 */
	private OnClickListener pauseClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			fileManager.pauseDownload();
		}
	};

	/**
	 * Resuming requests storage write permission and, if it is granted, downloads with the same
	 * argument as a fresh download; a refusal shows a toast.
	 */
	private OnClickListener resumeClickListener = new OnClickListener() {
		@Override
		public void onClick(final View view) {
			RxJavaUtils.doUnsubscribe(permissionSubscription);
            permissionSubscription = RxPermissions.getInstance(view.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                fileManager.download(true);
                            } else {
                                Toast.makeText(ChatItemView_File.this.getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                        }
                    });
		}
	};

	/**
	 * Opening also needs storage write permission; on a grant the file is looked up on disk and
	 * opened, or the row falls back to onFailed.
	 */
	private OnClickListener openClickListener = new OnClickListener() {
		@Override
		public void onClick(final View view) {
			RxJavaUtils.doUnsubscribe(permissionSubscription);
            permissionSubscription = RxPermissions.getInstance(view.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                openOrDownloadFile();
                            } else {
                                Toast.makeText(ChatItemView_File.this.getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                        }
                    });
		}
	};

	/**
	 * Starts the download once storage write permission is granted; a refusal shows a toast and
	 * leaves the state unchanged.
	 */
	private OnClickListener downloadClickListener = new OnClickListener() {
		@Override
		public void onClick(final View view) {
			RxJavaUtils.doUnsubscribe(permissionSubscription);
            permissionSubscription = RxPermissions.getInstance(view.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                fileManager.download(true);
                            } else {
                                Toast.makeText(ChatItemView_File.this.getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                        }
                    });
		}
	};

	@Override
	public void enableDelayText() {
		itemViewHelper.enableDelayText();
	}

	@Override
	public boolean isAnimating() {
		return true;
	}

	@Override
	public void setMsgAnimationLifecycle(MsgAnimationLifecycle msgAnimationLifecycle) {
		this.msgAnimationLifecycle = msgAnimationLifecycle;
	}

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return headImageView;
    }

    /**
     * The content layout serves both as the message view and as the content parent for the
     * animation hooks.
     */
    @Override
    public ViewGroup getContentParentView() {
        return contactLayout;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return itemViewHelper.getProgressBarView();
    }

    @Override
    public TextView getReadTipView() {
        return itemViewHelper.getUnreadTipView();
    }

	/**
	 * The same message as getData, exposed through the file item context.
	 */
	@Override
	public ISDPMessage getMessage() {
		return getData();
	}

	/**
	 * These getters let code that holds this row as a file item context, such as the file manager
	 * given this view in the constructor, reach the row's views.
	 */
	@Override
	public RelativeLayout getFileContentView() {
		return fileContentLayout;
	}

	@Override
	public ProgressBar getFileProgressBar() {
		return fileProgressBar;
	}

	@Override
	public TextView getFileNameView() {
		return fileNameView;
	}

	@Override
	public TextView getFileStateView() {
		return fileStateView;
	}

	@Override
	public TextView getFileSizeView() {
		return fileSizeView;
	}

	@Override
	public TextView getFileRemainTimeView() {
		return fileRemainTimeView;
	}
}
