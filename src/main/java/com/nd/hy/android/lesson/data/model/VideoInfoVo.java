/*
 * Holds one video resource's details as read from JSON and stored through DBFlow's BaseModel:
 * title and identifiers, playback and reporting settings, and lists of playable files, stream
 * URLs, subtitles, attachments and exam points. Jackson fills the annotated fields from snake_case
 * keys, while the four id fields at the top are set by the caller through their setters. Each
 * nested value type carries its own DBFlow TypeConverter that turns a list of that type into one
 * String column and back through ConvertUtils. No method here does more than read or write a
 * single field, so no call order is required.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VideoInfoVo extends BaseModel {

    private String userId;

    private String businessCourseId;

    private String resourceId;

    private String lessonId;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and a new instance keeps every field
     * at its Java default (null, 0 or false).
     */
    public VideoInfoVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("title")
    private String title;

    @JsonProperty("uuid")
    private String uuid;

    /**
     * Kept as a raw int with no range check; any number in the JSON is accepted unchanged.
     */
    @JsonProperty("type")
    private int type;

    @JsonProperty("default_audio_index")
    private int defaultAudioIndex;

    @JsonProperty("resource_status")
    private int resourceStatus;

    /**
     * This duration is an int, while VideoFileVo below stores its own duration as a long, so the
     * two are not interchangeable without a cast.
     */
    @JsonProperty("duration")
    private int duration;

    @JsonProperty("front_cover_url")
    private String frontCoverUrl;

    @JsonProperty("link_document_id")
    private String linkDocumentId;

    @JsonProperty("link_word_id")
    private String linkWordId;

    /**
     * A list key missing from the JSON leaves its field null rather than empty, so callers must
     * check before iterating.
     */
    @JsonProperty("files")
    private List<VideoFileVo> files;

    @JsonProperty("subtitles")
    private List<VideoSubTitleVo> subtitles;

    @JsonProperty("attachments")
    private List<AttachmentVo> attachments;

    @JsonProperty("urls")
    private List<VideoUrlVo> urls;

    @JsonProperty("current_pos")
    private int currentPos;

    /**
     * The JSON key is "drawable" but the accessors are getIsDrawable and setIsDrawable, so
     * anything matching by accessor name will not see "drawable".
     */
    @JsonProperty("drawable")
    private boolean isDrawable;

    @JsonProperty("drawable_pos")
    private int drawablePos;

    @JsonProperty("video_report_status")
    private int videoReportStatus;

    @JsonProperty("video_report_interval")
    private int videoReportInterval;

    /**
     * A raw HashMap: keys and values keep no declared type, and whatever nested JSON object
     * arrives is stored as it is parsed.
     */
    @JsonProperty("break_exam_result")
    private HashMap breakExamResult;

    @JsonProperty("exam_points")
    private List<BreakPointContentVo> examPoints;

    /**
     * One stream variant for a type, quality and audio index, with several URL strings, where
     * VideoFileVo holds a single file; it is Serializable so it can travel in Java serialization
     * with the outer lists.
     */
    public static class VideoUrlVo implements Serializable {

        @JsonProperty("type")
        private String type;

        @JsonProperty("quality")
        private String quality;

        @JsonProperty("audio_index")
        private int audioIndex;

        @JsonProperty("urls")
        private List<String> urls;

        public VideoUrlVo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public int getAudioIndex() {
            return audioIndex;
        }

        public void setAudioIndex(int audioIndex) {
            this.audioIndex = audioIndex;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        /**
         * Lets DBFlow keep a whole List<VideoUrlVo> in one String column; both directions delegate
         * to ConvertUtils, so the stored format is whatever that helper writes and reads.
         */
        public static class VideoUrlVoListConverter extends TypeConverter<String, List<VideoUrlVo>> {

            public VideoUrlVoListConverter() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(List<VideoUrlVo> model) {
                // Turns the list into the String written to the column; the element type is not
                // passed here, only when reading back.
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<VideoUrlVo> getModelValue(String data) {
                // VideoUrlVo.class is passed so ConvertUtils can rebuild elements of the right
                // type from the stored String; without it the generic list type would be lost.
                return ConvertUtils.getModelListValue(data, VideoUrlVo.class);
            }
        }
    }

    /**
     * One subtitle track; at most the is_default flag marks which one to pick, though nothing here
     * checks that only one track sets it.
     */
    public static class VideoSubTitleVo implements Serializable {

        @JsonProperty("is_default")
        private boolean isDefault;

        @JsonProperty("title")
        private String title;

        @JsonProperty("url")
        private String url;

        public VideoSubTitleVo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public boolean isDefault() {
            return isDefault;
        }

        /**
         * The accessor pair is isDefault/setDefault while the field annotation maps the JSON key
         * "is_default".
         */
        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Same String-column round trip as the URL converter, with VideoSubTitleVo.class given for
         * reading back.
         */
        public static class VideoSubTitleVoListConverter extends TypeConverter<String, List<VideoSubTitleVo>> {

            public VideoSubTitleVoListConverter() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(List<VideoSubTitleVo> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<VideoSubTitleVo> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, VideoSubTitleVo.class);
            }
        }
    }

    /**
     * One downloadable or playable file; size and duration are longs here, unlike the int duration
     * on the outer class.
     */
    public static class VideoFileVo implements Serializable {

        @JsonProperty("size")
        private long size;

        @JsonProperty("type")
        private String type;

        @JsonProperty("quality")
        private String quality;

        /**
         * audio_index is a plain int with no bounds check against the outer default_audio_index.
         */
        @JsonProperty("audio_index")
        private int audioIndex;

        @JsonProperty("audio_title")
        private String audioTitle;

        @JsonProperty("audio_language")
        private String audioLanguage;

        @JsonProperty("duration")
        private long duration;

        public VideoFileVo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public int getAudioIndex() {
            return audioIndex;
        }

        public void setAudioIndex(int audioIndex) {
            this.audioIndex = audioIndex;
        }

        public String getAudioTitle() {
            return audioTitle;
        }

        public void setAudioTitle(String audioTitle) {
            this.audioTitle = audioTitle;
        }

        public String getAudioLanguage() {
            return audioLanguage;
        }

        public void setAudioLanguage(String audioLanguage) {
            this.audioLanguage = audioLanguage;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Same String-column round trip as the other converters, with VideoFileVo.class given for
         * reading back.
         */
        public static class VideoFileVoListConverter extends TypeConverter<String, List<VideoFileVo>> {

            public VideoFileVoListConverter() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(List<VideoFileVo> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<VideoFileVo> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, VideoFileVo.class);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDefaultAudioIndex() {
        return defaultAudioIndex;
    }

    public void setDefaultAudioIndex(int defaultAudioIndex) {
        this.defaultAudioIndex = defaultAudioIndex;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public String getLinkDocumentId() {
        return linkDocumentId;
    }

    public void setLinkDocumentId(String linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public String getLinkWordId() {
        return linkWordId;
    }

    public void setLinkWordId(String linkWordId) {
        this.linkWordId = linkWordId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<VideoFileVo> getFiles() {
        return files;
    }

    public void setFiles(List<VideoFileVo> files) {
        this.files = files;
    }

    public List<VideoSubTitleVo> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<VideoSubTitleVo> subtitles) {
        this.subtitles = subtitles;
    }

    public List<AttachmentVo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVo> attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns the same list reference that setUrls stored, so sharing one list between two
     * instances links them.
     */
    public List<VideoUrlVo> getUrls() {
        return urls;
    }

    public void setUrls(List<VideoUrlVo> urls) {
        this.urls = urls;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    /**
     * Returns the field mapped from the "drawable" key.
     */
    public boolean getIsDrawable() {
        return isDrawable;
    }

    public void setIsDrawable(boolean drawable) {
        isDrawable = drawable;
    }

    public int getDrawablePos() {
        return drawablePos;
    }

    public void setDrawablePos(int drawablePos) {
        this.drawablePos = drawablePos;
    }

    public int getVideoReportStatus() {
        return videoReportStatus;
    }

    public void setVideoReportStatus(int videoReportStatus) {
        this.videoReportStatus = videoReportStatus;
    }

    public int getVideoReportInterval() {
        return videoReportInterval;
    }

    public void setVideoReportInterval(int videoReportInterval) {
        this.videoReportInterval = videoReportInterval;
    }

    /**
     * The map is handed out as stored, without a copy or typing, so callers cast the entries
     * themselves.
     */
    public HashMap getBreakExamResult() {
        return breakExamResult;
    }

    public void setBreakExamResult(HashMap breakExamResult) {
        this.breakExamResult = breakExamResult;
    }

    /**
     * Exam points come from the "exam_points" key and stay null when that key is absent.
     */
    public List<BreakPointContentVo> getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(List<BreakPointContentVo> examPoints) {
        this.examPoints = examPoints;
    }

    /**
     * lessonId has no JSON mapping, so it stays null until the caller sets it.
     */
    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }
}
