/*
 * Provides a test screen whose buttons exercise the collection component. Two buttons open
 * collection list pages through the app factory router. Four build a link, text, image or video
 * item and save it through EleCollectionUitl. One saves a link item by sending a save event with a
 * hand-built map, and one deletes by event. Every save and delete runs its blocking call on the IO
 * scheduler from SchedulerFactory and reports on the Android main thread with showMessage.
 * mCollectionId is the shared state: successful saves store the new id, and the delete button
 * sends whatever id is stored, so deleting before any save sends the default 0.
 */
package com.nd.ele.collection.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.collection.data.ImageCollection;
import com.nd.ele.collection.data.LinkCollection;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.ele.collection.data.TextCollection;
import com.nd.ele.collection.data.VideoCollection;
import com.nd.ele.collection.util.EleCollectionUitl;
import com.nd.ele.collection.view.base.BaseFragment;
import com.nd.ele.collection.view.base.SchedulerFactory;
import com.nd.module_collections.sdk.bean.Capture;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class SampleTestFragment extends BaseFragment {
    /**
     * Appended to E_TRAIN_COLLECT to form the source id of the link item built below.
     */
    public static final String TRAIN_ID = "6fff5245-70db-4732-a9ec-78879b78a3e7";
    /**
     * Prefix of the source ids used here; the event-based save joins it to a different fixed id.
     */
    public static final String E_TRAIN_COLLECT = "eLearning-e-train-";

    /**
     * Id of the last saved item, 0 until a save reports one; written by both save paths and by the
     * delete reply, and read by the delete request on the IO thread.
     */
    public long mCollectionId;

    public SampleTestFragment() {
        // Never runs; only keeps a reference to Hack in this class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding every button that bindListeners looks up by id.
        return R.layout.ele_collect_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Listeners are bound after the parent's afterCreate has run.
        bindListeners();
    }

    private void bindListeners() {
        // Each button is found by id and cast to Button; the save and delete listeners only start
        // background requests, so a click does not block on them.
        Button btnEleCollectionList = (Button) findView(R.id.btn_ele_collection_list);
        btnEleCollectionList.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Navigation goes through AppFactory by route string; the next listener does the
                // same for the social list page.
                AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.component.e101-collection/collection_list");
            }
        });

        Button btnSocialCollectionList = (Button) findView(R.id.btn_social_collection_list);
        btnSocialCollectionList.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.component.e101-collection/social_collection_list");
            }
        });

        Button btnAddLinkCollection = (Button) findView(R.id.btn_add_link_collection);
        btnAddLinkCollection.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The IAddCollection only builds the item and makes the blocking save call;
                // addCollection chooses the threads and shows the result.
                addCollection(new IAddCollection() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ResultEntry getCollectionObse() {
                        LinkCollection linkCollection = new LinkCollection();
                        // Appending the current time in milliseconds gives each tap a distinct
                        // title, so repeated saves can be told apart in the list.
                        linkCollection.setTitle("跳转 " + System.currentTimeMillis());
                        linkCollection.setIcon("http://pic2.cxtuku.com/00/14/60/b2517dacae51.jpg");
                        linkCollection.setText("跳转收藏主页 <img src=\"http://${cs_host}/v0.1/download?path=/qa_content_sample_cs/train/1326/webconfirm.png\" /> 测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试跳转收藏主页测试");
                        linkCollection.setLink("cmp://com.nd.social.collection/collection_main_page?tag=%s");
                        linkCollection.setLinkWeb("http://webfront.sample.example/onetest/train/ee2aceea-4ad8-45b3-bdfe-1e2d818a6331");
                        linkCollection.setImgUrl("https://images.sample.example/s/p/84/802e34f7488042b18a16eaed7c1b24d1.jpg");
                        // The prefix and TRAIN_ID are joined directly, with no separator added
                        // here.
                        linkCollection.setSourceId(E_TRAIN_COLLECT + TRAIN_ID);

                        // Returns the save outcome synchronously; this runs on the IO thread
                        // because addCollection defers the call.
                        return EleCollectionUitl.addLinkCollection(getContext(), linkCollection);
                    }
                });
            }
        });

        Button btnDeleteCollection = (Button) findView(R.id.btn_delete_collection);
        btnDeleteCollection.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Delete goes through a synchronous app-factory event rather than a utility call;
                // the event name and the fav_id key are the contract with its handler.
                Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super MapScriptable[]> subscriber) {
                        MapScriptable mapScriptable = new MapScriptable();
                        // Sends the id stored by the last save, or 0 if none has set it yet.
                        mapScriptable.put("fav_id", mCollectionId);
                        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(getContext(), "ele_collection_delete_event_sync", mapScriptable);
                        // The array is passed on as returned, possibly null or empty; the consumer
                        // checks both.
                        subscriber.onNext(mapScriptables);
                    }
                }).subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MapScriptable[]>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(MapScriptable[] mapScriptables) {
                                if (mapScriptables != null && mapScriptables.length > 0) {
                                    // The first reply map must hold a Boolean result and a Long
                                    // fav_id; the casts unbox them, so a missing or differently
                                    // typed value throws instead of being skipped.
                                    boolean result = (boolean) mapScriptables[0].get("result");
                                    // The returned id overwrites mCollectionId whatever result
                                    // says; only a true result shows a message, and a false one
                                    // shows nothing.
                                    mCollectionId = (long) mapScriptables[0].get("fav_id");
                                    if (result) {
                                        showMessage("删除成功--" + mCollectionId);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                // Failures of the request show the throwable's own message.
                                showMessage(throwable.getMessage());
                            }
                        });
            }
        });


        // Text, image and video buttons follow the same pattern as the link button, differing only
        // in the item they build and the utility method they call.
        Button btnAddTextCollection = (Button) findView(R.id.btn_add_text_collection);
        btnAddTextCollection.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                addCollection(new IAddCollection() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ResultEntry getCollectionObse() {
                        // The text item sets only title, icon and text; no source id or link is
                        // given.
                        TextCollection textCollection = new TextCollection();
                        textCollection.setTitle("文本");
                        textCollection.setIcon("http://pic2.cxtuku.com/00/14/60/b2517dacae51.jpg");
                        textCollection.setText("文本测试");

                        return EleCollectionUitl.addTextCollection(getContext(), textCollection);
                    }
                });
            }
        });


        Button btnAddImageCollection = (Button) findView(R.id.btn_add_image_collection);
        btnAddImageCollection.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                addCollection(new IAddCollection() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ResultEntry getCollectionObse() {
                        ImageCollection imageCollection = new ImageCollection();
                        imageCollection.setTitle("图片");
                        imageCollection.setIcon("http://pic2.cxtuku.com/00/14/60/b2517dacae51.jpg");
                        // File name and mime are fixed sample values; the image itself is referred
                        // to by the dentryid path below.
                        imageCollection.setFileName("sf");
                        imageCollection.setMime("jpg");
                        imageCollection.setImagePath("dentryid://c83ee0f8-5bc3-4943-9f24-a98b57efc125");

                        return EleCollectionUitl.addImageCollection(getContext(), imageCollection);
                    }
                });
            }
        });

        Button btnAddVideoCollection = (Button) findView(R.id.btn_add_video_collection);
        btnAddVideoCollection.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                addCollection(new IAddCollection() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ResultEntry getCollectionObse() {
                        VideoCollection videoCollection = new VideoCollection();
                        videoCollection.setTitle("视频");
                        videoCollection.setIcon("http://pic2.cxtuku.com/00/14/60/b2517dacae51.jpg");
                        videoCollection.setMime("mp4");
                        // 1024 * 1024 gives 1,048,576, the same size given to the capture below.
                        videoCollection.setFileSize(1024 * 1024);
                        // 1000 * 60 gives 60,000 as the duration value.
                        videoCollection.setDura(1000 * 60);
                        videoCollection.setVideoPath("dentryid://7fa222fd-9808-48a0-9859-77a4cd8bd5ce");
                        // The capture is a 240 by 240 image attached to the video, with its own
                        // id, mime, size, alt text and md5 value.
                        Capture capture = new Capture();
                        capture.image = "cdea51e4-607b-4df5-a4d2-736ff7c19094";
                        capture.mime = "mp4";
                        capture.width = 240;
                        capture.height = 240;
                        capture.size = 1024 * 1024;
                        capture.alt = "alt";
                        capture.md5 = "bcb31b38e4c016918181e3823de23d34";
                        videoCollection.setCapture(capture);
                        return EleCollectionUitl.addVideoCollection(getContext(), videoCollection);
                    }
                });
            }
        });
        // The last button saves without EleCollectionUitl, by filling the event map by hand.
        Button btnAdd = (Button) findView(R.id.btn_add_collection);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                addCollection();
            }
        });
    }

    /**
     * Runs the supplied builder on the IO scheduler and shows its ResultEntry on the main thread;
     * a null builder makes the click do nothing.
     */
    private void addCollection(final IAddCollection addCollection) {
        if (addCollection != null) {
            Observable.defer(new Func0<Observable<ResultEntry>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<ResultEntry> call() {
                    // defer postpones getCollectionObse until subscription, so the blocking save
                    // runs on the IO scheduler; Observable.just alone would evaluate it at once on
                    // the clicking thread.
                    return Observable.just(addCollection.getCollectionObse());
                }
            })
                    .subscribeOn(SchedulerFactory.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResultEntry>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(ResultEntry resultEntry) {
                            // On success the returned id becomes mCollectionId, the value the
                            // delete button sends next; on failure the entry's own message is
                            // shown and the stored id is kept.
                            if (resultEntry.isSuccess()) {
                                mCollectionId = resultEntry.getCollectionId();
                                showMessage("收藏成功");
                            } else {
                                showMessage(resultEntry.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            // An exception thrown by the builder or by the save call inside defer
                            // arrives here, and its own message is shown.
                            showMessage(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Saves a link item through the same synchronous event mechanism as delete, then reads the
     * outcome from the first map of the reply.
     */
    private void addCollection() {
        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("title", "标题-标题 ");
                mapScriptable.put("icon", "http://cs.sample.example/v0.1/static/preproduction_content_cscommon/avatar/991102/991102.jpg?size=80");
                mapScriptable.put("image_url", "https://images.sample.example/s/p/84/802e34f7488042b18a16eaed7c1b24d1.jpg");
                mapScriptable.put("source", null);
                // This source id joins the prefix to a fixed id of its own, not TRAIN_ID, so it
                // differs from the one the link button uses.
                mapScriptable.put("source_id", E_TRAIN_COLLECT + "cdea51e4-607b-4df5-a4d2-736ff7c19094");
                mapScriptable.put("text", "收藏主页测试跳转收藏主页测试跳转收藏主页测试");
                // LINK goes with the link and link_web keys set in this map.
                mapScriptable.put("content_type", "LINK");
                mapScriptable.put("link", "cmp://com.nd.sdp.component.e101-collection/collection_list");
                mapScriptable.put("link_web", "http://webfront.sample.example/onetest/train/ee2aceea-4ad8-45b3-bdfe-1e2d818a6331");
                // Blocks until the event returns its maps, which is why it runs inside the
                // IO-scheduled observable.
                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(getContext(), "ele_collection_save_event_sync", mapScriptable);
                subscriber.onNext(mapScriptables);
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapScriptable[]>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(MapScriptable[] mapScriptables) {
                        if (mapScriptables != null && mapScriptables.length > 0) {
                            // As in the delete reply, result and fav_id are unboxed by cast and
                            // must be present; error is read as a String and shown only when
                            // result is false.
                            boolean result = (boolean) mapScriptables[0].get("result");
                            // The returned id is stored even when result is false, replacing the
                            // id of an earlier successful save.
                            mCollectionId = (long) mapScriptables[0].get("fav_id");
                            String error = (String) mapScriptables[0].get("error");
                            if (result) {
                                showMessage("收藏成功--" + mCollectionId);
                            } else {
                                showMessage("收藏失败--" + error);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Failures of the event call show the throwable's own message.
                        showMessage(throwable.getMessage());
                    }
                });
    }
}
