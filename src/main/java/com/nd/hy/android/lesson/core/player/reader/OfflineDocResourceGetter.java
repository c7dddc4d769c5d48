/*
 * Turns a download task into a reader Document and hands it to an OnDocLoadingListener, or opens
 * it in WebViewActivity. load parses a DocumentResource out of the task's first repository, picks
 * a FileType from it, and then builds the document. A PDF document comes from a downloaded .pdf
 * resource, whose file path goes through FileCryptHelper.decode. An image document comes either
 * from downloaded .jpg resources or from the remote host plus file names. For HTML5 it finishes
 * the container and starts WebViewActivity. The provider's saved location becomes the current page
 * whenever it is zero or more.
 */
package com.nd.hy.android.lesson.core.player.reader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.player.FileCryptHelper;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.reader.html5.WebViewActivity;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDocResourceGetter {

    /**
     * Only used to prefix the id of HTML5 documents as "userId_uuid".
     */
    private String mUserId;
    private ResourceProvider mResourceProvider;
    /**
     * Overwritten at the start of every load call and read only by that call's switch.
     */
    private FileType mFileType;
    private ICoursePlayerContainer mContainer;

    public OfflineDocResourceGetter(final String userId, final ResourceProvider resourceProvider,
            final ICoursePlayerContainer container) {

        mUserId = userId;
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    /**
     * Results reach the caller only through the listener. The PDF and image branches call
     * onDocLoadingComplete or onDocLoadingFailed. HTML5 reports onDocLoading(100) before starting
     * WebViewActivity, and reports nothing when the container has no activity.
     */
    public void load(OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask) {
        DocumentResource documentResource = genDocumentResource(downloadTask);
        mFileType = getFileType(documentResource);
        // A negative location means no saved page. Any value of zero or more is narrowed to int
        // for setCurPage.
        long curPage = mResourceProvider.getLocation();

        // documentResource is null when parsing failed, in which case getFileType has already
        // fallen back to the download doc type setting.
        switch (mFileType) {
            case PDF: {

                //优先加载 PDF，若无则加载图片
                Document document = createPdfDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(),
                        downloadTask.getResources());

                // The downloaded list is passed, so the image builder looks only at local .jpg
                // entries, not at remote file names.
                if (document == null) {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(),
                            documentResource, downloadTask.getResources());
                }

                if (document != null) {
                    if (curPage >= 0) {
                        document.setCurPage((int) curPage);
                    }
                    onDocLoadingListener.onDocLoadingComplete(document);
                } else {
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                break;
            }

            case HTML5: {
                if (mContainer.getActivity() != null) {
                    Document document = new Document(downloadTask.getTitle());
                    document.setId(mUserId + "_" + mResourceProvider.getPlatformResource().getUuid());
                    if (curPage >= 0) {
                        document.setCurPage((int)curPage);
                    }
                    // A completed download is read from the first downloaded resource's local
                    // path. Otherwise the reader points at "threescreen/index.html" under the
                    // first host of the resource. In both cases the container is finished before
                    // the web view activity starts.
                    if (downloadTask.isCompleted()) {
                        String packPath = downloadTask.getResources().get(0).getLocalPath();
                        document.setDocUri(packPath);
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document);
                    } else {
                        document.setDocUri(documentResource.getHosts().get(0) + File.separator + "threescreen/index.html");
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document, true);
                    }
                }
            }
            break;

            case IMAGE:
            case IMAGEGROUP:{
                Document document;
                // Passing null instead of the downloaded list makes createImageDocument build
                // remote page URLs from the document's hosts and file names.
                if (downloadTask.isCompleted()){
                    document = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(),
                            documentResource, downloadTask.getResources());
                } else {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(),
                            documentResource, null);
                }

                if (document != null){
                    if (curPage >= 0) {
                        document.setCurPage((int) curPage);
                    }
                    onDocLoadingListener.onDocLoadingComplete(document);
                } else {
                    // Falls back to a PDF only when the download is finished and the PDF render
                    // plugin class is present, since createPdfDocument needs a local file.
                    if (downloadTask.isCompleted() && hasPdfEngine()) {
                        document = createPdfDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(),
                                downloadTask.getResources());
                        if (document != null) {
                            if (curPage >= 0) {
                                document.setCurPage((int) curPage);
                            }
                            onDocLoadingListener.onDocLoadingComplete(document);
                        } else {
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                        }
                    } else {
                        onDocLoadingListener.onDocLoadingFailed(new Exception());
                    }
                }
            } break;
        }
    }


    /**
     * Picks the first resource whose extra data is "document" and whose URI contains ".pdf"
     * anywhere; for example "a.pdf?v=2" matches. Returns null when none match. The local path is
     * passed to FileCryptHelper.decode. SimpleReaderPlayer.stopAndEncrypt later passes PDF
     * document URIs to FileCryptHelper.encode when the reader stops.
     */
    private Document createPdfDocument(String resId, String title, List<DownloadResource> downloadResources) {
        DownloadResource resource = null;
        Document document = null;

        for (DownloadResource tempRes : downloadResources) {
            if ("document".equals(tempRes.getExtraData()) && tempRes.getUri().indexOf(".pdf") != -1) {
                resource = tempRes; //PDF 文件
                break;
            }
        }

        if (resource != null) {
            document = new Document(title);
            document.setDocType(Document.Type.PDF);
            document.setId(resId);
            document.setDocUri(resource.getLocalPath());
            FileCryptHelper.decode(document.getDocUri());
        }

        return document;
    }

    /**
     * Works in two modes, chosen by whether downloadResources is null. Remote mode uses the first
     * image or imagegroup file item, matched case-insensitively; the doc URI becomes host +
     * separator + filePath + separator, and the pages hold bare file names. Local mode adds one
     * page per "document" resource whose URI contains ".jpg". Returns null when no page source is
     * found.
     */
    private Document createImageDocument(String resId, String title, DocumentResource documentResource, List<DownloadResource> downloadResources) {
        Document document = new Document(title);
        document.setDocType(Document.Type.IMAGE);
        document.setId(resId);

        if (downloadResources == null) {
            if (documentResource == null) {
                return null;
            }
            List<DocumentFileItem> docFileItems = documentResource.getFileItems();

            DocumentFileItem tempDocFileItem = null;
            for (int i = 0; i < docFileItems.size(); i++) {
                DocumentFileItem docFileItem = docFileItems.get(i);
                if (docFileItem.getType().equalsIgnoreCase("image") || docFileItem.getType().equalsIgnoreCase("imagegroup")) {
                    tempDocFileItem = docFileItem;
                    break;
                }
            }

            if (tempDocFileItem != null) {
                // Only the first host is used. The trailing separator lets each page's file name
                // be appended to this base.
                document.setDocUri(documentResource.getHosts().get(0) + File.separator + tempDocFileItem.getFilePath() + File.separator);
                List<String> fileNames = tempDocFileItem.getFileNames();
                for (int i = 0; i < fileNames.size(); i++) {
                    Page page = new Page();
                    page.setPageUrl(fileNames.get(i));
                    document.addPage(page);
                }
            } else {
                document = null;
            }
        } else {
            if (downloadResources.size() > 0) {
                for (int i = 0; i < downloadResources.size(); i++) {
                    DownloadResource downloadResource = downloadResources.get(i);
                    if (downloadResource.getExtraData().equals("document") && downloadResource.getUri().indexOf(".jpg") != -1) {
                        Page page = new Page();
                        // The number is the index in the whole resource list, not among the pages.
                        // For example, [x.pdf, a.jpg, b.jpg] yields pages numbered 1 and 2.
                        page.setNumber(i);
                        page.setPageUrl(downloadResource.getLocalPath());
                        document.addPage(page);
                    }
                }
                // Returning null rather than an empty document lets load try the PDF fallback or
                // report failure.
                if (document.getPageList().isEmpty()) {
                    document = null;
                }
            } else {
                document = null;
            }
        }
        return document;
    }

    /**
     * Detects the PDF engine by loading its plugin class by name. A missing class returns false
     * and prints the stack trace.
     */
    public static boolean hasPdfEngine() {
        boolean hasPdfEngine = true;
        try {
            Class.forName("com.nd.hy.android.reader.pdf.PdfRenderPlugin");
        } catch (ClassNotFoundException e) {
            hasPdfEngine = false;
            e.printStackTrace();
        }
        return hasPdfEngine;
    }

    /**
     * TYPE_THREESCREEN maps to HTML5 and TYPE_IMAGEGROUP to IMAGEGROUP; any other type, or a null
     * resource, falls back to the download doc type setting, IMAGE for "image" and PDF otherwise.
     */
    public static FileType getFileType(DocumentResource documentResource) {
        FileType fileType = FileType.PDF;
        if (documentResource != null && documentResource.getDocumentType() == DocumentResource.TYPE_THREESCREEN) {
            fileType = FileType.HTML5;
        } else if (documentResource != null && documentResource.getDocumentType() == DocumentResource.TYPE_IMAGEGROUP) {
            fileType =  FileType.IMAGEGROUP;
        } else {
            if (DownloadHelper.getDocType().equals("image")) {
                fileType =  FileType.IMAGE;
            } else {
                fileType =  FileType.PDF;
            }
        }
        return fileType;
    }

    /**
     * Reads the first repository's extra data as a JSON object and takes its
     * "repoExtraDataDocument" string. Jackson, through the shared mapper, then maps that string to
     * a DocumentResource. Any JSON or mapping error is printed and yields null, which getFileType
     * and createImageDocument both handle.
     */
    private DocumentResource genDocumentResource(DownloadTask downloadTask) {
        ResourceRepository inetrnalRepo = downloadTask.getRepositories().get(0);
        DocumentResource documentResource = null;
        try {
            JSONObject obj = new JSONObject(inetrnalRepo.getExtraData());
            String content = obj.getString("repoExtraDataDocument");
            documentResource = DownloadHelper.getMapperInstance().readValue(content, DocumentResource.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return documentResource;
    }

    /**
     * The constants drive the switch in load; each one carries a lower-case string returned by
     * getValue.
     */
    public enum FileType {
        PDF("pdf"),
        IMAGE("image"),
        IMAGEGROUP("imagegroup"),
        HTML5("html5");

        String mValue;

        FileType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
