/*
 * Builds a debug screen of buttons, each of which fires a collection-module event, opens a
 * collection page by URI, or starts a local activity, so that those entry points can be exercised
 * by hand. onCreate inflates the layout and finds the root container. It then appends every button
 * and a divider through addButton and addDivider, in display order, and finally calls
 * registerFavObservers. The "add_fav" observer stores the returned fav_id in mFavId, which the
 * "delete text" button reads later, and onDestroy removes both observers again. Blocking
 * triggerEventSync calls mostly run on RxJava background schedulers, with results delivered on the
 * main thread; onActivityResult logs results only from dialogs opened with request code 34952.
 */
package com.nd.module_collections.ui.activity.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.activity.CollectionsTagActivity;
import com.nd.module_collections.ui.activity.test.DictionarySupportTestActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于测试一些功能
 */
public class CollectionDebugActivity extends CommonBaseCompatActivity{
    /**
     * Container that every addButton and addDivider call appends to. It is assigned in onCreate
     * from R.id.rootLayout, so both helpers must run after that assignment or they fail on a null
     * container.
     */
    private ViewGroup mRootLayout;
    /**
     * Last fav_id parsed from an "add_fav" notification by the observer that registerFavObservers
     * installs. The "delete text" button sends this value as it is, so before any such
     * notification arrives the delete event carries null.
     */
    private String mFavId;
    /**
     * Provider that the two observers were added to. It stays null when the lookup in
     * registerFavObservers returns null, and in that case onDestroy skips removal. onDestroy also
     * sets it back to null after removing the observers.
     */
    private IKvDataProvider mKvProvider;
    /**
     * Both observers are kept in fields so that onDestroy can pass the same instances to
     * removeObserver that were passed to addObserver.
     */
    private IKvDataObserver mAddFavObserver;
    private IKvDataObserver mDelFavObserver;

    /**
     * 通过代码添加一个按钮
     */
    private Button addButton(Context context,String label){
        // Each call appends a full-width, wrap-height button to the end of mRootLayout, so buttons
        // stack top to bottom in the order onCreate adds them. The label is set after the view is
        // added, and the caller attaches its click listener to the returned button.
        Button b=new Button(context);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootLayout.addView(b,lp);
        b.setText(label);
        return b;
    }

