/*
 * Presents the file list of one chat. It loads file records from the server in pages of 20
 * newest-first, or from the local cache when offline, and puts unfinished uploads ahead of them on
 * a full refresh. It also searches, starts and pauses downloads, deletes, forwards and saves files
 * to a net disk. Each background job runs on the io scheduler and reports to the
 * FileListViewCallback on the Android main thread, and each job kind keeps its own Subscription so
 * a running load, refresh or search can be skipped or cancelled. attach must come first: it sets
 * chatType, sessionId, rootPath and the DownloadManager, and registers the listener that relays
 * download events. release undoes that registration and cancels pending jobs.
 */
package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.ChatFileListManager;
import com.nd.module_im.chatfilelist.api.DownloadOptionsFactory;
import com.nd.module_im.chatfilelist.api.PathResolver;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileSearchResult;
import com.nd.module_im.chatfilelist.model.FileType;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.chatfilelist.model.UploadRecord;
import com.nd.module_im.chatfilelist.storage.ChatFileRecordDao;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.chatfilelist.view.ChatFileListView;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ChatFileListPresenter implements ChatFileListView {
	protected Context context;
	/**
	 * Receiver of every result, error and loading-state change produced here.
	 */
	protected ChatFileListView.FileListViewCallback view;
	protected int chatType;
	protected long sessionId;
    protected String rootPath;
	/**
	 * Non-null only while a loadFiles job is in flight; reset when it completes or fails.
	 */
	protected Subscription refreshSubscription;
	protected Subscription loadSubscription;
	/**
	 * Non-null while a search is in flight; a new search unsubscribes the old one before replacing
	 * it.
	 */
	protected Subscription searchSubscription;
	/**
	 * Maps a dentry id to the download URL, which also serves as the download id in
	 * DownloadManager calls and in the listener callbacks below.
	 */
	protected PathResolver urlResolver;
	protected DownloadOptionsFactory optionsFactory;

	/**
	 * Relays DownloadManager events, each keyed by URL, to the view; registered in attach and
	 * unregistered in release.
	 */
	protected DownloadObserver.OnDownloadLisener downloadListener = new DownloadObserver.OnDownloadLisener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onComplete(String path) {
            // onComplete looks up the stored download record for the URL to report its local path;
            // if the lookup throws or finds nothing, the view receives a null path.
            String filePath = null;
            try {
                IDownloadInfo info = downloadManager.getDownloadInfo(context, BaseDownloadInfo.class, path);
                if (info != null)
                    filePath = info.getFilePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.onDownloadComplete(path, filePath);
		}

		@Override
		public void onPause(String url) {
			view.onDownloadPaused(url);
		}

		@Override
		public void onCancel(String url) {
			// A cancelled download is reported through showError, the same way as a failed one.
			view.showError(url);
		}

		@Override
		public void onProgress(String url, long complete, long total) {
			view.onProgress(url, complete, total);
		}

		@Override
		public void onError(String url, int errorCode) {
			view.showError(url);
		}
	};

	protected DownloadManager downloadManager;

	/**
	 * downloadManager stays null until attach runs, so the download, pause and retry calls depend
	 * on attach having been called.
	 */
	public ChatFileListPresenter(Context context
                     , ChatFileListView.FileListViewCallback view
                     , PathResolver pathResolver
            , DownloadOptionsFactory optionsFactory){
		this.view = view;
		this.context = context;
        this.urlResolver = pathResolver;
        this.optionsFactory = optionsFactory;
		// keeps the hotfix Hack class referenced
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    @Override
	public boolean pauseDownload(FileItem fileItem) {
        // Only DOWNLOAD-type items can be paused; upload items return false and nothing happens.
        if (fileItem.getFileType() != FileType.DOWNLOAD)
        {
            return false;
        }

        // The URL is resolved the same way as in download, so the pause targets the same task.
        String url = urlResolver.resolvePath(fileItem.getDentryId());
        downloadManager.pause(context, url);

        return true;
	}

	@Override
	public boolean retryDownload(FileItem fileItem) {
        if (fileItem.getFileType() != FileType.DOWNLOAD)
        {
            return false;
        }
        // Retrying just calls download, which refuses items that are already TRANSMITTING; this
        // method still returns true in that case.
        download(fileItem);
		return true;
	}

	/**
	 * Copies the record's metadata, marks the item as a download and then merges any local
	 * download state stored under the resolved URL. With no such state, the item is
	 * TRANSMIT_UNSTART and has no file path.
	 */
	protected FileItem toFileItem(DentryRecord dbRecord){
		FileItem item = new FileItem();
		item.setFileName(dbRecord.getFileName());
		item.setFileSize(dbRecord.getFileSize());
		item.setCategory(dbRecord.getCategory());
		item.setDentryId(dbRecord.getDentryId());
		item.setFileType(FileType.DOWNLOAD);
		item.setMd5(dbRecord.getMd5());
        item.setConversationId(dbRecord.getConversationId());
		item.setUpdateTime(dbRecord.getUpdateTime());



        String url = urlResolver.resolvePath(dbRecord.getDentryId());
        IDownloadInfo info = FileDownloadUtil.getDownloadInfo(context, url);
        if (info != null)
        {
            item.setFilePath(info.getFilePath());
            // Translates the download manager's state code into the list's TransmitState.
            TransmitState state = FileInfoUtil.downloadState2FileState(info.getState());
            item.setState(state);
            item.setCurrentSize(info.getCurrentSize());
        }
        else
        {
            item.setState(TransmitState.TRANSMIT_UNSTART);
        }

		return item;
	}

	protected List<FileItem> toFileItems(List<DentryRecord> records){
		List<FileItem> items = new ArrayList<>();
		for (DentryRecord dbRecord : records) {
			items.add(toFileItem(dbRecord));
		}
		return items;
	}

	/**
	 * The base version returns an empty list, so a refresh shows no upload rows unless a subclass
	 * overrides this.
	 */
	protected List<FileItem> filterItems(List<UploadRecord> units){
		return new ArrayList<>();
	}

    /**
     * Called on an io thread from loadConversation, so it may block.
     */
    public abstract IConversation getConversation(long sessionId) throws Exception;

	@Override
	public void loadConversation(final int chatType, final long conversationId) {
		// Only one conversation load runs at a time; calls made while one is pending are ignored.
		if (loadSubscription == null) {
			view.showLoading();
			loadSubscription = Observable.create(new Observable.OnSubscribe<IConversation>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Subscriber<? super IConversation> subscriber) {
					try {
						IConversation conversation = getConversation(conversationId);
						subscriber.onNext(conversation);
					} catch (Exception e) {
						e.printStackTrace();
						subscriber.onError(e);
					} finally {
						subscriber.onCompleted();
					}
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber(){
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onCompleted() {
							view.hideLoading();
							// Clearing the field lets the next loadConversation call start a new
							// load.
							loadSubscription = null;
						}

						@Override
						public void onError(Throwable e) {
							view.hideLoading();
							loadSubscription = null;
							if(e != null){
								view.showToast(e.getMessage());
                                view.onLoadFailed();
							}
						}

						@Override
						public void onNext(Object o) {
							handleConversation((IConversation)o);
						}
						void handleConversation(IConversation conversation) {
							view.showConversation(conversation);
						}
					});
		}
	}

	/**
	 * Clears transmitRecords, fills it and returns whether another page may exist. Offline, it
	 * takes the whole local cache and returns false. Online, it asks for up to 20 records ordered
	 * by updateAt descending; on load-more it only asks for records older than updateTime. For
	 * example, 20 rows returned gives true and 13 gives false, so a last page of exactly 20 is
	 * followed by one empty page.
	 */
	protected boolean fetchRecords(final boolean isLoadMore, final long updateTime
			, final List<DentryRecord> transmitRecords) throws Exception{
		boolean retHasMore = false;
		transmitRecords.clear();
		if (!NetWorkUtils.isNetworkAvaiable(context)) {
			List<DentryRecord> records = ChatFileListManager.getInstance().getFileListConfig().getLocalChatFiles(chatType, sessionId);
			// The local cache lookup may return null, which yields an empty list.
			if (records != null) {
				transmitRecords.addAll(records);
			}
		} else {
			String where = null;
			if(isLoadMore){
				where = "updateAt lt " + updateTime;
			}
			List<DentryRecord> records = ChatFileListManager.getInstance().getFileListConfig()
					.getFiles(where, 20, "updateAt desc", chatType, sessionId);
			transmitRecords.addAll(records);
            // hasMore stays false offline, because the whole cache was returned at once.
            retHasMore = transmitRecords.size() == 20;
		}
		return retHasMore;
	}

	/**
	 * Upload records for this chat come from the uploader's file store for the chat type, not from
	 * the file list config.
	 */
	protected List<UploadRecord> queryTransmitRecords() throws Exception{
		return ChatFileListManager.getInstance().getUploader(chatType).getFileStore().listChatFiles(chatType, sessionId);
	}

	@Override
	public void loadFiles(final boolean isLoadMore, final long updateTime) {
		// While a refresh is running, load-more requests are dropped, but a new full refresh
		// cancels the running one and starts over.
		if(refreshSubscription != null){
			if(isLoadMore){
				return;
			}
			refreshSubscription.unsubscribe();
			refreshSubscription = null;
		}

		view.showLoading();
		refreshSubscription = Observable.create(new Observable.OnSubscribe<FileListData>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super FileListData> subscriber) {
				try {
                    List<FileItem> fileItems = new ArrayList<>();
                    FileListData datas = new FileListData();

                    boolean hasMore = false;
                    datas.setLoadMore(isLoadMore);
					//获取上传记录
					if(!isLoadMore){
						List<UploadRecord> units = queryTransmitRecords();
						List<FileItem> items = filterItems(units);
						for (FileItem item : items) {
							if(item.getState() != TransmitState.TRANSMIT_SUCCESS){
								fileItems.add(item);
							}
						}
					}

					List<DentryRecord> records = new ArrayList<>();
					hasMore = fetchRecords(isLoadMore, updateTime, records);
					fileItems.addAll(toFileItems(records));

					datas.setItems(fileItems);
                    datas.setHasMore(hasMore);
                    subscriber.onNext(datas);

				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber(){
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {
						view.hideLoading();
						refreshSubscription = null;
					}

					@Override
					public void onError(Throwable e) {
						view.hideLoading();
						refreshSubscription = null;
						// A DaoException with status 400 is shown as an empty list instead of an
						// error toast.
						if(e instanceof DaoException && ((DaoException)e).getStatus().getCode() == 400){
							notifyEmptyResult();
						}else{
							view.showToast(e.getMessage());
						}
					}

					@Override
					public void onNext(Object o) {
						handleFiles((FileListData)o);
					}
					void handleFiles(FileListData data) {
						view.showLoadResult(data);
                        // Runs after the view already has the data; the base implementation does
                        // nothing.
                        onLoaded(data);
					}

				});
	}

    protected void onLoaded(FileListData data){

    }

	/**
	 * Reports an empty first page with no more to load.
	 */
	private void notifyEmptyResult() {
		FileListData searchResult = new FileListData();
        searchResult.setLoadMore(false);
        searchResult.setHasMore(false);
        searchResult.setItems(new ArrayList<FileItem>());
		view.showLoadResult(searchResult);
	}

	protected String getRootPath(){
		return rootPath;
	}

	/**
	 * Base version forbids deleting downloaded files, so deleteFile ignores them unless a subclass
	 * returns true.
	 */
	protected boolean canDeleteFile(FileItem fileItem){
		return false;
	}

    /**
     * Refuses to delete while offline or while the file is TRANSMITTING, with a toast for each
     * case. Otherwise it removes the chat file record on an io thread and passes the boolean
     * result to onDeleteResult; an exception produces a delete-failed toast instead.
     */
    protected void deleteDownloadFile(final FileItem fileItem){
        if (!NetWorkUtils.isNetworkAvaiable(context))
        {
            view.showToastResId(R.string.im_chat_net_not_work);
        }
        else if (fileItem.getState() == TransmitState.TRANSMITTING)
        {
            view.showToastResId(R.string.im_chat_cant_delte_file_transmiting);
        }
        else
        {
            view.showLoading();
            Observable.create(new Observable.OnSubscribe<Boolean>()
            {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber)
                {
                    try
                    {
                        // Only the dentry id is set, so removal is keyed on that id.
                        DentryRecord record = new DentryRecord();
                        record.setDentryId(fileItem.getDentryId());
                        boolean ret = ChatFileListManager.getInstance().getFileListConfig().removeChatFile(record, chatType, sessionId);
                        subscriber.onNext(ret);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    finally
                    {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber()
                    {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted()
                        {
                            view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            view.hideLoading();
                            view.showToast(context.getString(R.string.im_chat_delete_file_faild));
                        }

                        @Override
                        public void onNext(Object o)
                        {
                            handleDeleteResult((Boolean) o);
                        }

                        void handleDeleteResult(Boolean ret)
                        {
                            view.onDeleteResult(ret, fileItem);
                        }

                    });
        }
    }

    /**
     * Builds a file message from the item's md5, name and size and opens the contact picker to
     * forward it; an IMException is only logged and nothing is shown.
     */
    @Override
    public void forwardFile(final FileItem fileItem) {
        try {
            MessageFileInfo fileParam = new MessageFileInfo();
            fileParam.md5 = fileItem.getMd5();
            fileParam.name = fileItem.getFileName();
            fileParam.size = fileItem.getFileSize();
            // The path is the SD card cache directory string with the file name appended directly.
            fileParam.path = String.format("%s%s", SdCardUtils.getSDCardCacheDir(context), fileItem.getFileName());

            ISDPMessage message = MessageFactory.createFileMessageByMd5(fileParam).create();
            SelectContactManager.startSelectContactActivityByForward(context, message);
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

	/**
	 * A TRANSMITTING upload only gets a toast. A TRANSMIT_FAIL upload is looked up by local path,
	 * its message record is deleted by message id, and the matching chat message is deleted too.
	 * Any other state, a failed lookup or a missing record produces no callback at all.
	 */
	protected void deleteUploadFile(final FileItem fileItem){
		if(fileItem.getState() == TransmitState.TRANSMITTING){
			view.showToastResId(R.string.im_chat_cant_delete_uploading_file);
		}else if(fileItem.getState() == TransmitState.TRANSMIT_FAIL){
			UploadRecord dbRecord = null;
			try {
				dbRecord = ChatFileListManager.getInstance().getUploader(chatType).getFileStore().findByLocalPath(chatType, sessionId, fileItem.getLocalPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(dbRecord != null){
				try {
					ChatFileRecordDao.getInstance().deleteByMsgId(dbRecord.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
					// If deleting the message record fails, the item is reported as not deleted
					// and the chat message is left alone.
					view.onDeleteResult(false, fileItem);
					return;
				}

				if(!TextUtils.isEmpty(dbRecord.getMsgId())){
					// The conversation is looked up by rootPath.
					IConversation conversation = _IMManager.instance.getConversation(rootPath);
					if(conversation != null){
						ISDPMessage message = conversation.getMessageById(dbRecord.getMsgId());
						if(message != null){
							conversation.deleteMessage(message);
						}
					}
				}

				view.onDeleteResult(true, fileItem);
			}
		}
	}

    @Override
	public void deleteFile(final FileItem fileItem) {
        // Uploads go to deleteUploadFile; downloaded files are deleted only if canDeleteFile
        // allows it.
        if (fileItem.getFileType() == FileType.UPLOAD)
        {
            deleteUploadFile(fileItem);
        }
        else
        {
            if (canDeleteFile(fileItem))
            {
                deleteDownloadFile(fileItem);
            }
        }
	}


	@Override
	public boolean openFile(Context context, FileItem fileItem) {
		return false;
	}


	/**
	 * Refuses items already TRANSMITTING and items whose URL resolves empty, returning false.
	 * Otherwise it schedules the start on an io thread and returns true at once, before the
	 * download has begun. A failure to start is reported as showError(url); progress and
	 * completion arrive later through downloadListener.
	 */
	@Override
	public boolean download(final FileItem fileItem) {
		EventAspect.triggerEvent("IM_talk_set_file", "下载文件");
		final boolean isStatusTransmit = fileItem.getState() == TransmitState.TRANSMITTING;
		if(isStatusTransmit){
			return false;
		}

		final String url = urlResolver.resolvePath(fileItem.getDentryId());
        if(TextUtils.isEmpty(url)){
            Log.w("ChatFileListPresenter_B", "download url return empty");
            return false;
        }

			Observable.create(new Observable.OnSubscribe<Object>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Subscriber<? super Object> subscriber) {
					try {
						// The file md5 is passed to the download manager as the resource id.
						String resId = fileItem.getMd5();
						String localPath = FileInfoUtil.getPersonChatLocalPath(context, fileItem.getFileName());

						// Options are built from the local target path, rootPath and dentry id.
						DownloadOptions options = optionsFactory.createOptions(localPath, rootPath, fileItem.getDentryId());

						downloadManager.start(context, url, resId, options);
						subscriber.onNext(url);
					} catch (Exception e) {
						e.printStackTrace();
						subscriber.onError(e);
					} finally {
						subscriber.onCompleted();
					}
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Object>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onCompleted() {}

						@Override
						public void onError(Throwable e) {
                            view.showError(url);
						}

						@Override
						public void onNext(Object o) {}
					});
        return true;
	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void onItemClick(FileItem fileItem) {

	}

	@Override
	public boolean hasMore(){

		return false;
	}

	/**
	 * Stores the chat keys used by every query here and registers downloadListener with the shared
	 * DownloadManager instance.
	 */
	@Override
	public void attach(int chatType, long sessionId, String rootPath) {
		this.chatType = chatType;
		this.sessionId = sessionId;
        this.rootPath = rootPath;

		downloadManager = DownloadManager.INSTANCE;
		downloadManager.registerDownloadListener(context, downloadListener);
	}

	@Override
	public void release() {
		// Guarded so release is harmless when attach never ran.
		if(downloadManager != null){
			downloadManager.unregisterDownloadListener(downloadListener);
		}
		if(loadSubscription != null){
			loadSubscription.unsubscribe();
			loadSubscription = null;
		}
		if(refreshSubscription != null){
			refreshSubscription.unsubscribe();
			refreshSubscription = null;
		}
		if(searchSubscription != null){
			searchSubscription.unsubscribe();
			searchSubscription = null;
		}
	}



	@Override
	public void saveToNetdisk(FileItem fileItem) {
		// A null item is ignored; otherwise md5 and file name are sent as an app-wide event.
		if(fileItem != null){
			MapScriptable properties = new MapScriptable<String, Object>();
			properties.put("md5", fileItem.getMd5());
			properties.put("filename", fileItem.getFileName());
			AppFactory.instance().triggerEvent(context, "event_save_to_netdisk", properties);
			return;
		}

	}

	/**
	 * Trims the text and ignores null or blank input. Any new search cancels the previous one, and
	 * the loading state is shown only for a first page. Offline, it searches the local cache and
	 * reports no more pages; online, it pages like fetchRecords, in blocks of 20 older than
	 * updateTime when isMore is true.
	 */
	@Override
	public void search(String text, final boolean isMore, final long updateTime) {
		if (text == null) {
			return;
		}
		final String keyword = text.trim();
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		if (searchSubscription != null) {
			searchSubscription.unsubscribe();
		}
		if (!isMore) {
			view.setLoadingState(true);
		}
		searchSubscription = Observable.create(new Observable.OnSubscribe<FileSearchResult>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super FileSearchResult> subscriber) {
				try {
					FileSearchResult result = new FileSearchResult();
					result.setKeyword(keyword);
					List<DentryRecord> records;
					if (!NetWorkUtils.isNetworkAvaiable(context)) {
						records = ChatFileListManager.getInstance().getFileListConfig().searchChatFiles(keyword, chatType, sessionId);
						result.setHasMore(false);
					} else {
						String where = null;
						if(isMore){
							where = "updateAt lt " + updateTime;
						}
						records = ChatFileListManager.getInstance().getFileListConfig()
								.searchFiles(keyword, where, 20, "updateAt desc", chatType, sessionId);
                        result.setHasMore(records.size() == 20);
					}
                    List<FileItem> items = toFileItems(records);
					result.setItems(items);
					result.setLoadMore(isMore);
					subscriber.onNext(result);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {
						searchSubscription = null;
						view.setLoadingState(false);
					}

					@Override
					public void onError(Throwable e) {
						searchSubscription = null;
						view.setLoadingState(false);
						// Status 400 becomes an empty result for the keyword rather than an error
						// toast.
						if(e instanceof DaoException && ((DaoException)e).getStatus().getCode() == 400){
							notifyEmptyResult(keyword);
						} else {
							view.showToast(e.getLocalizedMessage());
						}
					}

					@Override
					public void onNext(Object o) {
						handleSearch((FileSearchResult)o);
					}

					void handleSearch(FileSearchResult result) {
						view.showSearchResult(result);
					}
				});
	}

	/**
	 * Reports an empty first page of results that keeps the keyword, so the view can show what was
	 * searched.
	 */
	private void notifyEmptyResult(String keyword) {
		FileSearchResult searchResult = new FileSearchResult();
		searchResult.setKeyword(keyword);
        searchResult.setLoadMore(false);
        searchResult.setHasMore(false);
        searchResult.setItems(new ArrayList<FileItem>());
		view.showSearchResult(searchResult);
	}
}
