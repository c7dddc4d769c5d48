/*
 * Activity that shows a document resource in the reader plugin as a series of image pages.
 * afterCreate reads the ResourceWrapper extra, builds the reader configuration, then the player
 * with an activity delegate, attaches the application listener and finally starts the player with
 * the resource info as arguments; the listener is set before start so that onApplicationStart can
 * open the content. Pages come from the first document file of type "image", one per URL prefixed
 * with the first host. mPlayer is shared by the delegate and onBackPressed and is set to null once
 * the player finishes, so later back presses close the activity.
 */
package com.nd.sdp.android.ele.study.plan.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.android.ele.study.plan.player.base.BaseActivity;
import com.nd.sdp.android.ele.study.plan.player.model.DocumentFile;
import com.nd.sdp.android.ele.study.plan.player.model.DocumentVo;
import com.nd.sdp.android.ele.study.plan.player.study.ResourceWrapper;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderConfiguration;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.app.ActivityDelegate;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.util.List;

public class EleSppDocumentPlayActivity extends BaseActivity {

    /**
     * Carries the resource info and its data, which the content provider casts to DocumentVo.
     */
    private ResourceWrapper resourceWrapper;
    /**
     * Plugin configuration file handed to the reader.
     */
    private static final String PLUGIN_PATH = "ele_spp_document_configuration.xml";
    /**
     * Document file type that the content provider accepts.
     */
    private static final String IMAGE = "image";

    private ReaderConfiguration mConfiguration;
    private ReaderPlayer mPlayer;

    public static void start(Context context, ResourceWrapper resourceWrapper) {
        Intent intent = new Intent(context, EleSppDocumentPlayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("RESOURCE_WRAPPER", resourceWrapper);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_spp_activity_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        getDocument();
        buildConfiguration();

        // 构建播放器
        buildPlayer();

        // 构建播放器逻辑
        buildPlayerListener();

        // 启动播放
        startPlayer();
    }

    /**
     * 接收参数
     */
    private void getDocument() {
        Intent intent = getIntent();
        if (intent != null) {
            resourceWrapper = (ResourceWrapper) intent.getSerializableExtra("RESOURCE_WRAPPER");
        }
    }

    /**
     * 初始化插件配置
     */
    private void buildConfiguration() {
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath(PLUGIN_PATH)
                .build();
    }

    /**
     * 构建播放器
     */
    private void buildPlayer() {
        // The reader is placed in the fl_player container of this activity's layout.
        mPlayer = new ReaderPlayer.Builder()
                .setContainerId(R.id.fl_player)
                .setConfiguration(mConfiguration)
                .setAppDelegate(new ActivityDelegate(this) {
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        // Leaving full screen is treated as leaving the player.
                        if (!fullScreen) {
                            // 退出播放
                            finish(mPlayer);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        // Always reports full screen.
                        return true;
                    }

                    @Override
                    public void finish(ReaderPlayer app) {
                        super.finish(app);
                        // Clearing the reference lets the next back press reach the activity.
                        mPlayer = null;
                    }
                })
                .build();
    }

    /**
     * 构建播放器监听
     */
    private void buildPlayerListener() {
        mPlayer.setOnApplicationListener(new PluginApplication.OnApplicationListener<ReaderPlayer>() {
            @Override
            public void onApplicationStart(ReaderPlayer readerPlayer) {
                readerPlayer.open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener onDocLoadingListener) {
                        // With missing data the provider returns without calling the listener, so
                        // no document is delivered.
                        if (resourceWrapper == null || resourceWrapper.getData() == null || resourceWrapper
                                .getResPlay() == null) {
                            return;
                        }

                        DocumentVo documentVo = (DocumentVo) resourceWrapper.getData();

                        // 目前只做多图片的支持，根据type判断，只取第一个图片文件
                        for (DocumentFile documentFile : documentVo.getDocumentFiles()) {
                            if (IMAGE.equals(documentFile.getType())) {
                                // Every page uses the first host as its prefix, e.g. host "h" and
                                // URL "/1.png" give "h/1.png".
                                String hosts = documentVo.getHosts().get(0);
                                List<String> urls = documentFile.getUrls();
                                Document document = new Document(resourceWrapper.getResPlay().getResName());
                                document.setDocType(Document.Type.IMAGE);
                                for (int i = 0; i < urls.size(); i++) {
                                    Page page = new Page();
                                    // Pages are numbered from 0 in URL order.
                                    page.setNumber(i);
                                    page.setPageUrl(hosts + urls.get(i));
                                    document.addPage(page);
                                }

                                // 根据业务规则构建Document
                                // 返回给播放器
                                onDocLoadingListener.onDocLoadingComplete(document);
                                // Only the first image file is used; later files are not read.
                                return;
                            }
                        }
                    }
                });
            }

            @Override
            public void onApplicationStop(ReaderPlayer readerPlayer) {
            }
        });
    }

    /**
     * 开始播放
     */
    private void startPlayer() {
        Bundle bundle = new Bundle();
        // The resource info goes to the player under the same key the custom activity uses.
        bundle.putSerializable("RESOURCE_INFO", resourceWrapper.getResPlay());
        mPlayer.setArguments(bundle);
        mPlayer.start();
    }

    @Override
    public void onBackPressed() {
        // 也做了一层保护
        if (mPlayer != null) {
            // A running player is finished first instead of the activity, so back takes two
            // presses to leave the screen.
            mPlayer.finish();
            mPlayer = null;
        } else {
            super.onBackPressed();
        }
    }
}
