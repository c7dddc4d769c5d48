/*
 * Scans device storage for image files on the IntentService worker thread and publishes each
 * directory's images to the shared LocalImageController. Each intent first clears the controller's
 * media, then walks every storage volume (or external storage as a fallback) through
 * startTraversal and traversal1, and calls notifyObservers once the walk ends. traversal1 lists
 * one directory, collects its images into a SortedMediaFiles and hands that to the controller when
 * it is non-empty. It then recurses into the filtered subdirectories, DCIM paths first, down to
 * three levels.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ImageSearchService extends IntentService{
	
	final String[] m_photoSuffixes = {".png", ".jpg", ".gif", ".bmp", ".jpeg"};

	public ImageSearchService(){
		super("FileSearch");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Matches by suffix only; the caller passes a lower-cased name, so an upper-case extension
	 * such as ".JPG" still matches.
	 */
	private boolean isImage(String strFile)
	{
	    for (String suffix : m_photoSuffixes)
	    {
	        if (strFile.endsWith(suffix))
	        {
	            return true;
	        }
	    }
	    
	    return false;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Clearing first means a repeated scan replaces the earlier results instead of adding to
		// them.
		LocalImageController.getInstance().clearLocalMedia();
		StorageManager sm = (StorageManager)getSystemService(STORAGE_SERVICE); 
		try {
			int version = Integer.parseInt(Build.VERSION.SDK);
			if (version >= 11) { 
			    String[] paths = null; 
			    Method method;
				// getVolumePaths is looked up by reflection; if it is missing or fails, the catch
				// blocks below fall back to external storage and still notify observers.
				method = sm.getClass().getMethod("getVolumePaths"); 
				paths = (String[]) method.invoke(sm); 
			    if (paths != null) {
				    // Volumes are walked from the last path to the first, and the controller
				    // receives their directories in that order.
				    for (int i = paths.length - 1; i >= 0; i--) {
				    	startTraversal(paths[i]);
				    }
			    } else {
			    	String strSDCardPath = Environment.getExternalStorageDirectory().getPath();
			        startTraversal(strSDCardPath);
			    }
			} else {
				String strSDCardPath = Environment.getExternalStorageDirectory().getPath();
		        startTraversal(strSDCardPath);
			}
			
			// 扫描结束，通知所有观察者
			LocalImageController.getInstance().notifyObservers();
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} 
		// Reached only after one of the caught reflection exceptions; external storage is scanned
		// and observers are still notified.
		startTraversal(Environment.getExternalStorageDirectory().getPath());
		LocalImageController.getInstance().notifyObservers();
	}
	
	/**
	 * Returns the last path segment after dropping one trailing slash. For example,
	 * "/sdcard/DCIM/" gives "DCIM", a string with no slash comes back whole because lastIndexOf
	 * gives -1, and null gives an empty string.
	 */
	public String getDirName(String strDir)
	{
		if (strDir == null)
			return "";
		
		String strRet = new String(strDir); 
		
		if (strRet.endsWith("/"))
			strRet = strRet.substring(0, strRet.length() - 1);
			
		int iPos = strRet.lastIndexOf('/');
		String strName = strRet.substring(iPos+1, strRet.length());
		
		return strName;
	}
	/**
	 * Null or empty paths are ignored. The count starts at 0, so the root directory runs as level
	 * 1.
	 */
	private void startTraversal(String path) {
		if (!TextUtils.isEmpty(path)) {
			traversal1(new String[]{path},0);
		}
	}
	
	private void traversal1(final String[] dirs, int traversalCount) {
		// Depth trace: the root runs with count 1, its children with 2 and its grandchildren with
		// 3. Recursion needs a count below 3, so grandchildren are scanned but nothing beneath
		// them is.
		traversalCount ++;
		for(final String dirPath : dirs) {
			File dir = new File(dirPath);
			
			if (!dir.isDirectory())
				continue;
			
			if (getDirName(dirPath).startsWith("."))
				continue;
	
			FileInfo dirInfo = new FileInfo();
			dirInfo.mFilePathOrName = dir.getAbsolutePath();
			dirInfo.mLastModified = dir.lastModified();
			
			final SortedMediaFiles photo = new SortedMediaFiles();
			final SortedMediaFiles files = new SortedMediaFiles();
			photo.mDirInfo = dirInfo;
			files.mDirInfo = dirInfo;
			
			// The filter always returns false, so the listing result is discarded. It is used only
			// for its per-entry side effects: subdirectory names are recorded in files and image
			// paths in photo.
			dir.listFiles(new FileFilter() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public boolean accept(File pathname) {
					if (pathname.isDirectory()) {
						// 文件夹
						String name = pathname.getName();
						FileInfo fi = new FileInfo();
						fi.mFilePathOrName = name;
						fi.mLastModified = pathname.lastModified();
						files.addFile(fi);
					} else {
						// 文件
						String name = pathname.getName();
						String lcName = pathname.getName().toLowerCase(Locale.getDefault());
						
						// 过滤掉文档、视频、音频，只留图片
						boolean bIsImage = isImage(lcName);
						if (bIsImage){
							FileInfo fi = new FileInfo();
							fi.mFilePathOrName = photo.mDirInfo.mFilePathOrName + "/" + name;
							fi.mLastModified = pathname.lastModified();
							// The directory's timestamp becomes the newest of its own time and the
							// times of its images.
							photo.mDirInfo.mLastModified = Math.max(fi.mLastModified, photo.mDirInfo.mLastModified);
							photo.addFile(fi);
						}
						
					}
					return false;
				}
			});
			
			if (!photo.isFilesEmpty()) {
				LocalImageController.getInstance().addMediaFile(photo);
			}
			
			//递归深度三层以上就不再继续了
			
			List<FileInfo> listFI = files.getFilesList();
			if (listFI != null) {
				Iterator<FileInfo> itFi = listFI.iterator();
				ArrayList<String> DCIMList = new ArrayList<String>();
				ArrayList<String> otherList = new ArrayList<String>();
				while (itFi.hasNext()) {
					FileInfo fi = itFi.next();
					
					// These tests apply to the bare subdirectory name, not the full path.
					if (fi.mFilePathOrName.startsWith(".") || fi.mFilePathOrName.contains("face") || fi.mFilePathOrName.contains("cover") 
							|| fi.mFilePathOrName.contains("show")) {
						//过滤掉以"."开始的以及名称含face、cover、show的目录
						continue;
					}
					
					String path = files.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName;
					// The test is on the full path, so every subdirectory below a DCIM directory
					// also lands in the priority list. The addAll below queues these paths ahead
					// of the others.
					if (path.contains("DCIM")) {
						DCIMList.add(path);
					}
					else {
						otherList.add(files.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName);
					}
				}
				DCIMList.addAll(otherList);
				if (DCIMList.size() >= 1) {
					if (traversalCount < 3){
						String[] arrayDirs = new String[DCIMList.size()];
						this.traversal1(DCIMList.toArray(arrayDirs), traversalCount);
					}
					otherList.clear();
					DCIMList.clear();
				}
			}
		}
	}
}
