package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.LruCache;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.getter.AssetsGroups;
import com.nd.android.sdp.im.common.emotion.library.logger.EmotionErrorLogger;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emotions of the program: the groups it knows (the built-in ones from the assets), and the
 * translation between a text's emotion codes ({@code [groupId:emotionId]}) and their pictures.
 */
public final class EmotionManager {

    private static final String TAG = "EmotionManager";
    /** An emotion code in a text: "[sys:1001]". */
    public static final Pattern CODE_PATTERN = Pattern.compile("\\[(\\w*):(\\w*)\\]");

    private static final EmotionManager INSTANCE = new EmotionManager();

    private final IFileStragedy mAssetsFileStragedy = new AssetsFileStragedy();
    private IAssetsStragedyFactory mAssetsStragedyFactory = new IAssetsStragedyFactory() {
        @Override
        public IFileStragedy getFileStragedy() {
            return mAssetsFileStragedy;
        }
    };
    private final LruCache<String, Bitmap> mBitmaps = new LruCache<String, Bitmap>(128);
    private volatile List<Group> mGroups;
    private Context mContext;

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    public IAssetsStragedyFactory getAssetsStragedyFactory() {
        return mAssetsStragedyFactory;
    }

    public void setAssetsStragedyFactory(IAssetsStragedyFactory factory) {
        mAssetsStragedyFactory = factory;
    }

    /** Loads the groups, with the program's context. */
    public void init() {
        initData(AppContextUtils.getContext());
    }

    /** Loads the groups once; later calls keep them. */
    public synchronized void initData(Context context) {
        if (context == null || mGroups != null) {
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<Group> groups = new ArrayList<Group>(AssetsGroups.getAssetsGroups(mContext));
        if (!groups.isEmpty()) {
            mGroups = Collections.unmodifiableList(groups);
        }
    }

    /** The groups, in their order; empty until the manager is initialised. */
    public List<Group> getGroups() {
        if (mGroups == null) {
            init();
        }
        List<Group> groups = mGroups;
        return groups != null ? groups : Collections.<Group>emptyList();
    }

    /** The emotion of a code "[g:id]" or an id "g:id", or null. */
    public Emotion getEmotion(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        Matcher matcher = CODE_PATTERN.matcher(code.startsWith("[") ? code : "[" + code + "]");
        return matcher.matches() ? getEmotion(matcher.group(1), matcher.group(2)) : null;
    }

    public Emotion getEmotion(String groupId, String emotionId) {
        for (Group group : getGroups()) {
            if (group.getId().equals(groupId)) {
                return group.getEmotion(emotionId);
            }
        }
        return null;
    }

    /**
     * Puts each known emotion code of the text under its picture, sized width x height (a code
     * that already has its picture keeps it). A
     * Spannable is changed in place and returned; other text is returned as a new SpannableString.
     */
    public CharSequence decode(CharSequence source, int width, int height) {
        if (source == null) {
            return null;
        }
        Spannable spannable = source instanceof Spannable ? (Spannable) source : new SpannableString(source);
        Matcher matcher = CODE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            if (spannable.getSpans(matcher.start(), matcher.end(), EmotionSpan.class).length > 0) {
                continue;
            }
            Emotion emotion = getEmotion(matcher.group(1), matcher.group(2));
            Drawable drawable = emotion == null ? null : getDrawable(emotion, width, height);
            if (drawable != null) {
                spannable.setSpan(new EmotionSpan(drawable, matcher.group()), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** The picture of an emotion, sized width x height, or null when its file can't be read. */
    public Drawable getDrawable(Emotion emotion, int width, int height) {
        Bitmap bitmap = mBitmaps.get(emotion.getCode());
        if (bitmap == null && mContext != null) {
            InputStream in = null;
            try {
                in = emotion.getFileStragedy().open(mContext, emotion.getGroupDirName(), emotion.getFileName(),
                        emotion.getExt());
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                EmotionErrorLogger.log(TAG, "no picture for " + emotion.getCode() + ": " + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // the picture is read
                    }
                }
            }
            if (bitmap == null) {
                return null;
            }
            mBitmaps.put(emotion.getCode(), bitmap);
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        drawable.setBounds(0, 0, Math.max(width, 1), Math.max(height, 1));
        return drawable;
    }

    /** The address of an emotion's picture ("assets://..."), or null for an unknown one. */
    public String decodePic(String smileyId) {
        Emotion emotion = getEmotion(smileyId);
        return emotion == null ? null : emotion.getUri();
    }

    /** The text with each known emotion code written as the emotion's name, "[smile]". */
    public String decodeToText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        StringBuffer sb = new StringBuffer();
        Matcher matcher = CODE_PATTERN.matcher(text);
        while (matcher.find()) {
            Emotion emotion = getEmotion(matcher.group(1), matcher.group(2));
            String replacement = emotion == null ? matcher.group() : "[" + emotion.getLangText(locale) + "]";
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** Where the first known emotion code of the text starts, or -1. */
    public int getFirstEmotionPosition(String text) {
        if (text == null) {
            return -1;
        }
        Matcher matcher = CODE_PATTERN.matcher(text);
        while (matcher.find()) {
            if (getEmotion(matcher.group(1), matcher.group(2)) != null) {
                return matcher.start();
            }
        }
        return -1;
    }

    /** Whether the emotion comes from the emotion mall; no mall group is installed in this program. */
    public boolean isEmotionFromMall(String smileyId) {
        return false;
    }

    /** Whether a received picture emotion may be added to the user's own: a known one, not a mall one. */
    public boolean isEmotionCollectable(String smileyId) {
        return getEmotion(smileyId) != null && !isEmotionFromMall(smileyId);
    }

    /** Plays an interactive emotion's animation; the groups of this program have none. */
    public void startPlayingInteraction(Context context, String originalSrc) {
        EmotionErrorLogger.log(TAG, "no interaction for " + originalSrc);
    }
}
