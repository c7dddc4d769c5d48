/*
 * Debug screen that builds one full-width button for each manual test and wires each button to an
 * action. The actions open cloud album pages through AppFactory.goPage, fire cloud album events
 * with triggerEventSync, call AlbumHttpClient for a portrait, or log the user's roles and
 * organization nodes. launch passes the owner URI and type as extras, and onCreate copies them
 * into mOwnerUri and mOwnerType after the base class has restored saved state, so the Intent
 * values take precedence. The event tests run inside Observable.create under RxUtil's schedulers
 * and write their results to the log under the Tester tag.
 */
package com.nd.module_cloudalbum.ui.activity.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.rbac.RbacRoleNames;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 调试用主界面
 */
public class DebugMainActivity extends CloudalbumAbsActivity {
    /**
     * Container that every test button is appended to; createButton dereferences it, so it must be
     * assigned in onCreate before the first button is made.
     */
    private ViewGroup mRootLayout;

    /**
     * Adds a new Button to mRootLayout with full width and wrap-content height, so the buttons
     * stack in creation order, and returns it so the caller can attach a click listener.
     */
    private Button createButton(Context context, String text) {
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRootLayout.addView(button, layoutParams);
        button.setText(text);
        return button;
    }

    /**
     * The extras use the base class keys, so onCreate here reads them back under the same names.
     */
    public static void launch(Context context, String ownerUri, String ownerType) {
        Intent intent = new Intent(context, DebugMainActivity.class);
        intent.putExtra(CloudalbumAbsActivity.KEY_OWNER_URI, ownerUri);
        intent.putExtra(CloudalbumAbsActivity.KEY_OWNER_TYPE, ownerType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can return rootLayout.
        setContentView(R.layout.cloudalbum_activity_test_main);

        // This runs after super.onCreate, so the Intent values replace any owner restored from
        // saved state; a missing extra sets the field to null.
        if (getIntent() != null) {
            Intent intent = getIntent();
            mOwnerUri = intent.getStringExtra(KEY_OWNER_URI);
            mOwnerType = intent.getStringExtra(KEY_OWNER_TYPE);
        }

        mRootLayout = (ViewGroup) findViewById(R.id.rootLayout);

        // Captured because inside the anonymous listeners `this` refers to the listener, not the
        // activity.
        final DebugMainActivity activity = this;
        //-----------个人相册-----------
        createButton(this, "个人相册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each page button only navigates; parameters such as refresh, uid, u, album_id
                // and photo_id travel in the page URI's query string.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page");
            }
        });
        //-----------个人相册[强制刷新]-----------
        createButton(this, "个人相册[强制刷新]").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same page as the button above; the only difference is the added refresh=true
                // parameter.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?refresh=true");
            }
        });
        //-----------群相册-----------
        createButton(this, "群相册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group album: the same main page, with the owner given in the uid parameter.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=g:48388034");
            }
        });
        //-----------个人相册详情-----------
        createButton(this, "个人相册详情").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Album detail page: the owner goes in u and the album in album_id; the group
                    // version below uses the same page with a G:-prefixed owner.
                    AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_album_page?u=2107151511&album_id=117");
                }
            }
        );
        //-----------群相册详情-----------
        createButton(this, "群相册详情").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_album_page?u=G:6142654&album_id=115");
                }
            }
        );
        //-----------形象照获取（早期）-----------
        createButton(this, "形象照获取（早期）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Synchronous event call made from the click handler on the main thread.
                // triggerEventSync returns an array of result maps and only the first map's
                // portrait_url is logged; a null or empty array logs nothing.
                MapScriptable param = new MapScriptable();
                param.put("user_id", "594111");
                param.put("size", "origin");
                MapScriptable[] result = AppFactory.instance().triggerEventSync(activity, "cloudalbum_get_user_portrait_event", param);
                if (result != null && result.length > 0) {
                    MapScriptable res = result[0];
                    Log.i("Tester", String.valueOf(res.get("portrait_url")));
                }
            }
        });
        //-----------个人照片详情-----------

        createButton(this, "个人照片详情").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo detail page takes the owner in u and the photo in photo_id; the group
                // photo test below adds album_id as well.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_photo_page?u=594111&photo_id=18262");
            }
        });
        //-----------群照片详情-----------

        createButton(this, "群照片详情").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_photo_page?u=G:6142654&album_id=226&photo_id=274");
            }
        });
        //-----------公司相册主页-------------
        createButton(this, "公司相册主页").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Organization album main page, opened through its own page name rather than
                // through the main page with a uid.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page_org?uid=o:");
            }
        });
        //-----------时光轴照片信息-------------
        createButton(this, "时光轴照片信息").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the blocking triggerEventSync call in an Observable, so it runs wherever
                // RxUtil.applySchedulers places the subscription. The first result map is emitted,
                // or an error is emitted when the event returns null or an empty array.
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable com = new MapScriptable();
                        // An empty parameter map is sent, so this event gets no filters.
                        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_timeline_photo_list_event", com);
                        if (mapScriptables != null && mapScriptables.length > 0) {
                            subscriber.onNext(mapScriptables[0]);
                        } else {
                            subscriber.onError(new Exception("getTimeLinePhoto error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                .compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                    // Completion and errors are dropped; only onNext produces output, and only in
                    // the log.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MapScriptable mapScriptable) {
                        handleResult(mapScriptable);
                    }

                    private void handleResult(MapScriptable result) {
                        // Logs only when the first result map has a total key; the value is
                        // printed as it is.
                        if (result != null && result.containsKey("total")) {
                            Log.i("Tester", "Get timeline photos, total --> " + result.get("total"));
                        }
                    }
                });
            }
        });
        //-----------形象照信息-------------
        createButton(this, "形象照信息").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable com = new MapScriptable();
                        // The ids are passed as a String array under the uids key; this test sends
                        // a single u:-prefixed id.
                        String[] uids = new String[]{"u:2079396232"};
                        com.put("uids", uids);
                        // Portrait detail event; handleResult logs the items entry of the first
                        // result when it exists.
                        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_event_portraits_detail", com);
                        if (mapScriptables != null && mapScriptables.length > 0) {
                            subscriber.onNext(mapScriptables[0]);
                        } else {
                            subscriber.onError(new Exception("getPortraitsDetail error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                    // As in the previous test, nothing is shown to the user for completion or
                    // failure.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MapScriptable mapScriptable) {
                        handleResult(mapScriptable);
                    }

                    private void handleResult(MapScriptable result) {
                        if (result != null && result.containsKey("items")) {
                            Log.i("Tester", "Get getPortraits detail, items --> " + result.get("items"));
                        }
                    }
                });
            }
        });
        //-----------形象照信息2-------------
        createButton(this, "形象照信息2").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable com = new MapScriptable();
                        // Same flow as the previous test, but with two ids and the
                        // cloudalbum_event_portrait_uids event; the error text is shared with the
                        // previous test.
                        String[] uids = new String[]{"u:594111", "u:202736"};
                        com.put("uids", uids);
                        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "cloudalbum_event_portrait_uids", com);
                        if (mapScriptables != null && mapScriptables.length > 0) {
                            subscriber.onNext(mapScriptables[0]);
                        } else {
                            subscriber.onError(new Exception("getPortraitsDetail error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxUtil.<MapScriptable>applySchedulers()).subscribe(new Subscriber<MapScriptable>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MapScriptable mapScriptable) {
                        handleResult(mapScriptable);
                    }

                    private void handleResult(MapScriptable result) {
                        if (result != null && result.containsKey("items")) {
                            Log.i("Tester", "Get getPortraits detail, items --> " + result.get("items"));
                        }
                    }
                });
            }
        });
        //-----------动态相册-------------
        createButton(this, "动态相册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable com = new MapScriptable();
                        // The request names an app id and takes the uid from
                        // ImUtil.getCurrentUidStr, so the result depends on the user who is logged
                        // in.
                        com.put("app_id", "ndtest_newpersonintroduce");
                        com.put("uid", ImUtil.getCurrentUidStr());
                        MapScriptable[] mapScriptables = AppFactory
                                .instance()
                                .triggerEventSync(
                                        activity,
                                        "cloudalbum_event_apps_album_photolist",
                                        com);
                        if (mapScriptables != null && mapScriptables.length > 0) {
                            subscriber.onNext(mapScriptables[0]);
                        } else {
                            subscriber.onError(new Exception(
                                    "cloudalbum_event_apps_album_photolist error"));
                        }
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxUtil.<MapScriptable> applySchedulers())
                        .subscribe(new Subscriber<MapScriptable>() {
                            // Completion and errors are dropped here as well.
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(MapScriptable mapScriptable) {
                                handleResult(mapScriptable);
                            }

                            private void handleResult(MapScriptable result) {
                                // Logs the items entry of the first result only when that key is
                                // present.
                                if (result != null && result.containsKey("items")) {
                                    Log.i("Tester",
                                            "cloudalbum_event_apps_album_photolist, items --> "
                                                    + result.get("items"));
                                }
                            }
                        });
            }
        });
        //-----------形象照测试-------------
        createButton(this, "形象照测试").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable resultScriptable = new MapScriptable();
                        // Builds the owner from the fields set in onCreate; if the Intent lacked
                        // the extras, both values are null here.
                        AlbumOwner owner = new AlbumOwner(mOwnerUri, mOwnerType);
                        AlbumHttpClient.getPortrayUrl(owner, ImageSize.ORIGIN);
                        // A ResourceException from getPortrait is printed and does not stop the
                        // Observable, which still emits and completes.
                        try {
                            String srcThumbnail = AlbumHttpClient.getPortrait(owner)
                                    .getPhoto().getImage().getSrc();
                        } catch (ResourceException e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxUtil.<MapScriptable> applySchedulers())
                        .subscribe(new Subscriber<MapScriptable>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(MapScriptable t) {
                                handleResult(t);
                            }

                            private void handleResult(MapScriptable map) {


                            }

                        });
            }
        });
        //-----------组织信息-------------
        createButton(this, "组织信息").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs whether ImUtil reports the organization as migrated, then subscribes in
                // turn to the role list and to one user's organization node names.
                Log.i("Tester", "组织是否迁移-->" + (ImUtil.isMigrated() ? "是" : "否"));
                // Subscribes without applySchedulers, so the lookup runs on whatever scheduler
                // getRoleNames sets up itself, or on the subscribing thread if it sets up none.
                RbacRoleNames.getRoleNames().subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged at warning level with the throwable, so the stack
                        // trace reaches logcat.
                        Log.w("Tester", " 用户 角色 获取失败", e);
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        handleRoles(strings);
                    }

                    private void handleRoles(List<String> roles) {
                        Log.i("Tester", "用户 角色-->" + roles);
                    }
                });

                // The fixed user id is parsed from a string into a Long and kept final so the
                // anonymous subscriber can put it in its log lines.
                final Long l = Long.parseLong("207000015374");
                // Each emitted list is logged with that id as prefix, and an error goes to a
                // warning with the same prefix.
                ImUtil.getUserNodeName(l).subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("Tester", String.valueOf(l) + " 用户 组织 获取失败", e);
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        handleNodeNames(strings);
                    }

                    private void handleNodeNames(List<String> nodeNames) {
                        Log.i("Tester", String.valueOf(l) + " 用户 组织-->" + nodeNames);
                    }
                });
            }
        });
    }
}
