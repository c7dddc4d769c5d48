package com.erp.service.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import http.IResponseInfo;

import http.HTTPException;
import http.IHTTPListener;
import http.raw.HttpURLConnectionClient;
import http.raw.HttpUrlConnectionResponseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文件公用操作
 *
 */
public class IOHelper {
	/** 文件 buffer */
	private static final int FILESIZE = 4096;
	
	private static final String TAG = IOHelper.class.getSimpleName();

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return true：表示存在
	 */
	public static boolean isSdCardExist() {
		// Only the fully mounted state counts; read-only or unmounted media give false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SdCard目录
	 * 
	 * @return SdCard目录
	 */
	public static String getSdCardPath() {
		boolean exist = isSdCardExist();
		String sdDir = null;
		if (exist) {
			sdDir = Environment.getExternalStorageDirectory().toString();
		}
		// Null when external storage is not mounted, so callers must check before building paths.
		return sdDir;
	}

	/**
	 * 根据文件目录判断该文件是否存在
	 * 
	 * @param path
	 * @return true ： 文件存在
	 */
	public static boolean isExistByPath(String path) {
		File f = new File(path);
		return f.exists();
	}

	/**
	 * 根据路径创建文件夹
	 * 
	 * @param path
	 * @return
	 */
	public static File createDir(String path) {
		File dir = null;
		dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 创建文件
	 * 
	 * @param file
	 */
	public static void createFile(File file) {
		if (!file.exists()) {
			// Parents are created first because createNewFile fails when the directory is missing;
			// a failure is only printed, so the file may still not exist afterwards.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将输入输出流拷贝
	 * 
	 * @param IS
	 * @param OS
	 * @throws IOException
	 */
	public static void copy(InputStream IS, OutputStream OS) throws IOException {
		byte[] buffer = new byte[2048];
		int length = 0;
		// A read returning 0 ends the copy as well as end of stream.
		while ((length = IS.read(buffer)) > 0) {
			OS.write(buffer, 0, length);
		}
		OS.flush();
		// Both streams are closed here, so callers must not reuse them; an exception skips the
		// closes.
		IS.close();
		OS.close();
	}
	
	/**
	 * 从网络获取图片
	 * @param url
	 */
	public static void getPeoPhoto(String url, final String filePath, final IHTTPListener<IResponseInfo> listener) {
		HttpURLConnectionClient httpClient = new HttpURLConnectionClient();
		httpClient.setFullUrl(url);
		httpClient.setConnectTimeout(3 * 1000);
		httpClient.setReadTimeout(5 * 1000);		
		httpClient.sendAsync(new IHTTPListener<IResponseInfo>() {
			@Override
			public void onSuccess(Object req, IResponseInfo result) {
				HttpUrlConnectionResponseInfo res = (HttpUrlConnectionResponseInfo)result;
				try {
					// Only status 200 writes the file and calls onSuccess; other codes end
					// silently without calling either listener method.
					if (res.getHttpURLConnection().getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = res.getHttpURLConnection().getInputStream();
						File f = new File(filePath);
						IOHelper.createFile(f);
						FileOutputStream fos = new FileOutputStream(f);
						try {
							IOHelper.copy(is, fos);
						} finally {
							fos.close();
							is.close();
						}

						if(listener != null) {
							listener.onSuccess(req, result);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The connection is disconnected in every case once onSuccess runs, including
					// after an IOException.
					if(res.getHttpURLConnection() != null) {
						res.getHttpURLConnection().disconnect();
					}
				}
			}

			@Override
			public void onException(Object req, HTTPException e) {
				if(listener != null) {
					listener.onException(req, e);
				}
			}
		});
	}

	/**
	 * 将&、=等分割来的字符串加入到NameValuePair中
	 * @param params 字符串形式的名值列表
	 * @return 对象形式的名值列表
	 */
	public static List<NameValuePair> toNameValuePairList(String params) {
		List<NameValuePair> valuePairList = new ArrayList<NameValuePair>();
		if (params != null && !params.equals("")) {
			String[] nameValuePair = params.split("\\&");
			for (String nameValue : nameValuePair) {
				String[] list = nameValue.split("\\=", 2);
				// Splits on the first "=" only, so "a=b=c" keeps "b=c"; a pair with no "=" gets an
				// empty value. Nothing is URL-decoded.
				valuePairList.add(new BasicNameValuePair(list[0], list.length>1 ? list[1] : ""));
			}
		}
		return valuePairList;
	}
	
	/**
	 * 将NameValuePair加入到&、=等分割字符串
	 * @param params 对象形式的名值列表
	 * @return 字符串形式的名值列表
	 */
	public static String fromNameValuePairList(List<NameValuePair> params) {
		String nameValuePair = "";
		// Values are not encoded, so "&" or "=" inside them would not survive a round trip through
		// toNameValuePairList.
		for (NameValuePair valuePair : params) {
			nameValuePair += valuePair.getName() + "=" + valuePair.getValue()
					+ "&";
		}
		if (nameValuePair.endsWith("&")) {
			nameValuePair = nameValuePair.substring(0,
					nameValuePair.length() - 1);
		}
		return nameValuePair;
	}

	/**
	 * convert to hex digest
	 *
	 * @param digest
	 * @return	digest code
	 */
	private static String convertToHex(byte[] digest) {
		StringBuffer buf = new StringBuffer();
		int len = digest.length;
		for (int i = 0; i < len; i ++) {
			// Each byte becomes two lowercase hex digits, high nibble first; the loop runs twice
			// per byte, e.g. 0x3f gives "3f".
			int halfbyte = (digest[i] >>> 4) & 0x0F;
			int twoHalfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9)) {
					buf.append((char) ('0' + halfbyte));
				}
				else {
					buf.append((char) ('a' + (halfbyte - 10)));
				}
				halfbyte = digest[i] & 0x0F;
			} while(twoHalfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * get file sha1 code
	 *
	 * @param path
	 * @return	file sha1
	 * @throws OutOfMemoryError
	 * @throws IOException
	 */
	public static String getFileSha1(String path) throws OutOfMemoryError, IOException {
		File file = new File(path);
		return getFileSha1(file);
	}

	/**
	 * get file sha1 code
	 *
	 * @param file
	 * @return	file sha1
	 * @throws OutOfMemoryError
	 * @throws IOException
	 */
	public static String getFileSha1(File file) throws OutOfMemoryError, IOException {
		FileInputStream in = new FileInputStream(file);
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[10240];
			int len = 0;
			// A read of 0 stops hashing as end of file; a missing file throws from the stream
			// constructor before the try.
			while ((len = in.read(buffer)) > 0) {
				messagedigest.update(buffer, 0, len);
			}
			return convertToHex(messagedigest.digest());
		} catch (NoSuchAlgorithmException ex) {
			Log.e(TAG, "[getFileSha1]:" + ex.getStackTrace().toString());
			ex.printStackTrace();
		} catch (OutOfMemoryError err) {
			Log.e(TAG, "[getFileSha1]:" + err.getStackTrace().toString());
			err.printStackTrace();
			// OutOfMemoryError is logged and rethrown, while a missing algorithm falls through to
			// return null.
			throw err;
		} finally {
			in.close();
		}
		return null;
	}

	/**
	 * get file md5 code
	 *
	 * @param path
	 * @return	file md5 code
	 * @throws OutOfMemoryError
	 * @throws IOException
	 */
	public static String getFileMD5(String path) throws OutOfMemoryError, IOException {
		File file = new File(path);
		return getFileMD5(file);
	}

	/**
	 * get file md5 code
	 *
	 * @param file
	 * @return	file md5 code
	 * @throws OutOfMemoryError
	 * @throws IOException
	 */
	public static String getFileMD5(File file) throws OutOfMemoryError, IOException {
		FileInputStream in = new FileInputStream(file);
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[10240];
			int len = 0;
			while ((len = in.read(buffer)) > 0) {
				messagedigest.update(buffer, 0, len);
			}
			return convertToHex(messagedigest.digest());
		} catch (NoSuchAlgorithmException ex) {
			Log.e(TAG, "[getFileMD5]:" + ex.getStackTrace().toString());
			ex.printStackTrace();
		} catch (OutOfMemoryError err) {
			Log.e(TAG, "[getFileMD5]:" + err.getStackTrace().toString());
			err.printStackTrace();
			throw err;
		} finally {
			in.close();
		}
		return null;
	}

	/**
	 * write input stream to file
	 *
	 * @param fileFullName
	 * @param input
	 * @param totalSize
	 * @param startPos
	 * @return file
	 * @throws IOException
	 */
	public static File trancStart(String fileFullName, InputStream input, long totalSize, long startPos) throws IOException {
		File file = new File(fileFullName);
		// Any existing file is removed so the write starts from an empty file; startPos bytes of
		// the input are skipped and writing starts at offset 0.
		file.delete();
		file = new File(fileFullName);
		file.createNewFile();
		// skip may skip fewer bytes than asked, and its result is not checked.
		input.skip(startPos);
		return writeFromInput(file, input, totalSize, 0, null);
	}

	/**
	 * write input stream to file
	 *
	 * @param filePath
	 * @param fileName
	 * @param input
	 * @param totalSize
	 * @param startPos
	 * @param listener
	 * @return file
	 */
	public static File writeFromInput(String filePath, String fileName, InputStream input, long totalSize, long startPos, DownloadProgressListener listener) {
		File file = null;
		// Only a fresh download (startPos 0) creates the file; a resumed one expects it to exist
		// already, and "rw" mode will create it otherwise.
		if(startPos == 0) {
			file = new File(filePath, fileName);
			file.delete();
			IOHelper.createFile(file);
		} else {
			file = new File(filePath, fileName);
		}
		return writeFromInput(file, input, totalSize, startPos, listener);
	}

	/**
	 * write input stream to file
	 *
	 * @param file
	 * @param input
	 * @param totalSize
	 * @param startPos
	 * @param listener
	 * @return file
	 */
	private static File writeFromInput(File file, InputStream input, long totalSize, long startPos, DownloadProgressListener listener) {
		RandomAccessFile randomAccess = null;
		try {
			randomAccess = new RandomAccessFile(file, "rw");
			randomAccess.seek(startPos);
			byte[] buffer = new byte[FILESIZE];
			// Reads at most 4095 bytes per call, one less than the buffer length.
			int size, offset = FILESIZE -1;
			// downloadSize counts from startPos, so a resumed download reports e.g. 1000 + 4095 =
			// 5095 after its first chunk.
			long downloadSize = startPos;
			while ((size = input.read(buffer, 0, offset)) > 0) {
				randomAccess.write(buffer, 0, size);
				downloadSize += size;
				if (listener != null) {
					listener.transferred(size, downloadSize, totalSize);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "[writeFromInput]:" + e.getStackTrace().toString());
			e.printStackTrace();
			file = null;
		} finally {
			try {
				if (randomAccess != null) {
					randomAccess.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "[writeFromInput]:" + e.getStackTrace().toString());
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * write string to file
	 *
	 * @param FileFullName
	 * @param text
	 * @return write return
	 */
	public static boolean writeStringToFile(String FileFullName, String text) {
		boolean result = false;

		FileOutputStream out = null;
		try {
			File file = new File(FileFullName);
			// The old file is deleted first so shorter text leaves no trailing bytes; text is
			// encoded in the platform default charset.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			out = new FileOutputStream(file);
			out.write(text.getBytes());
			out.flush();
			result = true;
		} catch (IOException ioe) {
			Log.e(TAG, "[writeStringToFile]:" + ioe.getStackTrace().toString());
			ioe.printStackTrace();
			result = false;
		} finally {
			try {
				if(out != null) {
					out.close();
				}
			}
			catch (IOException ex) {
			}
		}
		return result;
	}

	/**
	 * read file content to String
	 *
	 * @param path
	 * @return String
	 */
	public static String readStringFromFile(String path) {
		FileReader filereader = null;
		String str = null;
		try {
			filereader = new FileReader(path);
			BufferedReader buf = new BufferedReader(filereader);
			// Only the first line is read; null is returned for an empty file or any read failure.
			str = buf.readLine();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(filereader != null) {
					filereader.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "[readStringFromFile]:" + e.getStackTrace().toString());
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * convert uri to file path
	 *
	 * @param context
	 * @param contentUri
	 * @return file path
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri,
				new String[] { MediaStore.Images.Media.DATA}, null, null, null);
		String result = null;
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty cursor leaves result null.
			if (cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
			cursor.close();
		}
		// Falls back to the URI's own path when the query finds nothing or gives null.
		return result != null ? result : contentUri.getPath();
	}
}
