/*
 * Holds the settings of the course study screen: plugin XML paths for the expander, video player
 * and reader, with offline variants, plus the non-Wi-Fi switch, tab, toolbar and intent values,
 * player scale type, reader fit width, pager limit, single-resource and full-screen options, back
 * icon and exercise fragment class. Values are gathered in the nested Builder, which has its own
 * defaults, and build() copies them into a new instance. After that, only the non-Wi-Fi flag can
 * change, through its setter. A null offline path falls back to the online path, and an empty
 * expander path reads back as the default.
 */
package com.nd.hy.android.lesson.core.views;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseStudyConfiguration implements Serializable {
    public static final String EXPANDER_DEFAULT_PLUGIN = "e_lesson_hy_cs_expand.xml";

    public static final String VIDEO_DEFAULT_PLUGIN = "plt_vd_doc_and_exercise.xml";

    public static final String READER_DEFAULT_PLUGIN = "hy_rd_configuration.xml";
    /**
     * Source-only marker on full-screen fields and parameters; it is dropped at compile time and
     * does not restrict the int values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FullScreenType{}

    /**
     * Full-screen types are bit flags that combine with OR and are tested with AND: FULLSCREEN_ALL
     * is 1|2|4 = 7, and 5 means video plus exercise without doc.
     */
    public static final int FULLSCREEN_NONE = 0;
    public static final int FULLSCREEN_VIDEO = 1;
    public static final int FULLSCREEN_DOC = 1 << 1;
    public static final int FULLSCREEN_EXERCISE = 1 << 2;
    public static final int FULLSCREEN_ALL = FULLSCREEN_VIDEO | FULLSCREEN_DOC | FULLSCREEN_EXERCISE;

    /**
     * 默认的左上角图标
     */
    public static final int DEFAULT_BACK_ICON = -1;

    /**
     * The constructor assigns every field from the builder, so these initial values are replaced
     * on every instance.
     */
    private String mExpanderPluginPath        = null;
    private String mVideoPluginPath           = null;
    private String mVideoOfflinePluginPath    = null;
    private String mReaderPluginPath          = null;
    private String mReaderOfflinePluginPath   = null;
    private boolean mEnableStudyOnNonWifi       = false;
    private int     mDefaultTabIndex            = 0;
    private int     mDefaultSelectedTabId       = 0;
    private int     mStudyActivityStyle         = 0;
    private int     mCollapsingToolbarHeight    = 0;
    private int     mIntentFlags                = 0;
    private boolean mEnableReaderFitWidth       = false;
    /**
     * This can become null if the builder was given null, because the constructor copies it
     * without a check.
     */
    private ScaleType mScaleTypePlayer = ScaleType.FitOriginal;
    private int     mOffscreenPageLimit         = 1;
    private boolean mEnableSingleResource       = false;
    @FullScreenType
    private int     mFullScreenType             = FULLSCREEN_NONE;
    private int     mCustomBackIcon             = DEFAULT_BACK_ICON;
    private Class<? extends Fragment> mExercisePlayer;


    /**
     * Protected, so instances come from Builder.build() or a subclass. Each call copies the
     * builder's current values, so later builder changes do not affect configurations already
     * built.
     */
    protected CourseStudyConfiguration(Builder builder) {
        mExpanderPluginPath = builder.mExpanderPluginPath;
        mVideoPluginPath = builder.mVideoPluginPath;
        // Only null triggers the fallback; an empty string is kept. Example: video path "a.xml"
        // with no offline path gives getVideoOfflinePluginPath() = "a.xml".
        if(builder.mVideoOfflinePluginPath == null) {
            mVideoOfflinePluginPath = mVideoPluginPath;
        } else {
            mVideoOfflinePluginPath = builder.mVideoOfflinePluginPath;
        }
        mReaderPluginPath = builder.mReaderPluginPath;
        if(builder.mReaderOfflinePluginPath == null) {
            mReaderOfflinePluginPath = mReaderPluginPath;
        } else {
            mReaderOfflinePluginPath = builder.mReaderOfflinePluginPath;
        }
        // The builder keeps this as a boxed Boolean; unboxing a null here throws
        // NullPointerException, so build() fails if null was passed to the setter.
        mEnableStudyOnNonWifi = builder.mEnableStudyOnNonWifi;
        mDefaultTabIndex = builder.mDefaultTabIndex;
        mDefaultSelectedTabId = builder.mDefaultSelectedTabId;
        mStudyActivityStyle = builder.mStudyActivityStyle;
        mCollapsingToolbarHeight = builder.mCollapsingToolbarHeight;
        mIntentFlags = builder.mIntentFlags;
        // Same unboxing as the non-Wi-Fi flag: a null Boolean from the builder makes construction
        // throw.
        mEnableReaderFitWidth = builder.mEnableReaderFitWidth;
        mScaleTypePlayer = builder.mScaleTypePlayer;
        mOffscreenPageLimit = builder.mOffscreenPageLimit;
        mEnableSingleResource = builder.mEnableSingleResource;
        mFullScreenType = builder.mFullScreenType;
        mCustomBackIcon = builder.mCustomBackIcon;
        mExercisePlayer = builder.mExercisePlayer;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either returns EXPANDER_DEFAULT_PLUGIN. This
     * is the only plugin getter with such a fallback; the others can return null.
     */
    public String getExpanderPluginPath() {
        return TextUtils.isEmpty(mExpanderPluginPath) ? EXPANDER_DEFAULT_PLUGIN : mExpanderPluginPath;
    }

    public String getVideoPluginPath() {
        return mVideoPluginPath;
    }

    public String getVideoOfflinePluginPath() {
        return mVideoOfflinePluginPath;
    }

    public String getReaderPluginPath() {
        return mReaderPluginPath;
    }

    public String getReaderOfflinePluginPath() {
        return mReaderOfflinePluginPath;
    }

    public boolean isEnableStudyOnNonWifi() {
        return mEnableStudyOnNonWifi;
    }

    /**
     * The only setter on a built configuration; it changes this instance alone, not the builder it
     * came from.
     */
    public void setEnableStudyOnNonWifi(boolean enableStudyOnNonWifi) {
        this.mEnableStudyOnNonWifi = enableStudyOnNonWifi;
    }

    public int getDefaultTabIndex() {
        return mDefaultTabIndex;
    }

    public int getDefaultSelectedTabId() {
        return mDefaultSelectedTabId;
    }

    public int getStudyActivityStyle() {
        return mStudyActivityStyle;
    }

    public int getCollapsingToolbarHeight() {
        return mCollapsingToolbarHeight;
    }

    public ScaleType getScaleTypePlayer() {
        return mScaleTypePlayer;
    }

    public int getIntentFlags() {
        return mIntentFlags;
    }

    public boolean isEnableReaderFitWidth() {
        return mEnableReaderFitWidth;
    }

    /**
     * Defaults to 1 unless the builder set another value; the value is passed through unchecked.
     */
    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public boolean isEnableSingleResource() {
        return mEnableSingleResource;
    }

    public int getFullScreenType() {
        return mFullScreenType;
    }

    /**
     * Returns DEFAULT_BACK_ICON (-1), which stands for the default top-left icon, unless the
     * builder set another value.
     */
    public int getCustomBackIcon() {
        return mCustomBackIcon;
    }

    /**
     * Null unless setExercisePlayer was called on the builder.
     */
    public Class<? extends Fragment> getExercisePlayer() {
        return mExercisePlayer;
    }

    /**
     * Collects settings for one or more builds. The plugin paths start at the default constants,
     * the offline paths at null so that they follow the online ones, and the back icon at
     * DEFAULT_BACK_ICON.
     */
    public static class Builder {
        private String mExpanderPluginPath        = EXPANDER_DEFAULT_PLUGIN;
        private String mVideoPluginPath           = VIDEO_DEFAULT_PLUGIN;
        private String mVideoOfflinePluginPath    = null;
        private String mReaderPluginPath          = READER_DEFAULT_PLUGIN;
        private String mReaderOfflinePluginPath   = null;
        /**
         * Boxed, unlike the boolean in the built object, so the Boolean setter can accept null,
         * which then fails in the constructor.
         */
        private Boolean mEnableStudyOnNonWifi       = false;
        private int     mDefaultTabIndex            = 0;
        private int     mDefaultSelectedTabId       = 0;
        private int     mStudyActivityStyle         = 0;
        private int     mCollapsingToolbarHeight    = 0;
        private int     mIntentFlags                = 0;
        private Boolean mEnableReaderFitWidth       = false;
        private ScaleType mScaleTypePlayer = ScaleType.FitOriginal;
        private int     mOffscreenPageLimit         = 1;
        private boolean mEnableSingleResource       = false;
        @FullScreenType
        private int     mFullScreenType             = FULLSCREEN_NONE;
        private int     mCustomBackIcon             = DEFAULT_BACK_ICON;
        private Class<? extends Fragment> mExercisePlayer;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * May be called more than once; each call creates an independent snapshot of the builder's
         * current fields.
         */
        public CourseStudyConfiguration build() {
            return new CourseStudyConfiguration(this);
        }

        /**
         * 配置文档器配置文件地址
         */
        public Builder setExpanderPluginPath(String expanderPluginPath) {
            mExpanderPluginPath = expanderPluginPath;
            return this;
        }

        /**
         * 配置播放器
         */
        public void setVideoPluginPath(String videoPluginPath) {
            // This setter returns void, so it cannot be chained. A null here makes
            // getVideoPluginPath return null, and the offline path too when none is set.
            mVideoPluginPath = videoPluginPath;
        }

        /**
         * 配置离线播放器
         */
        public void setVideoOfflinePluginPath(String videoOfflinePluginPath) {
            // Leaving this null, the default, makes the offline player path copy the online path
            // at build time.
            mVideoOfflinePluginPath = videoOfflinePluginPath;
        }

        /**
         * 配置阅读器配置
         */
        public void setReaderPluginPath(String readerPluginPath) {
            // Returns void and cannot be chained; null makes getReaderPluginPath return null, and
            // the offline reader path too when it is unset.
            mReaderPluginPath = readerPluginPath;
        }

        /**
         * 配置离线阅读器配置
         */
        public void setReaderOfflinePluginPath(String readerOfflinePluginPath) {
            // Null, the default, makes the offline reader path copy the online reader path at
            // build time.
            mReaderOfflinePluginPath = readerOfflinePluginPath;
        }

        /**
         * 是否允许课程可以在非Wifi情况下进行加载学习
         */
        public Builder setEnableStudyOnNonWifi(Boolean enableStudyOnNonWifi) {
            // Passing null is accepted here but makes build() throw when the value is unboxed.
            mEnableStudyOnNonWifi = enableStudyOnNonWifi;
            return this;
        }

        /**
         * 设置默认的TabId
         */
        public Builder setDefaultSelectedTabId(int defaultSelectedTabId) {
            mDefaultSelectedTabId = defaultSelectedTabId;
            return this;
        }

        public Builder setStudyActivityStyle(int studyActivityStyle) {
            mStudyActivityStyle = studyActivityStyle;
            return this;
        }

        /**
         * 设置Toolbar高度
         */
        public Builder setCollapsingToolbarHeight(int collapsingToolbarHeight) {
            mCollapsingToolbarHeight = collapsingToolbarHeight;
            return this;
        }

        public Builder setIntentFlags(int intentFlags) {
            mIntentFlags = intentFlags;
            return this;
        }

        /**
         * 是否支持图片适宽
         */
        public Builder setEnableReaderFitWidth(Boolean enableReaderFitWidth) {
            mEnableReaderFitWidth = enableReaderFitWidth;
            return this;
        }

        public Builder setScaleTypePlayer(ScaleType scaleTypePlayer) {
            mScaleTypePlayer = scaleTypePlayer;
            return this;
        }

        public Builder setOffscreenPageLimit(int offscreenPageLimit) {
            mOffscreenPageLimit = offscreenPageLimit;
            return this;
        }

        public Builder setEnableSingleResource(boolean enableSingleResource) {
            mEnableSingleResource = enableSingleResource;
            return this;
        }

        /**
         * Any int is stored. Combine flags with OR, e.g. FULLSCREEN_VIDEO | FULLSCREEN_DOC = 3.
         */
        public Builder setFullScreenType(@FullScreenType int fullScreenType) {
            mFullScreenType = fullScreenType;
            return this;
        }

        /**
         * Passing DEFAULT_BACK_ICON (-1) restores the default icon.
         */
        public Builder setCustomBackIcon(int customBackIcon) {
            mCustomBackIcon = customBackIcon;
            return this;
        }

        public Builder setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
            mExercisePlayer = exercisePlayer;
            return this;
        }
    }

}
