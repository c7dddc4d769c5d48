/*
 * Turns a lesson document repository into download entries. queryResource checks the repository
 * name, loads the document through StudyDataManager using the two ids in the repository URI, and
 * records it in the repository's extra data. It then calls parseDocumentResource, which emits a
 * single three-screen file, one whole file, or one entry per named file under a shared path. The
 * StudyDataManager is created on first use and kept for later queries.
 */
package com.nd.hy.android.lesson.core.download.doc;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.download.base.AbsResourceAnalyzer;
import com.nd.hy.android.lesson.core.download.base.AbsStudyRepositoryHandler;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

import java.io.File;
import java.util.List;

/**
 * 文档资源全局构建者
 */
public class StudyDocumentRepositoryHandler extends AbsStudyRepositoryHandler {

    public static final String DOCUMENT_REPO_NAME = ResourceType.LESSON_DOCUMENT.name();
    public static final String NDR_DOCUMENT_REPO_NAME = ResourceType.LESSON_NDR_DOCUMENT.name();

    /**
     * Restores the handler from a Parcel by reading a serialized object and casting it to this
     * class.
     */
    public static final Parcelable.Creator<StudyDocumentRepositoryHandler> CREATOR = new Parcelable.Creator<StudyDocumentRepositoryHandler>() {
        @Override
        public StudyDocumentRepositoryHandler createFromParcel(Parcel source) {
            return ((StudyDocumentRepositoryHandler) source.readSerializable());
        }

        @Override
        public StudyDocumentRepositoryHandler[] newArray(int size) {
            return new StudyDocumentRepositoryHandler[size];
        }
    };

    private StudyDataManager mStudyDataManager;

    public StudyDocumentRepositoryHandler() {
    }

    @Override
    public ResourceCreator queryResource(ResourceRepository resourceRepository,
                                         long taskId) throws DownloadException {
        String resourceRepositoryName = resourceRepository.getName();
        // Only the two document repository names are accepted; a missing or other name is rejected
        // before any data is loaded.
        if (resourceRepositoryName == null
                || (!resourceRepositoryName.equals(DOCUMENT_REPO_NAME)
                && !resourceRepositoryName.equals(NDR_DOCUMENT_REPO_NAME))) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        // The URI holds two comma-separated ids: "a,b" gives ids[0] = "a" and ids[1] = "b", which
        // are passed to getDocument in that order.
        String[] ids = resourceRepository.getUri().split(",");

        // Blocks on the observable and keeps its last emitted document, or null if it completes
        // without emitting anything.
        DocumentResource documentResource = getStudyDataManager().getDocument(ids[0], ids[1], false,
                getResourceType(resourceRepositoryName))
                                                                                     .toBlocking()
                                                                                     .lastOrDefault(null);

        if (null == documentResource) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataDocument", documentResource));

        // 获取各种类型文档列表
        return parseDocumentResource(documentResource);
    }

    private ResourceCreator parseDocumentResource(DocumentResource documentResource) throws DownloadException {

        ResourceCreator resourceCreator = ResourceCreator.creator();
        // Image-group documents match the fixed type "imagegroup"; all others match whatever
        // DownloadHelper.getDocType() returns.
        AbsResourceAnalyzer<DocumentFileItem> documentAnalyzer;

        // 九宫格
        if (documentResource.getDocumentType() == DocumentResource.TYPE_IMAGEGROUP) {
            documentAnalyzer = new DocumentAnalyzer("imagegroup");
        } else {
            documentAnalyzer = new DocumentAnalyzer(DownloadHelper.getDocType());
        }

        // Every URL built below starts with the first host plus a separator; the host is not
        // probed.
        String host = documentResource.getHosts().get(0) + File.separator;

        List<DocumentFileItem> fileItems;
        fileItems = documentResource.getFileItems();

        // 三分屏：只取第一个三分屏文件，没有则返回空结果
        if (documentResource.getDocumentType() == DocumentResource.TYPE_THREESCREEN) {
            // Scans the raw, unfiltered items. The one resource points at the item's path with a
            // ".ths" suffix and carries that item's size.
            for (DocumentFileItem item : fileItems) {
                if (item.getType().equals("threescreen")) {
                    resourceCreator
                        .addResource(
                        DownloadResource
                            .Builder(host + item.getFilePath()
                                + ".ths")
                            .fileSize(item.getFileSize())
                            .extraData("document"));
                    return resourceCreator;
                }
            }
            return resourceCreator;
        }

        //过滤
        fileItems = documentAnalyzer.filter(documentResource.getFileItems());

        // 每个文档只取一份
        if (!fileItems.isEmpty()) {
            // After filtering, the list holds only items of the chosen type in ascending size, so
            // index 0 is the smallest matching file and it alone is downloaded.
            DocumentFileItem item = fileItems.get(0);
            // With no file names, the item path itself becomes the one resource, added without a
            // file size.
            if (item.getFileNames().isEmpty()) {
                resourceCreator.addResource(DownloadResource.Builder(host + item.getFilePath())
                                                            .extraData("document"));
            } else {
                String path = item.getFilePath() + File.separator;
                // Up to five names get one entry each with no size. More than five get sizes split
                // from the item's total.
                if (item.getFileNames().size() <= 5) {
                    for (Object fileName : item.getFileNames()) {
                        resourceCreator
                            .addResource(
                            DownloadResource.Builder(host + path + fileName).extraData("document"));
                    }
                } else {
                    // 按文件数平均分配总大小
                    long fileSize = item.getFileSize() / item.getFileNames().size();
                    // The per-file size uses integer division and drops the remainder: 1003 bytes
                    // over 6 files gives 167 each, which totals 1002.
                    for (Object fileName : item.getFileNames()) {
                        resourceCreator
                            .addResource(DownloadResource.Builder(host + path + fileName)
                                                         .fileSize(fileSize)
                                                         .extraData("document"));
                    }

                    //处理尾项，使得总数是同的
                    List<DownloadResource> downloadResources = resourceCreator.getResources();
                    // The creator holds only this item's entries, so index size - 1 is the last
                    // file. It gets 1003 - 167 * 6 + 167 = 168, which makes the sizes sum back to
                    // 1003.
                    DownloadResource downloadResource = downloadResources.get(item.getFileNames().size() - 1);
                    downloadResource.setFileSize(item.getFileSize() - fileSize * item.getFileNames().size() + fileSize);

                }
            }
        }
        return resourceCreator;
    }

    private StudyDataManager getStudyDataManager() {
        if (mStudyDataManager == null) {
            mStudyDataManager = new StudyDataManager();
        }
        return mStudyDataManager;
    }

    private ResourceType getResourceType(String repositoryName) {
        // Maps a repository name to its ResourceType; any other name gives null, which
        // queryResource has already rejected.
        return repositoryName.equals(DOCUMENT_REPO_NAME) ? ResourceType.LESSON_DOCUMENT
                                                         : repositoryName.equals(NDR_DOCUMENT_REPO_NAME)
                                                           ? ResourceType.LESSON_NDR_DOCUMENT
                                                           : null;
    }


}
