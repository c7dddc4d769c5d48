/*
 * Reacts to group and group-member change events by bringing local group data up to date and then
 * telling the observer lists held by MyGroups. Most handlers follow one path: get a GroupOperator
 * from GroupFactory for the current context and user URI, fetch or load the group, save or delete
 * rows, emit a value from an Observable on the io scheduler, and call groupChangedListeners or
 * groupMemberChangedListeners on the Android main thread. The level handlers keep a group's
 * current level ID and its last recorded level ID in step, so that a later change can be compared
 * with an earlier one. The role handlers update stored role data and then report role changes to
 * member observers, often for the current user alone.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.Dispatch.DispatchGroupLevelDegrade;
import nd.sdp.android.im.sdk.group.level.Dispatch.DispatchGroupLevelUpgrade;
import nd.sdp.android.im.sdk.group.level.GroupLevelFunction;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.ChangeRole;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRolePermissionChanged;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRoleReset;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Single-constant enum, so every caller shares INSTANCE; it keeps no fields of its own, and all
 * shared state lives in MyGroups, the database and the caches reached through GroupFactory.
 */
public enum SdkContactGroupChangedListener {
	INSTANCE;
	private SdkContactGroupChangedListener() {
	}
	
	public void onCreateGroup(final long groupId) {
		LogUtils.d(getClass().toString()+"  onCreateGroup", String.valueOf(groupId));
		// The command loads the group from the network and saves it before returning it, so
		// observers in onSuccess see a group that is already stored; a null from the network is
		// returned as is and skipped by onSuccess.
		CommandHandler.postCommand(new RequestCommand<Group>() {
			@Override
			public Group execute() throws Exception {
				GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
						IMSDKGlobalVariable.getCurrentUri());
				Group group = groupOperator.getGroupFromNet(groupId);
				if(null != group){
					groupOperator.dbSaveGroup(group);
				}
				return group;
			}
        }, new CommandCallback<Group>() {
            // Failures are only logged, so no observer hears of a create that could not be loaded
            // or saved.
            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
	            Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
            }

            @Override
            public void onSuccess(Group data) {
	            if (data != null) {
		            notifyGroupCreated(data);
	            }
            }
        });
	}

    /**
     * Calls onCreateGroup on each registered group observer on whatever thread runs the command
     * callback; it does not switch threads itself.
     */
    private void notifyGroupCreated(Group data) {
        for (IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners) {
            listener.onCreateGroup(data);
	    }
    }

	/**
	 * The network fetch, the database save and getMembersAll run synchronously on the calling
	 * thread; only the notification goes through an Observable.
	 */
	public void onAddGroup(final long groupId) {
		LogUtils.d(getClass().toString()+"  onAddGroup", String.valueOf(groupId));
		try {
			GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
					IMSDKGlobalVariable.getCurrentUri());

			// A null group means nothing is saved and no observer is told; any exception from the
			// fetch or the save is caught by the outer catch and only printed.
			final Group group = groupOperator.getGroupFromNet(groupId);
			if (group != null) {
				groupOperator.dbSaveGroup(group);
                // Runs after the save and before the notification is scheduled, so it completes
                // before any observer is called.
                group.getMembersAll();
				// The Observable only re-emits the group that is already loaded; it exists to move
				// the notifyGroupAdded call onto the main thread through observeOn.
				Observable.create(new Observable.OnSubscribe<Group>() {
					@Override
					public void call(Subscriber<? super Group> subscriber) {
						subscriber.onNext(group);
						subscriber.onCompleted();
					}
				}).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Group>() {
							@Override
							public void call(Group data) {
								notifyGroupAdded(data);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable e) {
								e.printStackTrace();
								Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 增加群组，仅按群ID从网络拉取群信息并保存，其余参数不使用
	 * @param gid 群ID
	 */
	public void onAddGroup(String conversationType,
						   String convid,
                           long ownerId,
                           long gid,
                           String groupName,
                           int userCount,
                           String icon,
                           String reserve,
                           String reserve1,
                           String reserve2,
                           int reserve3) {
		
		// Everything here, including notifyGroupAdded, runs on the calling thread with no
		// scheduler switch.
		GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
				IMSDKGlobalVariable.getCurrentUri());
		final Group group = groupOperator.getGroupFromNet(gid);
		if (group != null) {
			try {
				// A failed save is printed and ignored, so observers are still told about the
				// group fetched from the network.
				groupOperator.dbSaveGroup(group);
			} catch (DbException e) {
				e.printStackTrace();
			}
			notifyGroupAdded(group);
		}
	}

	/**
	 * When the level function is disabled the flatMap emits null and onNext skips notification;
	 * otherwise the JSON is parsed into DispatchGroupLevelDegrade and applied to the stored group.
	 */
	public void onGroupDegradeInGroupConversation(final JSONObject json) {
		GroupManager.getInstance()
				.isLevelFunctionEnable()
				.flatMap(new Func1<Boolean, Observable<Group>>() {
					@Override
					public Observable<Group> call(Boolean aBoolean) {
						if (aBoolean) {
                            return Observable.create(new Observable.OnSubscribe<Group>() {
                                @Override
                                public void call(Subscriber<? super Group> subscriber) {

                                    try {
                                        DispatchGroupLevelDegrade dispatchGroupLevelUpgrade = ClientResourceUtils
                                                .stringToObj(json.toString(), DispatchGroupLevelDegrade.class);

                                        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                                                IMSDKGlobalVariable.getCurrentUri());
                                        // Only a group already in the local database is changed;
                                        // an unknown gid emits null, which ends the flow without
                                        // notifying.
                                        Group group = groupOperator.dbGetGroup(dispatchGroupLevelUpgrade.getGroup().getGid());
                                        if (group == null) {
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                            return;
                                        }
                                        Log.e("levelUp", "degrade id:" + dispatchGroupLevelUpgrade.getSetting().getLevelID() + " group cur:"
                                                + group.getLevelID() + " last:" + group.getLastLevelID());
                                        // Worked case: the last recorded level has level number 3
                                        // and the new level has number 2, so isLevelNotHigher
                                        // returns true and the last level is cleared to 0; had the
                                        // new level number been 4, the last level would stay for a
                                        // later comparison.
                                        if (isLevelNotHigher(dispatchGroupLevelUpgrade.getSetting().getLevelID()
                                                , group.getLastLevelID())) {
                                            //降级后不高于上次记录的级别，清除上次级别
                                            group.setLastLevelID(0);
                                        }

                                        // The new level is written only after the last-level
                                        // check, so that check compares against the stored last
                                        // level rather than the new one.
                                        group.setLevelID(dispatchGroupLevelUpgrade.getSetting().getLevelID());
                                        groupOperator.dbSaveGroup(group);
                                        subscriber.onNext(group);
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        subscriber.onError(e);
                                    }
                                }
                            });
						} else {
							// The null emitted here reaches onNext, whose null check means a
							// disabled level function changes nothing and notifies no one.
							return Observable.just(null);
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Group>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:"+e.getMessage()+"cause:"+e.getCause());
					}

					@Override
					public void onNext(Group group) {
						if (group != null) {
							for (IGroupChangedObserver groupChangedObserver : MyGroups.getInstance().groupChangedListeners) {
								groupChangedObserver.onGroupLevelChanged(group);
							}
						}
					}
				});
	}

	/**
	 * Looks both IDs up through GroupLevelFunction, blocking on the first emitted value, and
	 * compares their level numbers rather than their IDs; it blocks the calling thread, and in
	 * this document it is only called inside the degrade flow, which subscribes on
	 * Schedulers.io().
	 */
	private boolean isLevelNotHigher(int newLevelID,int lastLevelID){
        GroupLevelInfo lastLevelInfo = GroupLevelFunction.getInstance().getGroupLevelByID(IMSDKGlobalVariable
				.getContext(), lastLevelID).toBlocking().first();
		GroupLevelInfo newLevelInfo = GroupLevelFunction.getInstance().getGroupLevelByID(IMSDKGlobalVariable
                .getContext(), newLevelID).toBlocking().first();
		// If either ID has no level info the answer is true, so a degrade into or from an unknown
		// level clears the last level.
		if(lastLevelInfo == null || newLevelInfo == null){
			//找不到当前等级，直接替换
			return true;
		}
		Log.e("levelUp","degrade to levelid:"+newLevelInfo.getLevelID()+" levelNum"+newLevelInfo.getLevelNum()
				+" last saved levelid:"+lastLevelInfo.getLevelID()+
				" num:"+lastLevelInfo.getLevelNum());
		// Equal numbers count as not higher, so degrading exactly back to the last recorded level
		// also clears it.
		return newLevelInfo.getLevelNum() <= lastLevelInfo.getLevelNum();
	}

	/**
	 * Same shape as the degrade handler, but the per-group work lives in buildUpgradeObservable;
	 * errors reaching onError here are dropped, leaving only the stack trace printed inside that
	 * Observable.
	 */
	public void onGroupUpgradeInGroupConversation(final JSONObject json) {
		GroupManager.getInstance()
				.isLevelFunctionEnable()
				.flatMap(new Func1<Boolean, Observable<Group>>() {
					@Override
					public Observable<Group> call(Boolean aBoolean) {
						if (aBoolean) {
							return buildUpgradeObservable(json);
						} else {
							return Observable.just(null);
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Group>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Group group) {
						if (group != null) {
							for (IGroupChangedObserver groupChangedObserver : MyGroups.getInstance().groupChangedListeners) {
								groupChangedObserver.onGroupLevelChanged(group);
							}
						}
					}
				});
	}

	/**
	 * Applies an upgrade to the stored group and emits it only when observers should show a level
	 * change. Trace: level 5 with last 0, upgraded to 6, gives last 5 and level 6 and emits the
	 * group; a further upgrade to 7 keeps last at 5, so the level held before the run of upgrades
	 * stays the comparison point.
	 */
	private Observable<Group> buildUpgradeObservable(final JSONObject json) {
		return Observable.create(new Observable.OnSubscribe<Group>() {
			@Override
			public void call(Subscriber<? super Group> subscriber) {

				try {
					DispatchGroupLevelUpgrade dispatchGroupLevelUpgrade = ClientResourceUtils
							.stringToObj(json.toString(), DispatchGroupLevelUpgrade.class);

					GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
							IMSDKGlobalVariable.getCurrentUri());
					// An unknown gid emits null, which the caller's onNext ignores.
					Group group = groupOperator.dbGetGroup(dispatchGroupLevelUpgrade.getGroup().getGid());
					if (group == null) {
						subscriber.onNext(null);
						subscriber.onCompleted();
						return;
					}
					// A group that had no level yet gets the new level saved but emits null, so
					// the first level ever reached is stored without notifying observers.
					if(group.getLevelID() == 0){
						//之前没到达过任何界别，现在不应该去出对应的界别提示信息
						group.setLevelID(dispatchGroupLevelUpgrade.getSetting().getLevelID());
						groupOperator.dbSaveGroup(group);
						subscriber.onNext(null);
						subscriber.onCompleted();
						return;
					}
					Log.e("levelUp", "upgrade id:" + dispatchGroupLevelUpgrade.getSetting().getLevelID() + " group cur:"
							+ group.getLevelID() + " last:" + group.getLastLevelID());
					// Only an empty last level is filled; an existing one is left alone through
					// several upgrades in a row.
					if (group.getLastLevelID() == 0) {
						//更新上一阶段为当前阶段，这样界别变化的时候才能比较，获取正确的临界点
						group.setLastLevelID(group.getLevelID());
					}

					group.setLevelID(dispatchGroupLevelUpgrade.getSetting().getLevelID());
					groupOperator.dbSaveGroup(group);
					subscriber.onNext(group);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		});
	}

	public void onGroupDegradeInGroupHelper(final JSONObject json) {

	}

	/**
	 * Null is ignored; otherwise each group observer's onAddGroup runs on the caller's thread,
	 * which is the main thread on the Observable path and the calling thread for the
	 * eleven-argument overload.
	 */
	private void notifyGroupAdded(Group group) {
		if (group != null) {
			for (IGroupChangedObserver groupChangedObserver : MyGroups.getInstance().groupChangedListeners) {
				groupChangedObserver.onAddGroup(group);
			}
		}
	}
	
	/**
	 * Local cleanup runs on the io scheduler; observers and the icon cache are handled afterwards
	 * on the main thread.
	 */
	public void onRemoveGroup(final long groupId) {
		LogUtils.d("SdkContactGroupChangedListener, onRemoveGroup gid=", String.valueOf(groupId));
		LogUtils.d(getClass().toString()+" onRemoveGroup",String.valueOf(groupId));
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {

				GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
						IMSDKGlobalVariable.getCurrentUri());
				Group group = groupOperator.dbGetGroup(groupId);
				// The no-disturb reset, the filter removal and the row delete happen only when the
				// group is still stored; a missing group skips them, but the steps below still
				// run.
				if (group != null) {
                    //删除群时，清除对应消息免打扰状态
                    NoDisturbManager.INSTANCE.resetNoDisturb(group.getConvid());
					// filterGroups is keyed by conversation ID here, so the convid is read from
					// the stored group before its row is deleted.
					MyGroups.getInstance().filterGroups.remove(group.getConvid());
					try {
						groupOperator.dbDeleteGroup(groupId);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				// Runs whether or not the group was found, writing -1 as the member sync revision
				// for this group ID.
				groupOperator.saveGroupMemberSynRev(groupId,-1L);
				//删除群对应的角色列表
				try {
					// Role-list failures are printed and swallowed so that observers are still
					// notified of the removal.
					GroupRoleDbOperator.INSTANCE.deleteRoleInfos(IMSDKGlobalVariable.getContext(), groupId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void data) {
						// Observers are told before the icon cache entry is removed.
						for (IGroupChangedObserver groupChangedListener : MyGroups.getInstance().groupChangedListeners) {
							groupChangedListener.onRemoveGroup(groupId);
						}
						// The cache key is the group ID as a decimal string.
						GroupFactory.removeGroupIconCache(groupId + "");
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
		
	}
	
	/**
	 * The existence check and the member rebuild run on the calling thread, because this chain has
	 * no subscribeOn; only notifyGroupMembersAdded switches threads.
	 */
	public void onAddGroupMember(final long groupId, final List<String> uris) {
		LogUtils.d("SdkContactGroupChangedListener, onAddGroupMember gid=", String.valueOf(groupId)+" uri:" + uris);
		Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
			@Override
			public void call(Subscriber<? super List<GroupMember>> subscriber) {
				// When checkGroupExistAndUpdate returns false, the null emitted here is removed by
				// the filter, so no observer is called.
				if(!ContactGroupOperator.checkGroupExistAndUpdate(groupId)){
					subscriber.onNext(null);
					subscriber.onCompleted();
					return;
				}
				List<GroupMember> groupMembers = new ArrayList<>();
				// One reflashGroupMember call per URI, in list order; a URI given twice gives two
				// entries in the list.
				for (String uri : uris) {
					GroupMember groupMember = GroupMember.reflashGroupMember(groupId, uri);
					groupMembers.add(groupMember);
				}
				subscriber.onNext(groupMembers);
				subscriber.onCompleted();
			}
		})
				.filter(new Func1<List<GroupMember>, Boolean>() {
					@Override
					public Boolean call(List<GroupMember> groupMembers) {
						// Drops both the null from the missing-group case and the empty list
						// produced by an empty URI list.
						return groupMembers != null && groupMembers.size() > 0;
					}
				})
				.subscribe(new Action1<List<GroupMember>>() {
			@Override
			public void call(List<GroupMember> groupMembers) {
				notifyGroupMembersAdded(groupId, groupMembers);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				e.printStackTrace();
				Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
			}
		});
	}

	/**
	 * Iterates the member observer list on the io scheduler and calls each observer's
	 * onAddGroupMember on the main thread; an observer that throws ends the stream, so later
	 * observers are not called, and the error is only printed.
	 */
	private void notifyGroupMembersAdded(final long groupId, final List<GroupMember> members) {
		Observable.from(MyGroups.getInstance().groupMemberChangedListeners)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<IGroupMemberChangedObserver>() {
					@Override
					public void call(IGroupMemberChangedObserver groupMemberChangedListener) {
						groupMemberChangedListener.onAddGroupMember(groupId, members);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}
	
	/**
	 * Database deletes run on the io scheduler, and observers get the URI list on the main thread.
	 */
	public void onRemoveGroupMember(final long groupId, final List<String> uris) {
		LogUtils.d("SdkContactGroupChangedListener, onRemoveGroupMember gid=", String.valueOf(groupId)+" uri:" + uris);
		Observable.create(new Observable.OnSubscribe<List<String>>() {
			@Override
			public void call(Subscriber<? super List<String>> subscriber) {

				GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
						IMSDKGlobalVariable.getCurrentUri());
				List<String> members = new ArrayList<>();
				for (String uri : uris) {
					try {
						// A failed delete is only printed; the URI is still added, so observers
						// receive every URI passed in, in the same order.
						groupOperator.dbDeleteGroupMember(groupId, uri);
					} catch (DbException e) {
						e.printStackTrace();
					}
					members.add(uri);
				}
				subscriber.onNext(members);
				subscriber.onCompleted();
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<String>>() {
					@Override
					public void call(List<String> data) {
						for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
								.getInstance()
								.groupMemberChangedListeners) {
							groupMemberChangedObserver.onRemoveGroupMember(groupId, data);
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
		
	}
	
	/**
	 * On the io scheduler this skips work when the group check fails; otherwise it fetches the
	 * member detail, rebuilds the member with reflashGroupMember, and hands the result to
	 * observers on the main thread.
	 */
	public void onInviteGroupMemberAccept(final long groupId,final String uri) {
		LogUtils.d("SdkContactGroupChangedListener, onInviteGroupMemberAccept gid=", String.valueOf(groupId)+" uri:" + uri);
		Observable.create(new Observable.OnSubscribe<GroupMember>() {
			@Override
			public void call(Subscriber<? super GroupMember> subscriber) {
				if(!ContactGroupOperator.checkGroupExistAndUpdate(groupId)){
					subscriber.onNext(null);
					subscriber.onCompleted();
					return;
				}
				GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
						IMSDKGlobalVariable.getCurrentUri());
				// Called before reflashGroupMember, so the rebuild happens after the detail fetch.
				groupOperator.getGroupMemberDetail(groupId, uri);
				GroupMember groupMember = GroupMember.reflashGroupMember(groupId, uri);
				subscriber.onNext(groupMember);
				subscriber.onCompleted();
			}
		})
				.filter(new Func1<GroupMember, Boolean>() {
					@Override
					public Boolean call(GroupMember groupMember) {
						// Removes the null emitted for a missing group.
						return groupMember != null;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<GroupMember>() {
			@Override
			public void call(GroupMember data) {
				for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
						.getInstance()
						.groupMemberChangedListeners) {
					groupMemberChangedObserver
							.onInviteGroupMemberAccept(groupId, data);
				}

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				e.printStackTrace();
				Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
			}
		});
	}

	/**
	 * 加群请求被通过后加入群<br>
	 * @param groupId
	 */
	public void onJoinGroupAccept(final long groupId) {
		LogUtils.d(getClass().toString()+" onJoinGroupAccept",String.valueOf(groupId));
		// Emits a group only when getGroupDetail returns non-null; otherwise only completion is
		// signalled and no observer is called.
		Observable.create(new Observable.OnSubscribe<Group>() {
			@Override
			public void call(Subscriber<? super Group> subscriber) {
				try {
					GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
							IMSDKGlobalVariable.getCurrentUri());
					if(null != groupOperator.getGroupDetail(groupId)){
						Group group = groupOperator.getGroupFromNet(groupId);
						if (group != null) {
							// Saved before getMembersAll and before the emit, so observers see a
							// group that is already stored.
							groupOperator.dbSaveGroup(group);
							group.getMembersAll();
						}
						subscriber.onNext(group);
					}
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				// Completion is sent on every path, including after onNext and after onError.
				subscriber.onCompleted();
			}
		})
				.filter(new Func1<Group, Boolean>() {
					@Override
					public Boolean call(Group group) {
						// Drops a null returned by getGroupFromNet.
						return group != null;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Group>() {
					@Override
					public void call(Group data) {
						for (IGroupChangedObserver groupChangedListener : MyGroups.getInstance().groupChangedListeners) {
							groupChangedListener.onJoinGroupAccept(data);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
	}

	/**
	 * Observers hear of the quit only if the member row is deleted; a failed delete goes to
	 * onError and is logged.
	 */
	public void onGroupMemberQuit(final long groupId, final String uri) {
		LogUtils.d("SdkContactGroupChangedListener, onGroupMemberQuite gid=", String.valueOf(groupId)+" uri:" + uri);
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
						IMSDKGlobalVariable.getCurrentUri());
				try {
					groupOperator.dbDeleteGroupMember(groupId, uri);
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void data) {
						for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
								.getInstance()
								.groupMemberChangedListeners) {
							groupMemberChangedObserver.onGroupMemberQuit(groupId, uri);
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();

						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
	}

	/**
	 * 群成员角色信息修改, 角色 ID 变化 <br>
	 * @param groupId
	 * @param uriRoleInfo
	 */
	public void onGroupMemberRoleChangedNew(final Context context, final long groupId, final List<String> uriRoleInfo, final int roleId) {
		// Rejects non-positive IDs, a null context and a null or empty URI list before any work is
		// scheduled.
		if (groupId <= 0 || context == null || roleId <= 0 || uriRoleInfo == null || uriRoleInfo.size() <= 0) {
			return;
		}

		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				try {
					GroupOperator groupOperator = GroupFactory.getGroupOperator(context,
							IMSDKGlobalVariable.getCurrentUri());
					for (String uri : uriRoleInfo) {
						// The member is taken from the in-memory group in _IMManager, updated
						// there and then written to the database; URIs with no member in that
						// group are skipped.
						GroupMember groupMember = _IMManager.instance.getMyGroups()
								.getGroup(groupId).getGroupMemberByUid(uri);
						if (groupMember != null) {
							groupMember.setRoleId(roleId);
							groupOperator.dbSaveOrUpdateGroupMember(groupMember);

							// When the changed member is the current user, the stored group's own
							// role ID is updated as well; the URI match ignores case.
							if(uri.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())){
								Group group = groupOperator.dbGetGroup(groupId);
								if(group!=null){
									group.setRoleID(roleId);
								}
								groupOperator.dbSaveGroup(group);
							}

						}
					}
					// Cleared after all members are updated and before observers are notified.
					SessionProvider.instance.clear();
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void o) {
						try {
							// The role info is read from the database on the main thread and
							// shared with every observer; all URIs in the event get the same role.
							GroupRoleInfo groupRoleInfo = GroupRoleDbOperator.INSTANCE
									.getGroupRoleInfo(context, groupId, roleId);
							for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
									.getInstance()
									.groupMemberChangedListeners) {
								// A missing role info throws here. The exception is logged, and
								// observers after that point are skipped.
								groupMemberChangedObserver.onGroupMemberRoleChange(groupId, uriRoleInfo, groupRoleInfo.getRoleInfo());
							}
						} catch(Exception e) {
							e.printStackTrace();
							Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
	}

	/**
	 * 角色变化通知 <br>
	 * * 如果变更的角色未包括自己, 则不处理 <br>
	 * @param data
	 */
	public void onGroupRolePermissionChanged(final DispatchRolePermissionChanged data) {
		// An event with no changed roles is dropped before any work.
		if (data == null || data.getChangeRoles() == null || data.getChangeRoles().size() <= 0) {
			return;
		}
		Observable.create(new Observable.OnSubscribe<Long>() {
			@Override
			public void call(Subscriber<? super Long> subscriber) {
				try {
					GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
							IMSDKGlobalVariable.getCurrentUri());
					// Only the current user's role in the stored group is compared; the group ID
					// is emitted when any changed role ID equals it.
					Group group = groupOperator.dbGetGroup(data.getGid());
					for (ChangeRole role : data.getChangeRoles()) {
						// A group missing from the database makes getRoleID throw, so the error
						// path runs. When a role matches, onNext and onCompleted run and the
						// method returns without reaching the onError call below.
						if (role.getRoleID() == group.getRoleID()) {
							subscriber.onNext(group.getGid());
							subscriber.onCompleted();
							return;
						}
					}

					// With no matching role the flow ends in an error that is only logged, so no
					// observer is told.
					subscriber.onError(new Exception("change permission on include self"));
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}

			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long groupId) {
						try {
							// Any exception from the lookups or from an observer is swallowed
							// here, and observers after a throwing one are not called.
							notifySelfRoleChanged(groupId);
						} catch(Exception e) {

						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
	}

	/**
	 * 通知自身角色变化
	 * @param groupId
	 */
	private void notifySelfRoleChanged(long groupId) {
		// Reads the group and its role list from the database on the caller's thread, which is the
		// main thread for both callers here, then tells each member observer about the current
		// user, passed as a one-element URI list, for each stored role whose ID equals the group's
		// role ID.
		Group group = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
				IMSDKGlobalVariable.getCurrentUri()).dbGetGroup(groupId);
		if (group != null) {
			List<RoleInfo> roleInfoList = GroupRoleDbOperator.INSTANCE.getRoleInfos(IMSDKGlobalVariable.getContext(), groupId);
			// A null or empty role list, or a list with no matching role, sends nothing.
			if (roleInfoList != null && roleInfoList.size() > 0) {
				for (RoleInfo roleInfo: roleInfoList) {
					if (roleInfo.getId() == group.getRoleID()) {
						List<String> currentUri = new ArrayList<String>();
						currentUri.add(IMSDKGlobalVariable.getCurrentUri());

						for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
								.getInstance()
								.groupMemberChangedListeners) {
							groupMemberChangedObserver.onGroupMemberRoleChange(group.getGid(), currentUri, roleInfo);
						}

					}
				}
			}
		}
	}

	/**
	 * 群角色重置，通知自身角色变化 <br>
	 * @param data
	 */
	public void onGroupRoleReset(final DispatchRoleReset data) {
		// A non-positive gid is ignored.
		if (data == null || data.getGid() <= 0) {
			return;
		}
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				try {
					// The Observable only emits a signal; all the lookups happen later in
					// notifySelfRoleChanged on the main thread.
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}

			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void o) {
						try {
							notifySelfRoleChanged(data.getGid());
						} catch(Exception e) {

						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
	}

	/**
	 * 群角色优先级变化 <br>
	 * @param gid
	 * @param roleInfos
	 */
	public void onGroupRoleHierarchyChanged(final long gid, final List<RoleInfo> roleInfos) {
		// Rejects non-positive IDs and null or empty role lists.
		if (gid <= 0 || roleInfos == null || roleInfos.size() <= 0) {
			return;
		}
		Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				try {
					// The role infos are saved first; then the group's role update time is set to
					// the current time in milliseconds, the group is saved, and the current user's
					// role ID is emitted.
					GroupRoleDbOperator.INSTANCE.saveOrUpdateRoleInfos(IMSDKGlobalVariable.getContext(),
							gid, roleInfos);

					GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
							IMSDKGlobalVariable.getCurrentUri());
					// The group comes from the in-memory MyGroups list, not the database; a group
					// missing there ends in an error that the empty onError drops.
					Group group = MyGroups.getInstance().getGroup(gid);
					if (group != null) {
						group.setRoleUpdateTime(System.currentTimeMillis());
						groupOperator.dbSaveGroup(group);
						subscriber.onNext(group.getRoleID());
						subscriber.onCompleted();
					} else {
						subscriber.onError(new Exception("Group not found"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}

			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<Integer>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Integer roleId) {
						try {
							RoleInfo targetRole = null;
							// The loop has no break, so if two entries share the role ID the later
							// one wins.
							for (RoleInfo roleInfo : roleInfos) {
								if (roleInfo.getId() == roleId) {
									targetRole = roleInfo;
								}
							}
							// Observers get either call only when the current user's role is in
							// the new list. Example: with roles 1, 2 and 3 and an own role of 2,
							// observers are notified with role 2; with an own role of 4, nothing
							// is reported, not even the hierarchy change.
							if (targetRole != null) {
								List<String> currentUri = new ArrayList<String>();
								currentUri.add(IMSDKGlobalVariable.getCurrentUri());

								for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
										.getInstance()
										.groupMemberChangedListeners) {
									// For each observer the hierarchy change is delivered before
									// the role change.
									groupMemberChangedObserver.onGroupRoleHierarchyChange(gid, roleInfos);
									groupMemberChangedObserver.onGroupMemberRoleChange(gid, currentUri, targetRole);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Calls each member observer synchronously on the caller's thread, with no database work.
	 */
	public void onGroupMemberInit(final long groupId, List<GroupMember> members) {
		for (IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
				.getInstance()
				.groupMemberChangedListeners) {
			groupMemberChangedObserver.onGroupMemberInit(groupId, members);
		}
	}

	public void onGroupInfoChange(final long groupId,final String extraInfo) {
		LogUtils.d("SdkContactGroupChangedListener, onGroupInfoChange gid=", String.valueOf(groupId)+" extra_info:" + extraInfo);
		// The operator is created on the calling thread and shared with the io work below.
		final GroupOperator groupOperator =
				GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
						IMSDKGlobalVariable.getCurrentUri());

		Observable.create(new Observable.OnSubscribe<Group>() {
			@Override
			public void call(Subscriber<? super Group> subscriber) {
				try {
					// The group is fetched from the network and saved, and only then is its detail
					// attached, to the same object that observers receive.
					Group group = groupOperator.getGroupFromNet(groupId);
					if(null != group){
						groupOperator.dbSaveGroup(group);
						group.setGroupDetail(groupOperator.getGroupDetail(groupId));
					}
					subscriber.onNext(group);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Group>() {
					@Override
					public void call(Group group) {
						// Each group observer gets the group together with the detail attached
						// above.
						for (IGroupChangedObserver group_Changed_Observer : MyGroups
								.getInstance().groupChangedListeners) {
							group_Changed_Observer.onGroupInfoChange(group, group.getGroupDetail());
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}
				});
	}

    /**
     * Removes the icon cache entry whose key is the given icon string, with no database or
     * observer work.
     */
    public void onGroupIconChange(String icon){
        GroupFactory.removeGroupIconCache(icon);
    }
}
