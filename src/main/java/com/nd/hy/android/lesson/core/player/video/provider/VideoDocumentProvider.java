/*
 * Builds an image-type reader Document for the document shown alongside a video and ties each page
 * to the video timeline. load reports start, picks the first file item of type "image", builds the
 * base URI from the first host and that item's path, and adds one VideoDocPage per file name.
 * queryVideoDocRelation then sets each page's duration and number from the relation list and
 * reports completion. A missing DocumentResource or no image item ends in onDocLoadingFailed
 * instead.
 */
package com.nd.hy.android.lesson.core.player.video.provider;

import android.util.Log;

import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.model.resource.VideoDocRelation;
import com.nd.hy.android.lesson.core.model.resource.VideoDocument;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;

import java.io.File;
import java.util.List;

/**
 * 视频伴文档
 */
public class VideoDocumentProvider extends ContentProvider
{
    VideoDocument mVideoDocument;
    /**
     * Set only once the pages are built, and handed to onDocLoadingComplete by
     * queryVideoDocRelation.
     */
    Document mDocument;

    public VideoDocumentProvider(VideoDocument videoDocument)
    {
        mVideoDocument = videoDocument;
    }

    @Override
    public void load(OnDocLoadingListener onDocLoadingListener)
    {
        onDocLoadingListener.onDocLoadingStart();
        DocumentResource documentResource = mVideoDocument.getDocumentResource();
        if (documentResource != null)
        {
            Document document = new Document(documentResource.getTitle());
            document.setId(documentResource.getDocumentId());
            document.setDocType(Document.Type.IMAGE);
            List<DocumentFileItem> docFileItems = documentResource.getFileItems();
            DocumentFileItem imageFileItem = null;
            int i;
            for (i = 0; i < docFileItems.size(); i++)
            {
                DocumentFileItem docFileItem = docFileItems.get(i);
                if (docFileItem.getType().equals("image"))
                {
                    imageFileItem = docFileItem;
                    break;
                }
            }
            if (imageFileItem != null)
            {
                // With host "h" and path "p", and '/' as the separator on Android, the base URI is
                // "h/p/"; each page URL holds only the bare file name.
                document.setDocUri(documentResource.getHosts().get(0) + File.separator
                        + imageFileItem.getFilePath() + File.separator);
                List<String> fileNames = imageFileItem.getFileNames();
                for (i = 0; i < fileNames.size(); i++)
                {
                    VideoDocPage page = new VideoDocPage();
                    page.setPageUrl(fileNames.get(i));
                    document.addPage(page);
                }
                mDocument = document;
                queryVideoDocRelation(mDocument.getPageList(), mVideoDocument.getRelations(), onDocLoadingListener);
            }
            else
            {
                onDocLoadingListener.onDocLoadingFailed(new Exception());
            }
        }
        else
        {
            onDocLoadingListener.onDocLoadingFailed(new Exception());
        }
    }

    private void queryVideoDocRelation(List<Page> pageList, List<VideoDocRelation> relationList, OnDocLoadingListener onDocLoadingListener)
    {
        // Relations are matched to pages by position only, so the counts must agree for index i to
        // describe page i.
        if (relationList.size() == pageList.size())
        {
            for (int i = 0; i < pageList.size(); i++)
            {
                Page page = pageList.get(i);
                VideoDocPage videoDocPage = (VideoDocPage) page;
                // Duration and page number are converted through Long and narrowed to int, so
                // values beyond the int range are truncated.
                videoDocPage.setDuration(Long.valueOf(relationList.get(i).getDuration()).intValue());
                // VideoDocRelation和Document位置是对应的
                videoDocPage.setNumber(Long.valueOf(relationList.get(i).getPageNum()).intValue());
            }
        }
        else
        {
            Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
            // size 与 document 不相等，按顺序编号，避免文档无法加载
            for (int i = 0; i < pageList.size(); i++)
            {
                Page page = pageList.get(i);
                VideoDocPage videoDocPage = (VideoDocPage) page;
                // On a count mismatch every page gets Integer.MAX_VALUE as its duration and a
                // 1-based sequential number, so three pages become 1, 2, 3 and the document still
                // loads.
                videoDocPage.setDuration(Integer.MAX_VALUE);
                videoDocPage.setNumber(i + 1);
            }
        }
        onDocLoadingListener.onDocLoadingComplete(mDocument);
    }
}
