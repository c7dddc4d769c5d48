/*
 * Adapts a core-SDK article item for the IM SDK layer. The constructor copies the title, subtitle,
 * summary and link into public fields, keeps the source item, and wraps the source's image as a
 * PictureFileImpl, which getImg returns.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 文章列表项
 */
public class ArticleItem implements Serializable{
	private com.nd.android.coresdk.message.body.impl.ArticleItem source;
	public ArticleItem(com.nd.android.coresdk.message.body.impl.ArticleItem sourceItem){
		this.source = sourceItem;
		this.title = sourceItem.title;
		this.subTitle = sourceItem.subTitle;
		this.summary = sourceItem.summary;
		this.href = sourceItem.href;
		// picture is set only when the source has an image; otherwise it stays null.
		if(sourceItem.getImg()!=null){
			this.picture = new PictureFileImpl(sourceItem.getImg());
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 文章列表项标题
	 */
	public String title;
	
	/**
	 * 文章子标题
	 */
	public String subTitle;
	
	/**
	 * 文章摘要
	 */
	public String summary;
	
	/**
	 * 文章链接
	 */
	public String href;
	
	private PictureFileImpl picture;
	
	@NonNull
	public IPictureFile getImg(){
		return picture;
	}
}
