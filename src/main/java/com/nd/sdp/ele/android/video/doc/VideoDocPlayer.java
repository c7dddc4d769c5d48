package com.nd.sdp.ele.android.video.doc;

import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

import java.util.HashMap;
import java.util.Map;

/**
 * The slides that go with a player's video (by the player's app id), as a document of
 * {@link com.nd.sdp.ele.android.video.doc.model.VideoDocPage}s.
 */
public final class VideoDocPlayer {

    private static final Map<String, VideoDocPlayer> PLAYERS = new HashMap<>();

    private Document mDocument;

    private VideoDocPlayer() {
    }

    public static synchronized VideoDocPlayer get(String appId) {
        VideoDocPlayer player = PLAYERS.get(appId);
        if (player == null) {
            player = new VideoDocPlayer();
            PLAYERS.put(appId, player);
        }
        return player;
    }

    public void open(ContentProvider provider) {
        provider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
            }

            @Override
            public void onDocLoading(int progress) {
            }

            @Override
            public void onDocLoadingComplete(Document document) {
                mDocument = document;
            }

            @Override
            public void onDocLoadingFailed(Exception e) {
                mDocument = null;
            }
        });
    }

    public Document getDocument() {
        return mDocument;
    }
}
