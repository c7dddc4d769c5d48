/*
 * Turns a document's download task, complete or not, into a reader Document and reports it through
 * OnDocLoadingListener. load parses the document metadata from the task's first repository and
 * picks a FileType. For PDF and image types, it builds pages from downloaded .pdf or .jpg files,
 * or from remote image names in the metadata, with PDF and image each falling back to the other in
 * some cases. For HTML5 it finishes the container and opens WebViewActivity on either the local
 * package or a remote index page. A non-negative location from the provider becomes the starting
 * page.
 */
package com.nd.hy.android.platform.course.core.player.reader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.FileCryptHelper;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.reader.html5.WebViewActivity;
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

/**
 * 离线文档加载器
 */
public class OfflineDocResourceGetter {

    /**
     * Used only as the prefix of the HTML5 document id.
     */
    private String mUserId;

    private ResourceProvider mResourceProvider;

    private ICoursePlayerContainer mContainer;

    /**
     * Assigned on each load call and read only within it.
     */
    private FileType mFileType;

    public OfflineDocResourceGetter(String userId, ResourceProvider resourceProvider,
                                    ICoursePlayerContainer container) {
        mUserId = userId;
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    /**
     * The value strings are not used by getFileType, which compares DocumentResource constants and
     * the global doc type instead.
     */
    public enum FileType {
        PDF("pdf"), IMAGE("image"), IMAGEGROUP("imagegroup"), HTML5( "html5");

        String mValue;

        FileType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

    }

    public void load(OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask) {

        // Null when the metadata cannot be parsed. getFileType then follows the global doc type,
        // and remote image pages cannot be built.
        DocumentResource documentResource = genDocumentResource(downloadTask);
        mFileType = getFileType(documentResource);


        // The long is narrowed to int when applied, and -1 (no saved page) leaves the document's
        // default page.
        long curPage = mResourceProvider.getLocation();


        switch (mFileType) {
            case PDF:
                // The document is built from the downloaded .pdf file first. If no resource
                // matches, image pages are built from the downloaded .jpg files instead.
                Document document = createPdfDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), downloadTask.getResources());

                if (document == null) {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), documentResource, downloadTask.getResources());
                }
                if (document != null) {


                    if (curPage >= 0) {
                        document.setCurPage((int)curPage);
                    }
                    onDocLoadingListener.onDocLoadingComplete(document);
                } else {
                    // The failure carries a bare Exception with no message.
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                break;
            case IMAGE:
            case IMAGEGROUP:
                Document imgDocument = null;

                // Completed tasks use local .jpg files. Incomplete ones pass null, so the pages
                // point at the remote host, using file names from the metadata.
                if (downloadTask.isCompleted()) {
                    imgDocument = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), documentResource, downloadTask.getResources());
                } else {
                    imgDocument = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), documentResource, null);
                }
                if (imgDocument != null) {


                    if (curPage >= 0) {
                        imgDocument.setCurPage((int)curPage);
                    }


                    onDocLoadingListener.onDocLoadingComplete(imgDocument);
                } else if (downloadTask.isCompleted()) {
                    if (hasPdfEngine()) {
                        Document pdfDoc;
                        pdfDoc = createPdfDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), downloadTask.getResources());
                        if (pdfDoc != null) {
                            if (curPage >= 0) {
                                pdfDoc.setCurPage((int)curPage);
                            }
                            onDocLoadingListener.onDocLoadingComplete(pdfDoc);
                            return;
                        }
                    }
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                else
                {
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                break;
            case HTML5:


                // Without an activity, the listener gets no callback at all.
                if (mContainer.getActivity() != null) {


                    document = new Document(downloadTask.getTitle());
                    // Unlike the PDF and image documents, which use the uuid alone, this id
                    // combines the user id and the uuid.
                    document.setId(mUserId + "_" + mResourceProvider.getPlatformResource().getUuid());

                    if (curPage >= 0) {
                        document.setCurPage((int)curPage);
                    }

                    if (downloadTask.isCompleted())
                    {
                        // The first downloaded resource's local path is taken as the HTML5 package
                        // location.
                        String packPath  = ((DownloadResource)downloadTask.getResources().get(0)).getLocalPath();
                        document.setDocUri(packPath);
                        // The container is finished before the web page opens. Progress 100 is
                        // reported instead of onDocLoadingComplete.
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document);
                    }
                    else
                    {
                        // Remote entry page: the first host, a separator, then
                        // "threescreen/index.html".
                        document.setDocUri(documentResource.getHosts().get(0) + File.separator + "threescreen/index.html");
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document, true);
                    }
                }
                break;
        }

    }


    private Document createPdfDocument(String uuid, String title, List<DownloadResource> downloadResources) {
        Document document;
        DownloadResource pdfResource = null;
        // Picks the first resource with extra data "document" whose uri contains ".pdf" anywhere,
        // so "a.pdf.tmp" would match too. The null-safe equals tolerates resources with no extra
        // data.
        for (DownloadResource x : downloadResources) {
            if ("document".equals(x.getExtraData())) {
                if (x.getUri().indexOf(".pdf") != -1) {
                    pdfResource = x;
                    break;
                }
            }
        }
        if (pdfResource == null) {
            document = null;
        } else {
            document = new Document(title);
            document.setDocType(Document.Type.PDF);
            document.setId(uuid);
            document.setDocUri(pdfResource.getLocalPath());
            // Runs on every call, so each load of the same PDF passes its local file through
            // FileCryptHelper again.
            FileCryptHelper.decode(document.getDocUri());

        }
        return document;
    }

    private Document createImageDocument(String uuid, String title, DocumentResource documentResource, List<DownloadResource> downloadResources) {
        Document document;
        document = new Document(title);
        document.setDocType(Document.Type.IMAGE);
        document.setId(uuid);

        // A null list means the pages must be built from the remote metadata instead of local
        // files.
        if (downloadResources == null) {
            if (documentResource == null) {
                return null;
            }
            List<DocumentFileItem> fileItemList = documentResource.getFileItems();
            DocumentFileItem documentFileItem = null;
            // Takes the first file item whose type is "image" or "imagegroup", ignoring case.
            for (int i = 0; i < fileItemList.size(); i++) {

                DocumentFileItem fileItem = fileItemList.get(i);
                if (fileItem.getType().equalsIgnoreCase("image") || fileItem.getType().equalsIgnoreCase("imagegroup")) {
                    documentFileItem = fileItem;
                    break;
                }
            }
            if (documentFileItem == null)
            {
                return null;
            }
            // Base URI = first host + separator + file path + separator, so page URLs hold bare
            // file names. For example, host "h" and path "p" give "h/p/" plus "1.jpg".
            document.setDocUri(documentResource.getHosts().get(0) + File.separator + documentFileItem.getFilePath() + File.separator);
            List<String> imgNames = documentFileItem.getFileNames();
            for (int i = 0; i < imgNames.size(); i++) {
                Page page = new Page();
                page.setPageUrl(imgNames.get(i));
                document.addPage(page);
            }
        } else {
            if (downloadResources.size() > 0) {
                for (int i = 0; i < downloadResources.size(); i++) {
                    DownloadResource downloadResource = downloadResources.get(i);
                    // Unlike createPdfDocument, this code reads getExtraData directly, so every
                    // resource must have non-null extra data here.
                    if (downloadResource.getExtraData().equals("document") && downloadResource.getUri().indexOf(".jpg") != -1) {
                        Page page = new Page();
                        // The number is the index in the whole resource list, so numbers can skip.
                        // For example, resources [pdf, jpg, jpg] give pages numbered 1 and 2.
                        page.setNumber(i);
                        page.setPageUrl(downloadResource.getLocalPath());
                        document.addPage(page);
                    }
                }
                // Returning null when no .jpg matched lets load try the PDF route or report
                // failure.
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
     * Checks whether the PDF render plugin is on the classpath by loading its class by name. A
     * missing class prints a stack trace and yields false.
     */
    public static boolean hasPdfEngine() {

        boolean hasPdfEngine;

        try {
            Class.forName("com.nd.hy.android.reader.pdf.PdfRenderPlugin");
            hasPdfEngine = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasPdfEngine = false;
        }

        return hasPdfEngine;
    }

    /**
     * TYPE_THREESCREEN is HTML5 and TYPE_IMAGEGROUP is an image group; anything else, including
     * null, follows the global doc type, defaulting to PDF.
     */
    public static FileType getFileType(DocumentResource documentResource) {
        FileType fileType;
        if (documentResource != null && documentResource.getDocumentType() == DocumentResource.TYPE_THREESCREEN) {
            fileType = FileType.HTML5;
        } else if (documentResource != null && documentResource.getDocumentType() == DocumentResource.TYPE_IMAGEGROUP) {
            fileType = FileType.IMAGEGROUP;
        } else if (DownloadHelper.getDocType().equals("image")) {
            fileType = FileType.IMAGE;
        } else {
            fileType = FileType.PDF;
        }
        return fileType;
    }

    private DocumentResource genDocumentResource(DownloadTask downloadTask) {

        // Only the first repository is read, so an empty list throws before the try block.
        ResourceRepository resourceRepository = (ResourceRepository)downloadTask.getRepositories().get(0);

        try {
            JSONObject jsonObject =  new JSONObject(resourceRepository.getExtraData());
            // The document metadata is a JSON string nested under "repoExtraDataDocument", parsed
            // by the shared Jackson mapper.
            String docRes = jsonObject.getString("repoExtraDataDocument");
            return DownloadHelper.getMapperInstance().readValue(docRes, DocumentResource.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Any parse failure ends here with null, which load and getFileType both accept.
        return null;
    }

}
