/*
 * Turns a lesson video download repository into the list of files to fetch. queryResource checks
 * the repository name, splits its URI into two ids and reads a lessonId from JSON nested in the
 * extra data. It then loads the video through the lazily created data manager, blocking until it
 * arrives, and writes the video back into the extra data. parseVideoResource builds a
 * ResourceCreator from it: the chosen video file, the pages of the document's first image item,
 * the subtitles with default ones first, and the exercise question-id lists, each tagged by its
 * extraData label.
 */
package com.nd.hy.android.lesson.core.download.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.download.base.AbsStudyRepositoryHandler;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.model.resource.VideoFileItem;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.model.resource.VideoSubtitleItem;
import com.nd.hy.android.lesson.core.model.resource.VideoWordRelation;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyVideoRepositoryHandler extends AbsStudyRepositoryHandler {

    public final static String VIDEO_REPO_NAME = ResourceType.LESSON_VIDEO.name();
    public final static String NDR_VIDEO_REPO_NAME = ResourceType.LESSON_NDR_VIDEO.name();
    /**
     * Created on first use by getStudyDataManager; read it through that getter so it is never
     * null.
     */
    StudyDataManager mStudyDataManager;
    public static final Parcelable.Creator<StudyVideoRepositoryHandler> CREATOR = new Parcelable.Creator<StudyVideoRepositoryHandler>() {

        @Override
        public StudyVideoRepositoryHandler createFromParcel(Parcel source) {
            // Reads the handler back as one Serializable object; the cast throws
            // ClassCastException if the parcel holds another type.
            return (StudyVideoRepositoryHandler) source.readSerializable();
        }

        @Override
        public StudyVideoRepositoryHandler[] newArray(int size) {
            return new StudyVideoRepositoryHandler[size];
        }
    };

    @Override
    public ResourceCreator queryResource(ResourceRepository resourceRepository, long optaskId) throws DownloadException {

        String repositoryName = resourceRepository.getName();
        // Only the two lesson video repository names pass; a null name is rejected as well.
        if (repositoryName == null || (!repositoryName.equals(VIDEO_REPO_NAME) && !repositoryName.equals(NDR_VIDEO_REPO_NAME))) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        String uri = resourceRepository.getUri();
        // The URI must hold at least two comma-separated ids, e.g. "a,b" gives resId[0]="a" and
        // resId[1]="b"; without a comma, reading resId[1] throws ArrayIndexOutOfBoundsException.
        String[] resId = uri.split(",");
        String extraData = resourceRepository.getExtraData();
        // Stays empty when the nested platform resource JSON is empty.
        String lessonId = "";
        try {
            JSONObject jsonObj = new JSONObject(extraData);
            // getString throws JSONException when the key is missing, which is turned into the
            // repository error below.
            String rawResourceJson = jsonObj.getString("repoExtraDataPlatformResource");
            if (!TextUtils.isEmpty(rawResourceJson)) {
                JSONObject resourceJson = new JSONObject(rawResourceJson);
                lessonId = resourceJson.getString("lessonId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // Blocks the calling thread until the observable completes and keeps its last emission, or
        // null if it emitted nothing.
        VideoResource videoResource = getStudyDataManager().getVideo(resId[0], resId[1], false, getResourceType(repositoryName), lessonId).toBlocking()
                .lastOrDefault(null);

        if (videoResource != null) {
            // Replaces the repository's extra data with the result of putExtraData, given the old
            // data, the key "repoExtraDataVideo" and the fetched video.
            resourceRepository.setExtraData(putExtraData(
                    resourceRepository.getExtraData(),
                    "repoExtraDataVideo",
                    videoResource));
            return parseVideoResource(videoResource);
        }
        // A missing video means the repository cannot be resolved.
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    private ResourceCreator parseVideoResource(VideoResource videoResource) throws DownloadException {

        // Stays null when the video has no file items, and then nothing else is added.
        ResourceCreator creator = null;
        if (!videoResource.getFileItems().isEmpty()) {
            creator = ResourceCreator.creator();

            // Built with quality 0 and no fixed type, so its type hook orders items by the
            // engine's preference instead of filtering them.
            VideoAnalyzer videoAnalyzer = new VideoAnalyzer(VideoAnalyzer.TYPE_UNKNOWN);
            List<VideoFileItem> rawFileItems = videoAnalyzer.filter(videoResource.getFileItems());
            if (!rawFileItems.isEmpty()) {
                // Only the first filtered item's URLs are used; detectUrlValidity picks the
                // download URL from them, with "" as its second argument.
                String downloadUrl = detectUrlValidity(rawFileItems.get(0).getUrls(), "");
                creator.addResource(DownloadResource.Builder(downloadUrl).title(videoResource.getTitle()).extraData("video"));
            }

            if (videoResource.getVideoDocument() != null) {
                Log.d("Handler", "start fetching document");
                DocumentResource vDocument = videoResource.getVideoDocument().getDocumentResource();
                List<DocumentFileItem> fileItems = vDocument.getFileItems();
                // Only the first image item of the document is downloaded
                for (DocumentFileItem fileItem : fileItems) {
                    if (fileItem.getType().equals("image")) {
                        // Each page URL is the first host, then the file path, then the file name,
                        // joined with the platform separator.
                        final String hostUrl = vDocument.getHosts().get(0)
                                + File.separator + fileItem.getFilePath() + File.separator;
                        // Up to five pages are queued with their names as titles and no size; more
                        // pages get an even share of the total size and no title.
                        if (fileItem.getFileNames().size() <= 5) {

                            for (String fimeName : fileItem.getFileNames())
                                creator.addResource(DownloadResource.Builder(hostUrl + fimeName).title(fimeName).extraData("document"));
                        } else {
                            // Integer division, e.g. 1003 bytes over 6 pages gives 167 each; the
                            // last queued resource, which is the last page, is then set to 1003 -
                            // 6*167 + 167 = 168, so the sizes add up to 1003.
                            long size = fileItem.getFileSize() / fileItem.getFileNames().size();
                            for (String fimeName : fileItem.getFileNames())
                                creator.addResource(DownloadResource.Builder(hostUrl + fimeName).fileSize(size).extraData("document"));
                            // The last page takes the remainder of the total size
                            creator.getResources().get(creator.getResources().size() - 1).setFileSize(fileItem.getFileSize()
                                    - fileItem.getFileNames().size() * size + size);
                        }
                        // Stops after the first image item, so any later image items are not
                        // downloaded.
                        break;
                    }
                }
            }
            if (videoResource.getSubtitleItems() != null && !videoResource.getSubtitleItems().isEmpty()) {
                Log.d("Handler", "start fetching subtitle");
                // Moves items flagged as default ahead of the rest; items with the same flag
                // compare equal, so the order among the other items is not defined further.
                Collections.sort(videoResource.getSubtitleItems(), new Comparator<VideoSubtitleItem>() {
                    @Override
                    public int compare(VideoSubtitleItem videoSubtitleItem, VideoSubtitleItem anotherVideoSubtitleItem) {
                        if (anotherVideoSubtitleItem.isDefault() && !videoSubtitleItem.isDefault())
                            return 1;
                        else if (videoSubtitleItem.isDefault() && !anotherVideoSubtitleItem.isDefault())
                            return -1;
                        else {
                            return 0;
                        }
                    }
                });
                // Queued after the sort, so default subtitles come first.
                for (VideoSubtitleItem subtitleItem : videoResource.getSubtitleItems()) {
                    creator.addResource(DownloadResource.Builder(subtitleItem.getUrl()).title(subtitleItem.getTitle()).extraData("subtitle"));
                }
            }

            // Exercise relations are queued only when the helper reports exercise support.
            if (videoResource.getVideoWord() != null && DownloadHelper.isSupportExercise()) {
                Log.d("Handler", "start fetching questions");
                if (videoResource.getVideoWord().getRelations() != null && !videoResource.getVideoWord().getRelations().isEmpty()) {
                    for (VideoWordRelation relation : videoResource.getVideoWord().getRelations()) {
                        // Each relation becomes one resource whose URL is the Gson JSON text of
                        // its question ids.
                        creator.addResource(DownloadResource
                                .Builder(new Gson().toJson(relation.getQuestionIds())).extraData("videoExercise"));
                    }
                }
            }
        }
        return creator;
    }

    private ResourceType getResourceType(String repositoryName) {

        if (repositoryName.equals(VIDEO_REPO_NAME))
            return ResourceType.LESSON_VIDEO;
        else if (repositoryName.equals(NDR_VIDEO_REPO_NAME))
            return ResourceType.LESSON_NDR_VIDEO;
        // Returns null for any other name, but queryResource has already rejected such names.
        return null;
    }

    /**
     * Lazy and unsynchronized: the first call creates the manager, later calls reuse it.
     */
    private StudyDataManager getStudyDataManager() {
        if (mStudyDataManager == null) {
            mStudyDataManager = new StudyDataManager();
        }
        return mStudyDataManager;
    }

}
