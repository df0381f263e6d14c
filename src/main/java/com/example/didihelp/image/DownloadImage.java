/*
 * Loads images into views through a memory cache, a file cache and a fixed thread pool. addTask
 * tags each view with its URL, or with a DownloadImageMode carrying a callback, and shows a memory
 * hit at once. Otherwise it parks the view in taskMap, and doTask later submits every parked view
 * to the pool. Each worker runs getBitmap off the calling thread and posts the bitmap to a
 * TaskHandler. The handler applies the bitmap only if the view's tag still names that URL, then
 * removes the view from taskMap.
 */
package com.example.didihelp.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadImage {
	private ImageMemoryCache imageMemoryCache;
	private ImageFileCache imageFileCache;
	private ExecutorService executorService;
	/**
	 * This is the number of threads per processor: a 4-core device gets a pool of 20 threads.
	 */
	private int POOL_SIZE = 5;
	/**
	 * Pending views are keyed by the decimal string of view.hashCode(), so a view is parked only
	 * once however often it is added before doTask runs.
	 */
	private Map<String, View> taskMap;
	/**
	 * This field is shared by every call that passes a callback. Each such call replaces it, and a
	 * memory hit hands this instance to the callback.
	 */
	private DownloadImageMode downloadImageMode;

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);

		public void imageLoaded(Bitmap bitmap, DownloadImageMode downloadImageMode);
	}

	public DownloadImage() {
		// CPU核心数如多核为：4，单核为1
		final int cpuNums = Runtime.getRuntime().availableProcessors();
		this.executorService = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);

		imageMemoryCache = new ImageMemoryCache();
		imageFileCache = new ImageFileCache();
		downloadImageMode = new DownloadImageMode();
		taskMap = new HashMap<String, View>();
	}

	public void addTask(String url, ImageView img) {
		addTask(url, img, null);
	}

	public void addTask(String url, View img, ImageCallback callback) {
		if (img != null && !TextUtils.isEmpty(url)) {
			if (callback != null) {
				downloadImageMode = new DownloadImageMode();
				downloadImageMode.setCallback(callback);
				downloadImageMode.setImageUrl(url);
				// The tag tells TaskHandler which request the view currently wants. A newer
				// addTask on the same view overwrites it.
				img.setTag(downloadImageMode);
			} else {
				img.setTag(url);
			}
			Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
			if (bitmap != null) {
				if (callback != null) {
					callback.imageLoaded(bitmap, downloadImageMode);
				} else if (img instanceof ImageView) {
					((ImageView) img).setImageBitmap(bitmap);
				}
			} else {
				if (taskMap != null) {
					synchronized (taskMap) {
						String mapKey = Integer.toString(img.hashCode());
						if (!taskMap.containsKey(mapKey)) {
							taskMap.put(mapKey, img);
						}
					}
				}
			}
		}
	}

	/**
	 * Each TaskHandler is created here with the no-argument Handler constructor, so it binds to
	 * this thread's Looper. Entries leave taskMap only when their handler runs, so calling this
	 * method again before then resubmits the same views.
	 */
	public void doTask(int width, int height, String noscale) {
		if (taskMap != null) {
			synchronized (taskMap) {
				Collection<View> collection = taskMap.values();
				for (View view : collection) {
					if (view != null) {
						Object tag = view.getTag();
						String path = null;
						if (tag instanceof DownloadImageMode) {
							path = ((DownloadImageMode) tag).getImageUrl();
						} else {
							path = (String) tag;
						}
						if (!TextUtils.isEmpty(path)) {						
							loadImage(path, view, width, height, noscale);
						}
					}
				}
			}
		}
	}

	private void loadImage(String url, View img, int width, int height, String noscale) {
		try {
			loadImage(url, img, null, width, height, noscale);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Exceptions and OutOfMemoryError from submission are swallowed. A task that fails to submit
	 * leaves its view in taskMap with no image.
	 */
	private void loadImage(String url, View img, ImageCallback callback, int width, int height, String noscale) {
		try {
			executorService.submit(new TaskWithResult(new TaskHandler(url, img, callback), url, width, height, noscale));
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Runs on a pool thread and looks only in the file cache and then the network; addTask has
	 * already checked memory. A file hit is copied into memory, a download is stored in both
	 * caches, and any error yields null.
	 */
	private Bitmap getBitmap(String url, int width, int height, String noscale) {
		if (url.length() == 0) {
			url = "http://img.example/Images/default.jpg";
		}
		Bitmap bitmap = null;
		boolean isUseFlag = false;
		try {
			Log.i("lOG", "从内存缓存中得到图片内容");
			if (!isUseFlag) {
				Log.i("lOG", "从本地缓存中得到图片内容");
				bitmap = imageFileCache.getImage(url);
				if (bitmap == null) {
					Log.i("lOG", "从网络中得到图片内容");
					bitmap = ImageGetForHttp.downloadBitmap(url, width, height, noscale);

					if (bitmap != null) {
						imageMemoryCache.addBitmapToCache(url, bitmap);
						imageFileCache.saveBmpToSd(bitmap, url);
					}
				} else {
					imageMemoryCache.addBitmapToCache(url, bitmap);
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	public void deleteImageCache(String url) {
		this.imageMemoryCache.deleteBitmapFromCache(url);
		imageFileCache.deleteImage(url);
	}

	private class TaskWithResult implements Callable<String> {
		private String url;
		private int width;
		private int height;
		private String noscale;
		private Handler handler;

		public TaskWithResult(Handler handler, String url, int width, int height, String noscale) {
			this.url = url;
			this.handler = handler;
			this.width = width;
			this.height = height;
			this.noscale = noscale;
		}

		@Override
		public String call() throws Exception {
			// A null bitmap is still delivered, so the handler runs for every task and removes the
			// view from taskMap.
			Message message = handler.obtainMessage(0, getBitmap(url, width, height, noscale));
			handler.sendMessage(message);
			return url;
		}
	}

	private class TaskHandler extends Handler {
		private String url;
		private View img;
		private ImageCallback callback;

		public TaskHandler(String url, View img, ImageCallback callback) {
			this.url = url;
			this.img = img;
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message message) {
			// The DownloadImageMode branch calls its callback, even when the bitmap is null, only
			// if the tag still wants this task's URL.
			Object tag = img.getTag();
			if (tag instanceof DownloadImageMode) {
				DownloadImageMode downloadImageMode = (DownloadImageMode) tag;
				if (this.url.equals(downloadImageMode.getImageUrl())) {
					downloadImageMode.getCallback().imageLoaded((Bitmap) message.obj, downloadImageMode);
				}
				if (taskMap != null) {
					taskMap.remove(Integer.toString(img.hashCode()));
				}
			} else if (tag instanceof String) {
				// doTask passes a null callback. For the tasks it starts, a String tag therefore
				// leads to the ImageView update below, which happens only while the tag still
				// equals this task's URL.
				if (callback != null) {
					callback.imageLoaded((Bitmap) message.obj, url);
				} else {
					if (tag.equals(this.url)) {
						if (message.obj != null) {
							Bitmap bitmap = (Bitmap) message.obj;
							if (bitmap != null && img instanceof ImageView) {
								((ImageView) img).setImageBitmap(bitmap);
							}
						}
					}
				}
				if (taskMap != null) {
					taskMap.remove(Integer.toString(img.hashCode()));
				}
			}
		}
	}
}
