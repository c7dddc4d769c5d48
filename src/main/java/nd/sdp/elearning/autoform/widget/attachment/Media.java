/*
 * Holds one attachment entry: a type string, a source path or URL, a compressed or preview path, a
 * remote flag and an opaque model object. Attachment displays imageCompress, previews both paths,
 * and uses getLocalPics to match entries against the picker's selection.
 */
package nd.sdp.elearning.autoform.widget.attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片、音频、视频
 */
public class Media {
    public static final String TYPE_PICTURE = "picture";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_VIDEO_THUMB = "videoThumb";
    public static final String TYPE_AUDIO = "audio";

    private String type;
    private String imageSource;
    private String imageCompress;
    private boolean remote;
    /**
     * Returned by Attachment.getData. Entries without a model are left out there.
     */
    private Object model;

    /**
     * Uses the same pic as both source and compressed image, so a remote item shows and previews
     * that one address.
     */
    public static Media of(String type, String pic, Object model, boolean remote) {
        Media m = new Media();
        m.type = type;
        m.imageSource = pic;
        m.imageCompress = pic;
        m.model = model;
        m.remote = remote;

        return m;
    }

    /**
     * Returns the sources of local pictures in list order. Remote entries and other types are
     * skipped.
     */
    public static List<String> getLocalPics(List<Media> medias) {
        List<String> pics = new ArrayList<>(medias.size());
        for (Media m : medias) {
            if (Media.TYPE_PICTURE.equals(m.type) && !m.isRemote()) {
                pics.add(m.imageSource);
            }
        }
        return pics;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public String getImageCompress() {
        return imageCompress;
    }

    public void setImageCompress(String imageCompress) {
        this.imageCompress = imageCompress;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}
