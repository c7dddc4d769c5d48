/*
 * Creates the right catalog-list view holder for an adapter view type. Each TYPE_ constant maps to
 * one holder class's newInstance. TYPE_UNKOWN and any unlisted value fall back to the chapter-root
 * holder, so newHolder never returns null.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

public class ViewHolderFactory {
	
    /**
     * The values 0 to 7 serve as adapter view types and must stay distinct, because each selects
     * one case in newHolder.
     */
    public static final int TYPE_UNKOWN = 0;
	public static final int TYPE_CHAPTER_ROOT = 1;	
	public static final int TYPE_CHAPTER_CHILD = 2;
	public static final int TYPE_RES = 3;
	public static final int TYPE_RES_DOWNLOAD = 4;
	public static final int TYPE_KNOWLEDGE = 5;
	public static final int TYPE_KNOWLEDGE_RES = 6;
	public static final int TYPE_CHAPTER_DOWNLOAD = 7;

	public ViewHolderFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Delegates inflation to the chosen holder's newInstance with the same parent. For example,
	 * viewType 3 yields a ResViewHolder and 99 yields a ChapterRootViewHolder.
	 */
	public static AbsViewHolder newHolder(ViewGroup parent, int viewType) {
		AbsViewHolder holder;
		switch (viewType) {
		case TYPE_CHAPTER_ROOT: holder = ChapterRootViewHolder.newInstance(parent); break;
		case TYPE_CHAPTER_CHILD: holder = ChapterChildViewHolder.newInstance(parent); break;
		case TYPE_RES: holder = ResViewHolder.newInstance(parent); break;
		case TYPE_RES_DOWNLOAD: holder = DownloadViewHolder.newInstance(parent); break;
		case TYPE_KNOWLEDGE: holder = KnowledgeViewHolder.newInstance(parent); break;
		case TYPE_KNOWLEDGE_RES: holder = KnowledgeResViewHolder.newInstance(parent); break;
		case TYPE_CHAPTER_DOWNLOAD: holder = ChapterDownloadViewHolder.newInstance(parent); break;
		default: holder = ChapterRootViewHolder.newInstance(parent); break;
		}
		return holder;
	}
}
