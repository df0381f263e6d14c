/*
 * Keeps downloaded bitmaps as PNG files in a single directory on external storage. Construction
 * trims the directory when its files exceed 10 MB or the card's free space falls below 10 MB,
 * deleting the least recently modified cache files first. Reads refresh a file's modification
 * time, so that ordering follows use. Writes are skipped when the card is not mounted, the file
 * already exists or free space is under the threshold.
 */
package com.example.didihelp.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stores downloaded bitmaps as files in one external-storage directory, named from the last two
 * URL path segments plus ".cache".
 */
public class ImageFileCache {
	private int MB = 1024 * 1024;
	private static final String WHOLESALE_CONV = ".cache";

	/**
	 * Both limits are in megabytes: CACHE_SIZE caps the total size of the cache files, and
	 * FREE_SD_SPACE_NEEDED_TO_CACHE is the minimum free space on the card.
	 */
	private static final int CACHE_SIZE = 10;
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
	private static final String CACHDIR = "biotope/imagecache";

	public ImageFileCache() {
		// 清理文件缓存
		removeCache(getDirectory());
	}

	private boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// listFiles returns null when the directory does not exist or cannot be read, which counts
		// here as nothing to clean.
		if (files == null) {
			return true;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}
		if (dirSize > CACHE_SIZE * MB ||  FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// The count covers every file in the directory. With 10 files, (int)(0.4*10+1) = 5
			// oldest entries are examined, and those whose names contain ".cache" are deleted.
			int removeFactor = (int) (0.4 * files.length + 1);
			// The comparator orders files by ascending lastModified, so the oldest come first.
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				if (files[i].getName().contains(WHOLESALE_CONV)) {
					files[i].delete();
				}
			}
		}
		// The return value reports whether more than 10 MB remain free; the constructor ignores
		// it.
		if (freeSpaceOnSd() <= CACHE_SIZE) {
			return false;
		}
		return true;
	}

	public Bitmap getImage(final String url) {
		final String path = getDirectory() + "/" + convertUrlToFileName(url);
		File file = new File(path);
		if (file.exists()) {
			try {
				Bitmap bmp = BitmapFactory.decodeFile(path);
				// A file that exists but cannot be decoded is deleted, so the next request falls
				// through to a fresh download.
				if (bmp == null) {
					file.delete();
				} else {
					// Touching the file marks it as recently used, so removeCache deletes it later
					// than files that were not touched.
					updateFileTime(path);
					return bmp;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private String getDirectory() {
		return getSDPath();
	}

	public void writeBitmapToSd(String url, Bitmap bitmap) {
		Log.i("lOG", "保存到本地-----------》");
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			if (sdCardExist) {
				String fileDirectory = getSDPath();
				File destDir = new File(fileDirectory);
				if (!destDir.exists()) {
					Log.i("lOG", "创建-----------》");
					destDir.mkdirs();
				}
				// 存储缩略图
				String fileName = convertUrlToFileName(url);
				File file = new File(fileDirectory + "/" + fileName);
				// An existing file is never overwritten, so a changed image at the same URL keeps
				// its old copy until deleteImage removes it.
				if (!file.exists()) {
					try {
						file.createNewFile();
						OutputStream outray = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outray);
						outray.flush();
						outray.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getSDPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		String path = sdDir.getParent() + "/" + sdDir.getName();
		String fileDirectory = path + "/" + CACHDIR;
		return fileDirectory;
	}

	private String convertUrlToFileName(String url) {
		String[] strs = url.split("/");
		// For ".../img/42/photo.jpg" this returns "42photo.jpg.cache". The URL must split into at
		// least two segments, and URLs whose last two segments join to the same text share one
		// file.
		return strs[strs.length - 2] + strs[strs.length - 1] + WHOLESALE_CONV;
	}

	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	public void saveBmpToSd(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		// 判断sdcard上的空间
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			return;
		}
		writeBitmapToSd(url, bitmap);

	}

	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes are divided by MB and truncated, so 15.7 MB of free space is reported as 15.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	/**
	 * 根据文件的最后修改时间进行排序
	 */
	private class FileLastModifSort implements Comparator<File> {

		@Override
		public int compare(File file1, File file2) {

			return (file1.lastModified() > file2.lastModified()) ? 1 : ((file1.lastModified() == file2.lastModified()) ? 0 : -1);
		}

	}

	public boolean deleteImage(String url) {
		final String path = getDirectory() + "/" + convertUrlToFileName(url);
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		return file.delete();
	}
}
