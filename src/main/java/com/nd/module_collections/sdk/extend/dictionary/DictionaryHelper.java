package com.nd.module_collections.sdk.extend.dictionary;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 词典来源的收藏：各来源的单元格样式（由词典组件在收到 {@link #EVENT_GET_CELL_LAYOUT_CONFIG} 时给出，结果的 "config"），
 * 字体的缓存，以及拼音读音（收藏附加数据 dic_spell_file_path，内容服务上的路径）的播放
 */
public final class DictionaryHelper {
    public static final String EVENT_GET_CELL_LAYOUT_CONFIG = "collection_get_dic_cell_layout_config";
    private static final String TAG = "DictionaryHelper";
    private static final String UNDEFINE_FONT = "undefine";
    private static final DictionaryHelper INSTANCE = new DictionaryHelper();

    private final Map<String, DicCellLayoutConfig> mConfigs = new HashMap<>();
    private final Map<String, DicFont> mFonts = new HashMap<>();
    private static MediaPlayer sPlayer;

    private DictionaryHelper() {
    }

    public static DictionaryHelper INSTANCE() {
        return INSTANCE;
    }

    /** 还没有这个来源的样式时，向词典组件要 */
    public void initDicCellLayoutConfigIfNeed(Context context, String source) {
        if (TextUtils.isEmpty(source) || getDicCellLayoutConfigFromMap(source) != null) {
            return;
        }
        MapScriptable params = new MapScriptable();
        params.put("source", source);
        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, EVENT_GET_CELL_LAYOUT_CONFIG, params);
        if (results != null) {
            for (MapScriptable result : results) {
                if (result != null && result.get("config") instanceof DicCellLayoutConfig) {
                    synchronized (mConfigs) {
                        mConfigs.put(source, (DicCellLayoutConfig) result.get("config"));
                    }
                    return;
                }
            }
        }
    }

    public DicCellLayoutConfig getDicCellLayoutConfigFromMap(String source) {
        synchronized (mConfigs) {
            return mConfigs.get(source);
        }
    }

    /** 名称对应的字体，第一次取时按路径建立 */
    public DicFont getDicFont(String name, String path) {
        synchronized (mFonts) {
            DicFont font = mFonts.get(name);
            if (font == null) {
                font = new DicFont(name, path);
                mFonts.put(name, font);
            }
            return font;
        }
    }

    /** 生僻字用的字体（字体文件路径） */
    public DicFont getDicFontForUndefine(String fontPath) {
        return TextUtils.isEmpty(fontPath) ? null : getDicFont(UNDEFINE_FONT, fontPath);
    }

    /** 播放收藏的拼音读音 */
    public static void playSpellAudio(Context context, Favorite favorite) {
        if (favorite == null || favorite.content == null || favorite.content.extra_data == null) {
            return;
        }
        Object path = favorite.content.extra_data.get("dic_spell_file_path");
        if (!(path instanceof String) || TextUtils.isEmpty((String) path)) {
            return;
        }
        try {
            if (sPlayer != null) {
                sPlayer.release();
            }
            sPlayer = new MediaPlayer();
            sPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sPlayer.setDataSource(CsManager.getDownCsUrlByRangePath((String) path));
            sPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer(mp);
                }
            });
            sPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer(mp);
                    return true;
                }
            });
            sPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.w(TAG, "playSpellAudio: " + e.getMessage());
            if (sPlayer != null) {
                releasePlayer(sPlayer);
            }
        }
    }

    private static void releasePlayer(MediaPlayer mp) {
        if (sPlayer == mp) {
            sPlayer = null;
        }
        mp.release();
    }
}
