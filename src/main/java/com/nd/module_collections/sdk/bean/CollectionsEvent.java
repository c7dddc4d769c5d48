package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * 其他组件以 JSON（事件参数 message）发来的一条待收藏内容；文件类内容按 md5、本地路径或 dentry id 给出，先上传再收藏
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionsEvent {
    private String action;
    private String content_type;
    private ContentBean content;
    private String source;
    private String source_id;
    private String title;
    private String icon;
    private List<String> tags;
    private String score;
    private long[] catalog_ids;
    private int margintop;
    private boolean tagview_enable = true;

    public String getAction() {
        return action;
    }

    public String getContent_type() {
        return content_type;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getScore() {
        return score;
    }

    public long[] getCatalog_ids() {
        return catalog_ids;
    }

    public int getMargintop() {
        return margintop;
    }

    public boolean isTagview_enable() {
        return tagview_enable;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContentBean {
        private String title;
        private String text;
        private String link;
        private String link_web;
        private String mime;
        private String alt;
        private String width;
        private String height;
        private String size;
        private String dura;
        private Map<String, String> extra_data;
        private ImageBean image;
        private AudioBean audio;
        private VideoBean video;
        private FileBean file;
        private CaptureBean capture;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        public String getLink_web() {
            return link_web;
        }

        public String getMime() {
            return mime;
        }

        public String getAlt() {
            return alt;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getSize() {
            return size;
        }

        public String getDura() {
            return dura;
        }

        public Map<String, String> getExtra_data() {
            return extra_data;
        }

        public ImageBean getImage() {
            return image;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public VideoBean getVideo() {
            return video;
        }

        public FileBean getFile() {
            return file;
        }

        public CaptureBean getCapture() {
            return capture;
        }

        /** 待上传的文件：md5（秒传）、本地路径或内容服务上已有的 dentry id，取第一个给出的 */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class FileSourceBean {
            private String md5;
            private String local_path;
            private String dentryid;

            public String getMd5() {
                return md5;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getDentryid() {
                return dentryid;
            }
        }

        public static class ImageBean extends FileSourceBean {
        }

        public static class AudioBean extends FileSourceBean {
        }

        public static class VideoBean extends FileSourceBean {
        }

        public static class FileBean extends FileSourceBean {
        }

        /** 视频的截图 */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class CaptureBean extends FileSourceBean {
            private String mime;
            private String width;
            private String height;
            private String size;
            private String alt;

            public String getMime() {
                return mime;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getSize() {
                return size;
            }

            public String getAlt() {
                return alt;
            }
        }
    }
}
