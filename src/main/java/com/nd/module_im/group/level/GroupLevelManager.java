/*
 * Turns a group's level into a displayable icon span, optionally followed by the level name, and
 * keeps it current. The single instance registers with the SDK's group list and level-function
 * notifier and relays both callbacks into Rx subjects. observeLevelIcon merges the configured
 * function state with function changes and, while enabled, maps the local group and its later
 * level changes to level info, loads and scales the icon on an io thread, and delivers results on
 * the main thread. Scaled icons are cached by URL, height and margin, shared across callers.
 */
package com.nd.module_im.group.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.widget.DrawableIconSpan;
import com.nd.sdp.im.common.utils.graphic.BitmapUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.level.IGroupLevelFunctionListener;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * A group level function manager
 */
public final class GroupLevelManager extends GroupChangeObserverAdapter implements IGroupLevelFunctionListener {
    /**
     * Created eagerly, so the SDK observers are registered on first use of this class, and nothing
     * here unregisters them.
     */
    private static GroupLevelManager instance = new GroupLevelManager();

    // Groups with level changes happened
    private PublishSubject<Group> groupChanges;
    // Function opened/closed.
    private PublishSubject<Boolean> functionChanges;

    // cache group icons downloading
    private Map<String, BitmapDrawable> iconCache;

    public static GroupLevelManager getInstance() {
        return instance;
    }

    private GroupLevelManager() {
        // Subjects are created before registering this as a listener, so callbacks arriving right
        // after registration find them ready.
        groupChanges = PublishSubject.create();
        functionChanges = PublishSubject.create();
        // A concurrent map because icon loading runs on io threads and every subscription shares
        // one cache; no entry is ever removed.
        iconCache = new ConcurrentHashMap<>();

        _IMManager.instance.getMyGroups().addGroupChangedObserver(this);
        GroupManager.getInstance().getLevelFunction().addFunctionChangedListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void onGroupLevelChanged(Group group) {
        // Both callbacks only forward into subjects, on whatever thread the SDK uses; filtering
        // and thread changes happen in observeLevelIcon.
        groupChanges.onNext(group);
    }

    @Override
    public void onLevelFunctionChanged(boolean isOpen) {
        functionChanges.onNext(isOpen);
    }

    // Group level changes happens around these 3 cases:
    // 1. Group level function opened
    // 2. A group's level changed
    // 3. Group level function closed
    public Observable<CharSequence> observeLevelIcon(final Context context, final String groupId, final int leftMargin,
            final int maxHeight, final boolean withName) {
        // The leading empty string gives each subscriber an immediate blank result, so a view
        // clears its old icon before level data arrives.
        return Observable.merge(Observable.just(""), Observable.merge(
                // Initial function state from config, followed by later changes
                IMComConfig.isUseGroupLevelFunction(),
                functionChanges.asObservable())
                .switchMap(new Func1<Boolean, Observable<CharSequence>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<CharSequence> call(Boolean enable) {
                        // switchMap drops the earlier inner stream on every function change, so
                        // closing replaces any pending icon with an empty string and reopening
                        // starts again from the local group.
                        if (!enable) {
                            return Observable.just("");
                        }
                        // The inner stream emits the locally cached group once, then every later
                        // level change for the same group id.
                        return Observable.merge(Observable.create(new Observable.OnSubscribe<Group>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Subscriber<? super Group> subscriber) {
                                // groupId is parsed on each subscription; a non-numeric id makes
                                // Long.parseLong throw NumberFormatException.
                                subscriber.onNext(_IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(groupId)));
                                subscriber.onCompleted();
                            }
                        }), groupChanges.asObservable().filter(new Func1<Group, Boolean>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Boolean call(Group group) {
                                // Null groups and other groups' events are dropped.
                                if (group != null && group.getGid() == Long.parseLong(groupId)) {
                                    return true;
                                }
                                return false;
                            }
                        })).flatMap(new Func1<Group, Observable<GroupLevelInfo>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Observable<GroupLevelInfo> call(Group group) {
                                // A group absent from the local cache yields nothing rather than
                                // an error.
                                if (group == null) {
                                    return Observable.empty();
                                }
                                // flatMap merges these per-group lookups, so results from
                                // overlapping lookups may arrive out of order.
                                return group.getCurrentLevelInfo();
                            }
                        }).observeOn(Schedulers.io()).map(new Func1<GroupLevelInfo, CharSequence>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public CharSequence call(GroupLevelInfo levelInfo) {
                                // The bitmap is fetched synchronously, which is why this map
                                // follows observeOn(Schedulers.io()).
                                CharSequence result;
                                try {
                                    String iconUrl = levelInfo.getIconUrl();
                                    // Example: icon "u" at maxHeight 40 and leftMargin 2 uses the key "u_40_2".
                                    String cacheKey = iconUrl + "_" + maxHeight + "_" + leftMargin;
                                    BitmapDrawable drawable = iconCache.get(cacheKey);
                                    if (drawable == null) {
                                        Bitmap bitmap = Monet.with(context)
                                                .load(iconUrl).get(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                        // A null result gets one more identical load attempt.
                                        if (bitmap == null) {
                                            bitmap = Monet.with(context)
                                                    .load(iconUrl).get(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                        }
                                        bitmap = BitmapUtils.zoomByHeight(bitmap, maxHeight);
                                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        // Bounds shift the icon right by leftMargin; example:
                                        // margin 2, width 30, height 40 give left 2, top 0, right
                                        // 32, bottom 40.
                                        drawable.setBounds(leftMargin, 0, leftMargin + drawable.getIntrinsicWidth(),
                                                drawable.getIntrinsicHeight());
                                        iconCache.put(cacheKey, drawable);
                                    }
                                    // The single # is a placeholder that the icon span draws over;
                                    // example: withName true and level name Gold give "# Gold"
                                    // with the icon covering index 0.
                                    SpannableStringBuilder builder = new SpannableStringBuilder("#");
                                    result = builder;
                                    if (withName) {
                                        // Append group level name after the icon
                                        builder.append(" ");
                                        builder.append(levelInfo.getLevelName());
                                    }
                                    // INCLUSIVE_EXCLUSIVE extends the span over text inserted at
                                    // its start but not at its end.
                                    builder.setSpan(new DrawableIconSpan(drawable), 0, 1,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {
                                    // Any failure in lookup, loading or scaling becomes an empty
                                    // string, so one bad icon does not end the stream with an
                                    // error.
                                    result = "";
                                }
                                return result;
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }
}
