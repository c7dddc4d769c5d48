/*
 * Directory contract for collection storage, adding reactive operations to IDir. getMore fetches
 * the next page for a file getter, and moveFrom and delete emit only the entities that succeeded.
 * addDir and addFile create children, and search runs a searcher. The EntitiesResponse streams
 * carry pages of entities back to callers.
 */
package com.nd.android.im.filecollection.sdk.domainModel.base;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.basicService.IFileSearcher;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;

import java.util.List;

import rx.Observable;

/**
 * 架构集合存储需要用到的文件夹接口
 */
public interface ICSDir extends IDir{
	/**
	 * 向文件夹中获取更多数据<br>
	 * 根据此文件夹自身的状态和外部提供的文件获取器决定从数据库中获取还是从网络端获取<br>
	 * 默认返回的是更深层次的数据，子文件夹中所拥有的数据<br>
	 * 如果外部需要的是上一层的数据，使用parent的getMore来获取
	 * @return 需要多层可以用Observable的skip跳过中间层
	 */
	public Observable<EntitiesResponse> getMore(Context pContext, IFileGetter pFileGetter);

	/**
	 * 从另外一个文件夹中移动类似的文件到自身
	 * @param pEntities 移动的文件
	 * @param pSoureDir 来源文件夹
	 * @return 移动成功的文件列表
	 */
	public Observable<List<ICSEntity>> moveFrom(List<ICSEntity> pEntities, CSBaseDir pSoureDir);

	/**
	 * 删除此文件夹下的文件
	 * @param pEntities 删除的文件
	 * @return 删除成功的文件列表
	 */
	public Observable<List<ICSEntity>> delete(List<ICSEntity> pEntities);

	/**
	 * 在自己文件夹下创建文件<br>
	 * 创建文件是一个比较特殊的存在，因为创建文件可能是数据库操作，也可能是写入磁盘操作；
	 * 故为了语意足够丰满，迁移的解决方案是方法名和至少一个参数是联通的，方法内部调用方法
	 */
	public Observable<ICSEntity> addDir(String pDirName);

	/**
	 * Creates a file from a name and local path, with top and secret given as int flags like
	 * IEntityBean's top and secret flags.
	 */
	public Observable<ICSEntity> addFile(String pFileName, String pFilePath, int pIsTop, int pIsSecret);

	/**
	 * 文件搜索<br>
	 */
	public Observable<EntitiesResponse> search(Context pContext, IFileSearcher pFileSearcher);

}