    /**
     * Appends a full-width bar 10dp tall with 13dp of margin above and below, drawn in color14 at
     * half opacity. Both dp sizes go through CommonUtils.dip2px before they are used as layout
     * pixel values. The returned view is not used by the caller.
     */
    private View addDivider(Context context){
        View v = new View(context);
        v.setBackgroundColor(getResources().getColor(R.color.color14));
        v.setAlpha(0.5f);
        int margin = CommonUtils.dip2px(context,13);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context,10));
        lp.setMargins(0, margin, 0, margin);
        mRootLayout.addView(v,lp);
        return v;
    }

    /**
     * 产生GBK码编码内的汉字
     */
    private static String randomGbkText(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        // A length of zero or less skips the loop and returns an empty string.
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                try {
                    Random random = new Random();
                    // Builds a two-byte pair. nextInt(39) yields 0..38, so the high byte is
                    // 176..214; nextInt(93) yields 0..92, so the low byte is 161..253. For
                    // example, draws of 5 and 10 give the pair 181, 171. Math.abs has no effect
                    // here, because nextInt with a bound never returns a negative value.
                    int highPos = (176 + Math.abs(random.nextInt(39)));
                    int lowPos = (161 + Math.abs(random.nextInt(93)));
                    byte[] tmpData = new byte[2];
                    // byteValue keeps only the low 8 bits, so 176 is stored as the signed byte
                    // -80. The decoder reads the bit pattern, so the sign does not change the
                    // decoded character.
                    tmpData[0] = Integer.valueOf(highPos).byteValue();
                    tmpData[1] = Integer.valueOf(lowPos).byteValue();
                    // Decodes the pair through the named charset. Java charset lookup ignores
                    // case, so "GBk" resolves the same way as "GBK".
                    String tmp = new String(tmpData, "GBk");
                    stringBuilder.append(tmp);
                } catch (Exception ex) {
                    // Any exception drops only that one character and the loop moves on. The
                    // returned string can therefore be shorter than the requested length.
                    continue;
                }
            }
        }
        return stringBuilder.toString();
    }

    public void registerFavObservers() {
        // Looks up the key-value provider registered under the component name. When it is null,
        // neither observer is created or added, and the fields stay null.
        String componentName = "com.nd.module_collections";
        IKvDataProvider iKvProvider = AppFactory.instance().getDataCenter().getKvProvider(componentName);
        // Logs the provider reference, including when it is null, under the "35hwm" tag that both
        // observers also use.
        Log.e("35hwm", "returnValue=" + iKvProvider);
        if (iKvProvider != null) {
            mKvProvider = iKvProvider;
            String getFavType = "add_fav";
            // On every "add_fav" change, the JSON value is parsed and its fav_id string is stored
            // in mFavId, replacing any earlier value. A JSONException prints the stack trace and
            // leaves the previous mFavId in place.
            mAddFavObserver = new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase arg0, String key, String jsonValue) {
                    Log.e("35hwm", "key=" + key + "   value=" + jsonValue);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(jsonValue);
                        mFavId = (String)json.get("fav_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Registers the observer under the "add_fav" key, so only changes to that key reach
            // it.
            iKvProvider.addObserver(getFavType, mAddFavObserver);

            String delFavType = "del_fav";
            // The "del_fav" observer only logs the key and the value; it keeps no state.
            mDelFavObserver = new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase arg0, String key, String jsonValue) {
                    Log.e("35hwm", "key=" + key + "   value=" + jsonValue);

                }
            };
            iKvProvider.addObserver(delFavType, mDelFavObserver);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both observers before super.onDestroy runs. The null check covers the case where
        // registerFavObservers found no provider, and clearing the field stops a second pass from
        // removing them again.
        if (mKvProvider != null) {
            mKvProvider.removeObserver(mAddFavObserver);
            mKvProvider.removeObserver(mDelFavObserver);
            mKvProvider = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 34952 is handled, and that is the code returned by the three
        // dictionary dialog buttons. The "collection select" button uses 34, which falls into
        // default and is ignored.
        switch (requestCode) {
            case 34952:
                //Add to collection by select catalog
                if (data != null) {
                    // Logs only when the result intent carries both the fav_id and the source_id
                    // extras. A null intent, or one missing either extra, produces no output.
                    if (data.hasExtra("fav_id") && data.hasExtra("source_id")) {
                        Log.i("Tester", "onActivityResult :: CollectionsSelectCatalogDialogActivity :: fav_id-->" + data.getStringExtra("fav_id") + " , source_id-->" + data.getStringExtra("source_id"));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and mRootLayout must be assigned before the
        // first addButton call.
        setContentView(R.layout.collections_activity_test_main);
        mRootLayout=(ViewGroup)findViewById(R.id.rootLayout);
        // Final local copy of this activity so the anonymous listeners can pass it as the context
        // to AppFactory calls.
        final Activity activity=this;

        addButton(this,"收藏列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the collection main page by its cmp URI. goPage returns no result to this
                // activity.
                AppFactory.instance().goPage(activity,"cmp://com.nd.social.collection/collection_main_page");
            }
        });
        addButton(this,"收藏文字").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires collection_save_event with fixed text fields and a tag array, without
                // waiting for a result. The title is the string "title" joined with the number,
                // for example "title2107149139".
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("text","This is a text");
                mapScriptable.put("icon","http://content.example/v0.1/static/preproduction_content_cscommon/avatar/2107149139/2107149139.jpg?size=80");
                mapScriptable.put("title","title"+2107149139);
                mapScriptable.put("content_type","TEXT");
                mapScriptable.put("source_id","com.nd.social.im_14243646_1");
                mapScriptable.put("tags",new String[]{"测试标签1","测试标签2","测试标签3"});
                AppFactory.instance().triggerEvent(activity,"collection_save_event",mapScriptable);
            }
        });
        addButton(this,"收藏选择").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the send page through goPageForResult with request code 34.
                // onActivityResult does not handle that code, so the returned data is not logged.
                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_send_page");
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34;
                    }
                });
            }
        });
        addButton(this, "收藏夹").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the catalog page without query parameters, unlike the dictionary variant
                // further down.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_catalog_page");
            }
        });


        addButton(this,"跨组件访问（收藏文字）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same payload as the "collect text" button, except that the title is
                // only the number as a string. It uses the collection_add_event_sync_new event
                // instead, which is the event whose outcome the "add_fav" observer is registered
                // to hear.
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("text","This is a text");
                mapScriptable.put("icon","http://content.example/v0.1/static/preproduction_content_cscommon/avatar/2107149139/2107149139.jpg?size=80");
                mapScriptable.put("title",2107149139+"");
                mapScriptable.put("content_type","TEXT");
                mapScriptable.put("source_id","com.nd.social.im_14243646_1");
                mapScriptable.put("tags",new String[]{"测试标签1","测试标签2","测试标签3"});
                AppFactory.instance().triggerEvent(activity,"collection_add_event_sync_new",mapScriptable);
            }
        });

        addButton(this,"跨组件访问（删除文字）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable mapScriptable = new MapScriptable();
                // Sends whatever mFavId holds at the moment of the click. That is null until the
                // "add_fav" observer has parsed a notification.
                mapScriptable.put("fav_id", mFavId);
                AppFactory.instance().triggerEvent(activity,"collection_delete_event_sync_new",mapScriptable);
            }
        });

        addButton(this," 根据标签查询收藏列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same main page, but with the query parameter tag=2 appended to the URI.
                AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_main_page?tag=2");
            }
        });

        addButton(this," 移除收藏（通过fav_id）").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fav_id is passed here as a long (111111111L), whereas the tag-removal button
                // passes its fav_id as a string.
                final MapScriptable scriptable=new MapScriptable();
                scriptable.put("fav_id",111111111L);
                // A raw OnSubscribe receives the subscriber as an untyped object and casts it. If
                // the subscriber has already unsubscribed, nothing is emitted. subscribeOn(io)
                // runs the blocking triggerEventSync on a background thread, and
                // observeOn(mainThread) delivers the result to the subscriber on the UI thread.
                Observable.create(new Observable.OnSubscribe(){

                    @Override
                    public void call(Object o) {
                        Subscriber<? super MapScriptable[]> subscriber=(Subscriber<? super MapScriptable[]>)o;
                        if(subscriber.isUnsubscribed()){
                            return;
                        }
                        MapScriptable[] mapScriptables=null;
                        try {
                            // A thrown exception is printed and forwarded to the subscriber's
                            // onError.
                            mapScriptables=AppFactory.instance().triggerEventSync(activity,"collection_delete_event",scriptable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onNext(mapScriptables);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MapScriptable[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MapScriptable[] mapScriptables) {
                        handleResult(mapScriptables);
                    }

                    private void handleResult(MapScriptable[] mapScriptables){

                    }
                });
            }
        });

        addButton(this," 移除收藏标签").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MapScriptable scriptable=new MapScriptable();
                // Payload that names the favorite by its id string and the single tag to remove
                // from it.
                scriptable.put("fav_id","19085");
                scriptable.put("tag","测试标签1");
                Observable.create(new Observable.OnSubscribe(){

                    @Override
                    public void call(Object o) {
                        Subscriber<? super MapScriptable[]> subscriber=(Subscriber<? super MapScriptable[]>)o;
                        if(subscriber.isUnsubscribed()){
                            return;
                        }
                        MapScriptable[] mapScriptables=null;
                        try {
                            // The same io-thread pattern as the removal button above, but with the
                            // remove_favorite_tag_event event.
                            mapScriptables=AppFactory.instance().triggerEventSync(activity,"remove_favorite_tag_event",scriptable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onNext(mapScriptables);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MapScriptable[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MapScriptable[] mapScriptables) {
                        handleResult(mapScriptables);
                    }

                    private void handleResult(MapScriptable[] mapScriptables){

                    }
                });
            }
        });

        addButton(this," 获取标签列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain thread keeps the blocking call off the UI thread. The returned array is
                // discarded, so this button only triggers the event.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppFactory.instance().triggerEventSync(activity, "get_tag_list_event", new MapScriptable());

                    }
                }).start();
            }
        });

        addButton(this,"上传Link(图片以http形式)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LINK payload whose image is given by a remote url, with image size, width and
                // height all set to "0". It is fired asynchronously, so nothing is logged here.
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("img_size","0");
                mapScriptable.put("title","粉丝134267");
                mapScriptable.put("text","自动化测试专用图文素材");
                mapScriptable.put("source_id","com.nd.social.im_3317941_137");
                mapScriptable.put("link","http://shorturl.example/yeeame");
                mapScriptable.put("img_height","0");
                mapScriptable.put("img_width","0");
                mapScriptable.put("content_type","LINK");
                mapScriptable.put("url","http://content.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                AppFactory.instance().triggerEvent(activity,"collection_save_event",mapScriptable);
            }
        });

        addButton(this,"上传Link(图片以http形式，sync)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is built inside call, so both the building and the blocking save run
                // on the newThread scheduler. Only the first element of the result array is
                // emitted, and a null or empty array becomes onError with a fixed message.
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable mapScriptable = new MapScriptable();
                        mapScriptable.put("img_size","0");
                        mapScriptable.put("title","粉丝134267");
                        mapScriptable.put("text","自动化测试专用图文素材");
                        mapScriptable.put("source_id","com.nd.social.im_3317941_137");
                        mapScriptable.put("link","http://shorturl.example/yeeame");
                        // Adds a link_title to the otherwise identical async LINK payload; the
                        // title is the string "link_title" followed by 123456.
                        mapScriptable.put("link_title", "link_title" + 123456);
                        mapScriptable.put("img_height","0");
                        mapScriptable.put("img_width","0");
                        mapScriptable.put("content_type","LINK");
                        mapScriptable.put("url","http://content.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                        MapScriptable[] scriptables = AppFactory.instance().triggerEventSync(activity,"collection_save_event_sync", mapScriptable);
                        if (scriptables != null && scriptables.length > 0){
                            subscriber.onNext(scriptables[0]);
                        } else {
                            subscriber.onError(new Exception("collection_save_event_sync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((MapScriptable)o);
                    }

                    private void handleResult(MapScriptable mapScriptable) {
                        // Logs fav_id only when the first result map is present and contains that
                        // key.
                        if (mapScriptable != null && mapScriptable.containsKey("fav_id")) {
                            Log.i("Tester", "collection_save_event_sync :: fav_id-->" + mapScriptable.get("fav_id"));
                        }
                    }
                });
            }
        });

        addButton(this,"FileType").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        MapScriptable mapScriptable = new MapScriptable();
                        // FILE payload that carries an icon, a file url and an integer size of
                        // 2048. It is saved through the same sync event and emission rules as the
                        // link button above.
                        mapScriptable.put("icon","https://content.example/v0.1/static/preproduction_content_cscommon/avatar/10004088/10004088.jpg?size=80&version=1437449119346");
                        mapScriptable.put("title","小助手");
                        mapScriptable.put("source_id","com.nd.social.im_3317941_137_DSDAD");
                        mapScriptable.put("content_type","FILE");
                        mapScriptable.put("url","http://content.example/v0.1/realUrl?dentryId=e206d268-dba1-4048-bad7-eaf05fec4668&size=120");
                        mapScriptable.put("size",2048);
                        MapScriptable[] scriptables = AppFactory.instance().triggerEventSync(activity,"collection_save_event_sync", mapScriptable);
                        if (scriptables != null && scriptables.length > 0){
                            subscriber.onNext(scriptables[0]);
                        } else {
                            subscriber.onError(new Exception("collection_save_event_sync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((MapScriptable)o);
                    }

                    private void handleResult(MapScriptable mapScriptable) {
                        if (mapScriptable != null && mapScriptable.containsKey("fav_id")) {
                            Log.i("Tester", "collection_save_event_sync :: fav_id-->" + mapScriptable.get("fav_id"));
                        }
                    }
                });
            }
        });

        addButton(this,"上传Link(图片以本地形式)").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LINK payload that points at a local image file through local_path rather than a
                // remote url.
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("img_size","0");
                mapScriptable.put("title","粉丝11111");
                mapScriptable.put("text","自动化测试专用图文素材222222222");
                mapScriptable.put("source_id","com.nd.social.im_3317941_137");
                mapScriptable.put("link","http://shorturl.example/yeeame");
                mapScriptable.put("img_height","0");
                mapScriptable.put("img_width","0");
                mapScriptable.put("content_type","LINK");
                mapScriptable.put("local_path","/storage/emulated/0/Collections/collections_url_image_temp.jpg");
                AppFactory.instance().triggerEvent(activity,"collection_save_event",mapScriptable);
            }
        });

        addButton(this,"一个失败的案例").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LINK payload with a long run of bracketed emoticon codes as its text, a cmp link
                // with a link_title, a jpg image type and 100 by 100 dimensions. It is fired
                // asynchronously, so no result is observed here.
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("img_size","0");
                mapScriptable.put("icon","http://content.example/v0.1/realUrl?path=%2Fpreproduction_content_cscommon%2Favatar%2F2107140764%2F2107140764.jpg&size=80");
                mapScriptable.put("title","粉丝134267");
                mapScriptable.put("text","[发呆2][酷][大哭7][得意1][得意1][尴尬1][e喜极而泣][e眨眼][e眨眼][e喜极而泣][e害羞][e哭][e花心][e哭][e害羞][e花心][e害羞][e满足][e花心][e哭][e大笑][e眨眼][e花心][e花心][e眨眼][e大笑][e惊悚][e眨眼][e飞吻][e调皮][e飞吻][e眨眼]");
                mapScriptable.put("img_mime","jpg");
                mapScriptable.put("source_id","com.nd.social.im_22168472_1");
                mapScriptable.put("link","cmp://com.nd.social.weibo/weiboDetailPage?id=e97e47b2-9a17-4551-b788-3546fb647780");
                mapScriptable.put("img_height","100");
                mapScriptable.put("link_title","快来顶我的微博");
                mapScriptable.put("img_width","100");
                mapScriptable.put("content_type","LINK");
                mapScriptable.put("url","http://content.example/v0.1/realUrl?path=%2Fpreproduction_content_cscommon%2Favatar%2F2107156015%2F2107156015.jpg&size=80");
                AppFactory.instance().triggerEvent(activity,"collection_save_event",mapScriptable);
            }
        });

        // Starts the search screen through the SearchManager singleton, passing this activity as
        // the context.
        addButton(this,"启动内容搜索界面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //采用固定标签
                SearchManager.INSTANCE.startSearchActivity(CollectionDebugActivity.this,"im");
            }
        });

        addButton(this, "启动标签管理页面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Explicit intent that starts CollectionsTagActivity directly, without going
                // through a page URI.
                intent.setClass(CollectionDebugActivity.this, CollectionsTagActivity.class);
                startActivity(intent);
            }
        });


        addButton(this, "Test getFavoritesEventSync").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        // Query payload with two tags, a keyword, type IMAGE, source and
                        // source_id, and paging set to offset 0 and limit 30, ordered by
                        // create_time descending. The first result map is emitted, and its "total"
                        // value is logged when present.
                        MapScriptable mapScriptable = new MapScriptable();
                        mapScriptable.put("tags", new String[]{"测试标签1", "测试标签2"});
                        mapScriptable.put("keyword", "测试关键字");
                        mapScriptable.put("type", "IMAGE");
                        mapScriptable.put("source","android");
                        mapScriptable.put("source_id","collection_test_1234");
                        mapScriptable.put("offset", 0);
                        mapScriptable.put("limit", 30);
                        mapScriptable.put("orderby","create_time desc");
                        MapScriptable[] scriptables = AppFactory.instance().triggerEventSync(activity,"collection_get_favorites_event_sync", mapScriptable);
                        if (scriptables != null && scriptables.length > 0){
                            subscriber.onNext(scriptables[0]);
                        } else {
                            subscriber.onError(new Exception("getFavoritesEventSync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((MapScriptable)o);
                    }

                    private void handleResult(MapScriptable simpleResponse) {
                        if (simpleResponse != null && simpleResponse.containsKey("total")) {
                            Log.i("Tester", "Get timeline photos, total --> " + simpleResponse.get("total"));
                        }
                    }
                });
            }
        });

        addButton(this, "Test save to collection sync").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                    @Override
                    public void call(Subscriber<? super MapScriptable> subscriber) {
                        // Measures the elapsed milliseconds around the blocking save. For example,
                        // a start time of 1000 and an end time of 1450 logs 450. The log line
                        // reads "result" from the first element only after checking for a null
                        // array, an empty array and a null element; otherwise it prints null.
                        long startTime = System.currentTimeMillis();
                        MapScriptable mapScriptable = new MapScriptable();
                        mapScriptable.put("icon", "http://content.example/v0.1/static/preproduction_content_cscommon/avatar/2107170337/2107170337.jpg");
                        // source is an empty string. source_id joins the course prefix and the
                        // course id with "-", and a fixed md5 value is sent with the LINK fields.
                        mapScriptable.put("source","");
                        mapScriptable.put("title","wh测试3123123");
                        mapScriptable.put("link", "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        mapScriptable.put("link_web","http://course-gateway.example/onetest/course/eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        mapScriptable.put("text","asdfasdf");
                        mapScriptable.put("source_id","eLearning-businesscourse_2"+"-"+"eb029d5d-2889-4698-bb9e-5d9dc3885f39");
                        mapScriptable.put("md5","c6c88524bcfd7d81d5062e8d349bad2f");
                        mapScriptable.put("content_type", "LINK");
                        MapScriptable[] scriptables = AppFactory.instance().triggerEventSync(activity,"collection_save_event_sync", mapScriptable);
                        long endTime = System.currentTimeMillis();
                        Log.i("Tester", "Test save to collection sync :: time-->" + String.valueOf(endTime - startTime)
                                + " , " + (scriptables != null && scriptables.length > 0 && scriptables[0] != null ? scriptables[0].get("result") : null));
                        if (scriptables != null && scriptables.length > 0){
                            subscriber.onNext(scriptables[0]);
                        } else {
                            subscriber.onError(new Exception("getFavoritesEventSync error"));
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((MapScriptable)o);
                    }

                    private void handleResult(MapScriptable simpleResponse) {
                        if (simpleResponse != null && simpleResponse.containsKey("total")) {
                            Log.i("Tester", "Get timeline photos, total --> " + simpleResponse.get("total"));
                        }
                    }
                });
            }
        });
        // Divider that separates the dictionary-related buttons below from the general collection
        // buttons above.
        addDivider(this);
        addButton(this,"辞书fragment").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Explicit intent that starts DictionarySupportTestActivity.
                intent.setClass(CollectionDebugActivity.this, DictionarySupportTestActivity.class);
                startActivity(intent);
            }
        });
         addButton(this,"辞书收藏夹").setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Dictionary catalog page with the query parameters from, source and
                 // sort=score,time. The non-ASCII source value is placed in the URI string as it
                 // is.
                 AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=新编学生字典&sort=score,time");
             }
         });
        addButton(this, "辞书收藏夹弹窗").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog form of the dictionary catalog page. It is opened with request code
                // 34952, so a result that carries both fav_id and source_id is logged by
                // onActivityResult.
                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary&source=新编学生字典&sort=score,time");
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34952;
                    }
                });
            }
        });
         addButton(this,"辞书收藏内容列表").setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_dic_collection_list_page");
             }
         });
        addButton(this,"添加辞书收藏").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array has 27 entries ("#" followed by A through Z), so nextInt(arr.length)
                // yields an index from 0 to 26. For example, index 3 picks "C", which becomes the
                // prefix of link_title and is also the score.
                String[] arr = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U","V", "W", "X", "Y", "Z"};
                Random random = new Random();
                int i = random.nextInt(arr.length);
                try {
                    MapScriptable param = new MapScriptable();
                    param.put("link_title", arr[i] +"不作死就不会死<sub>3</sub>");
                    param.put("text", "bu zuo si jiu bu hui si");
                    param.put("content_type", "LINK");
                    param.put("link", "http://www.baidu.com");
                    param.put("source","com.nd.android.sdp.dictionary_123456_1");
                    param.put("score", arr[i]);
                    String[] tags = new String[]{"成语"};
                    param.put("tags",tags);
                    // Fired without waiting for a result. The try/catch only covers exceptions
                    // thrown while the payload is built and the event is triggered.
                    AppFactory.instance().triggerEvent(activity, "collection_add_event_sync_new", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addButton(this,"添加辞书收藏到收藏夹[随机数据]").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = "abcdefghijklmnopqrstuvwxyz";
                int len = s.length();
                // Math.random() lies in [0, 1). Multiplying by 26 and casting truncates it to an
                // index from 0 to 25; for example, 0.5 gives 13, which picks 'n'. The letter
                // appears in brackets at the start of the text and is also stored as the score, as
                // a char rather than a String.
                char c = s.charAt((int) (Math.random() * len));
                MapScriptable param = new MapScriptable();
                param.put("link_title", randomGbkText(1));
                param.put("text", "["+c +"] "+ randomGbkText(30));
                param.put("score", c);
                param.put("content_type", "LINK");
                // Ends with a fresh random UUID, so every click sends a different source_id, even
                // though the link and the other fields stay the same.
                param.put("source_id", "com.nd.sdp.component.cmp-dictionary.10."+ "cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7"+".zi"+UUID.randomUUID().toString());
                param.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=10&word_id=cbfe8883-ddb2-4c99-ad9d-e1e95a62dce7&spell=zi");
                param.put("source", "新编学生字典");
                param.put("tags", new String[]{"字"});

                ///////// 辞书扩展功能
                Map<String, String> map = new HashMap<>();
                // The dictionary extension values (spell, spell audio path template and layout
                // type) travel together as a single map under extra_data.
                map.put("dic_spell", "dà");
                map.put("dic_spell_file_path", "${ref_path}/edu_product/esp/assets/a8d05ca0-28a9-4c53-8ff1-334dba401a56/áng.mp3");
                map.put("dic_layout_type", "dic_layout_type_001");
                param.put("extra_data", map);

                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary");
                // The payload is attached to the PageUri, so the dialog page receives it instead
                // of an event. Request code 34952 routes the result to onActivityResult for
                // logging.
                pageUri.setParam(param);
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34952;
                    }
                });
            }
        });

        addButton(this,"收藏夹选择移动").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable param = new MapScriptable();
                // Move request: the target catalog id, plus the favorite ids as one
                // comma-separated string. The action=move query parameter selects move mode on the
                // dialog page.
                param.put("catalog_id", "1234");
                param.put("favorite_ids", "1,2,3,4,5,6");
                PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary&action=move");
                pageUri.setParam(param);
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return activity;
                    }

                    @Override
                    public int getRequestCode() {
                        return 34952;
                    }
                });
            }
        });

        addButton(this,"收藏夹红点事件测试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the blocking call directly on the UI thread inside the click handler,
                // passing null as the parameter. The log prints the first element's "result" when
                // it is a Boolean, and false for a missing, empty or non-Boolean result.
                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(activity, "collection_catalog_badge_event", null);
                if (mapScriptables != null && mapScriptables.length > 0 && mapScriptables[0] != null) {
                    MapScriptable param = mapScriptables[0];
                    Log.i("Tester", "收藏夹红点事件测试-->" + (param.containsKey("result") && param.get("result") instanceof Boolean ? (boolean)param.get("result") : false));
                }
            }
        });

        addButton(this,"生僻字测试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the CommonUtils.checkRareWord results for six sample strings, in order,
                // joined with " , ".
                Log.i("Tester", CommonUtils.checkRareWord("阿扎良") + " , " + CommonUtils.checkRareWord("绿色奥运") + " , " + CommonUtils.checkRareWord("福娃") + " , " + CommonUtils.checkRareWord("\u4d16") + " , " + CommonUtils.checkRareWord("A组裁判员 ") + " , " + CommonUtils.checkRareWord("刑"));
            }
        });

        // Registered last, after all buttons exist. Observers are added each time the activity
        // is created and removed in onDestroy.
        registerFavObservers();
    }
}
