/*
 * Provides static bitmap helpers that read the EXIF orientation and rotate to match, check free
 * space on external storage before saving a compressed image, and resize bitmaps into a size band.
 * Rotation and scaling recycle the input once they have made a replacement, so callers should keep
 * only the returned bitmap. saveBitmapToDirectory refuses to write when external storage has less
 * than 1 MB free.
 */
package com.common.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;

import com.nd.schoollife.common.util.ui.LogUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * Rotates the bitmap by the given degrees and recycles the original;
	 * returns the original bitmap if out of memory.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Bitmap tempBmp = bitmap;
		if (0 != degree) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			try {
				// Filtering is on; if this runs out of memory, the catch leaves tempBmp pointing
				// at the untouched original, which is not recycled.
				tempBmp = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
				bitmap = null;
			} catch (OutOfMemoryError e) {

			}
		}
		return tempBmp;
	}
	
	/**
	 * 获取exif择转角度(值)
	 * @param filepath
	 * @return 90，180，270等
	 */
	public static int getExifRotation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// Only the three pure rotations are mapped; flipped or undefined orientations, a
			// missing file or any read error leave the result at 0.
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			}
		} catch (Exception e1) {
		}
		return degree;
	}
	
	/**
	 * Checks if external external storage is mounted (not read only)
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * @return available bytes on external storage, 0 if not mounted
	 */
	public static long getExternalAvailableSize() {
		long size = 0;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// blockSize is a long, so the product cannot overflow an int: 4096-byte blocks times
			// 1,000,000 free blocks gives 4,096,000,000 bytes.
			size = blockSize * availableBlocks;
		}
		return size;
	}

	/**
	 * @return true if less than 1 MB is available on external storage
	 */
	public static boolean isExternalStorageLow() {
		// The threshold is 1024 * 1024 = 1,048,576 bytes, so storage that is not mounted reports 0
		// and always counts as low.
		if (getExternalAvailableSize() < (1024 * 1024)) {
			return true;
		}
		return false;
	}

	
	public static boolean saveBitmapToDirectory(String dir, String dirFile, Bitmap bmp) {
		boolean saved = false;
		if (null != bmp && !isExternalStorageLow()) {
			File dirF = new File(dir);
			if (!dirF.exists()) {
				// The result of mkdirs is not checked; if the directory is missing, the write
				// below throws and is reported as false.
				dirF.mkdirs();
			}
			File myCaptureFile = new File(dirF, dirFile);
			saved = saveBitmapToFile(myCaptureFile, bmp);
		}
		return saved;
	}


	public static boolean saveBitmapToFile(File file, Bitmap bmp, Bitmap.CompressFormat fmt) {
		boolean saved = false;
		if (null != bmp) {
			FileOutputStream fOut = null;
			BufferedOutputStream bos = null;
			try {
				fOut = new FileOutputStream(file);
				bos = new BufferedOutputStream(fOut, 8192);
				if (!bmp.isRecycled()) {
					// Quality 80 applies to lossy formats; for a recycled bitmap the method
					// returns false, and the finally block still closes both streams.
					bmp.compress(fmt, 80, bos);
				} else {
					return saved;
				}
				saved = true;
			} catch (Exception e) {
				LogUtil2.error("BitmapToolkit", "saveBitmap" + e.toString());
			} finally {
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return saved;
	}

	public static boolean saveBitmapToFile(File file, Bitmap bmp) {
		return saveBitmapToFile(file, bmp, Bitmap.CompressFormat.JPEG);
	}

    public static Bitmap scaleBitmap(Bitmap origin, int max, int min) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        // A bitmap smaller than max on both sides goes to scaleBitmapToMin and may be enlarged
        // instead.
        if (width < max && height < max) {
            return scaleBitmapToMin(origin, min);
        }
        int nw = width;
        int nh = height;
        if (width > max) {
            nw = max;
            double fcScale = (width * 1.0) / max;
            nh = (int) Math.floor(height / fcScale);
        }
        // When both sides exceed max, this branch runs last and sets the final size: 3000x4000
        // with max 1000 first becomes 1000x1333, then height is capped at 1000 and width becomes
        // floor(3000 / 4.0) = 750.
        if (height > max) {
            nh = max;
            double fcScale = (height * 1.0) / max;
            nw = (int) Math.floor(width / fcScale);
        }

        // Flooring can reach 0 for very thin images, and createScaledBitmap rejects that size, so
        // each side is kept at least 1.
        if (nw < 1) {
            nw = 1;
        }
        if (nh < 1) {
            nh = 1;
        }

        Bitmap newBM = Bitmap.createScaledBitmap(origin, nw, nh, false);
        // The original is recycled in every case, so callers must switch to the returned bitmap.
        origin.recycle();
        return newBM;
    }

    private static Bitmap scaleBitmapToMin(Bitmap origin, int min) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Only a bitmap that fits within min on both sides is enlarged, with its longer side set
        // to min: 100x50 with min 200 gives scale 2.0 and a 200x100 result, while 50x100 gives
        // 100x200.
        if (height <= min && width <= min) {

            float scale = width / (float) height;
            int w = width;
            int h = height;
            if (scale >= 1) {
                w = min;
                h = (int) (min / scale);
            } else {
                h = min;
                w = (int) (min * scale);
            }
            Bitmap newBM = Bitmap.createScaledBitmap(origin, w, h, false);

            origin.recycle();
            return newBM;
        } else {
            return origin;
        }

    }
}
