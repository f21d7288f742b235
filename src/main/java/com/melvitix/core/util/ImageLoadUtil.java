/*
 * Sets up Universal Image Loader once and offers helpers that load remote images into ImageViews,
 * view backgrounds and RadioButton backgrounds. getInstance creates the singleton, and its
 * constructor initializes the global ImageLoader with getConfiguration. Because every helper is an
 * instance method, that initialization always happens before any load. The background helpers
 * receive the bitmap in a listener, convert it with FormatTools and apply it. A failed or
 * cancelled background load does nothing, so the placeholder stays.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.melvitix.imageloader.control.AuthImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

/**
 * 图片下载工具类
 * 
 */
public class ImageLoadUtil {
	private static final String TAG = "ImageLoadUtil";

	private static ImageLoadUtil imageLoadUtil;

	private ImageLoadUtil(Context context) {
		ImageLoader.getInstance().init(getConfiguration(context));
	}

	public static interface BitmapCallBack {
		public void onBitmap(Bitmap bitmap);
	}

	public static interface ImageLoadListener {
		public void onLoadFinish();
	}

	/**
	 * @return ImageLoadUtil
	 */
	public static ImageLoadUtil getInstance(Context context) {
		if (imageLoadUtil == null) {
			// Keeps the application context rather than the caller's, so the singleton does not
			// hold on to an Activity.
			imageLoadUtil = new ImageLoadUtil(context.getApplicationContext());
		}
		return imageLoadUtil;
	}

	/**
	 * Uses 0 as the placeholder id. The callback runs only when a load completes, never on failure
	 * or cancellation.
	 */
	private void loadImageByUrl(String url, final BitmapCallBack callBack) {
		ImageLoader.getInstance().loadImage(url, getListOptions(0),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						callBack.onBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * 创建ImageLoader配置
	 * 
	 * @param context
	 */
	public ImageLoaderConfiguration getConfiguration(Context context) {
		File cacheDir = new File("/data/data/" + context.getPackageName()
				+ "/ImageCache");
		// Decoded images in memory are capped at 480x800 and disk copies are saved as PNG at
		// quality 100. Five threads run at NORM_PRIORITY-2, which is 3, and take tasks in
		// first-in-first-out order.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800,
						Bitmap.CompressFormat.PNG, 100, null)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				 .denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.imageDownloader(new AuthImageDownloader(context, 30000, 30000))
				.build();
		return configuration;
	}

	public DisplayImageOptions getListOptions(int defId) {
		// defId is shown for empty URIs, on failure and while loading. RGB_565 uses 2 bytes per
		// pixel instead of the 4 used by ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defId).showImageOnFail(defId)
				.showStubImage(defId).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		return options;
	}

	public void loadImage(ImageView image, String imageUrl, int defId) {
		image.setImageResource(defId);
		ImageLoader.getInstance().displayImage(imageUrl, image,
				getListOptions(defId));
	}

	public void loadImageBg(final View imageView, String imageUrl,
			int defId) {
		imageView.setBackgroundResource(defId);
		// loadImage has no target view, so the listener applies the bitmap as a background itself;
		// on failure the defId background stays.
		ImageLoader.getInstance().loadImage(imageUrl, getListOptions(defId),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						imageView.setBackgroundDrawable(FormatTools.getInstance()
								.Bitmap2Drawable(loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public void loadImageBgByEffect(final View imageView, String imageUrl,
			int defId) {
		imageView.setBackgroundResource(defId);
		ImageLoader.getInstance().loadImage(imageUrl, getListOptions(defId),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Both the bitmap and its Drawable are checked before ImageUtil wraps the
						// drawable, so a missing image leaves the defId background in place.
						if (loadedImage != null) {
							Drawable normalBt = FormatTools.getInstance()
									.Bitmap2Drawable(loadedImage);
							if (normalBt != null) {
								imageView.setBackgroundDrawable(ImageUtil
										.getInstance().getStateListDrawable(
												normalBt));
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public void loadImageRadioButton(final RadioButton rButton,
			final String normalUrl, final String pressUrl) {
		loadImageByUrl(normalUrl, new BitmapCallBack() {
			@Override
			public void onBitmap(final Bitmap normalBt) {
				// The pressed image is requested only after the normal one completes, so the loads
				// run one after the other. If either fails, no callback fires and nothing is
				// logged.
				loadImageByUrl(pressUrl, new BitmapCallBack() {
					@Override
					public void onBitmap(final Bitmap pressBt) {
						if (normalBt != null && pressBt != null) {
							rButton.setBackgroundDrawable(ImageUtil
									.getInstance().getRadioButtonBg(
											FormatTools.getInstance()
													.Bitmap2Drawable(normalBt),
											FormatTools.getInstance()
													.Bitmap2Drawable(pressBt)));
						} else {
							LogUtil.e(TAG,
									"loadImageRadioButton----获取图片失败！");
						}
					}
				});
			}
		});
	}
	
	public void loadImageBg(final View imageView, String imageUrl,
			int defId, final ImageLoadListener listener) {
		imageView.setBackgroundResource(defId);
		ImageLoader.getInstance().loadImage(imageUrl, getListOptions(defId),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						imageView.setBackgroundDrawable(FormatTools.getInstance()
								.Bitmap2Drawable(loadedImage));
						// listener is called without a null check, and only after the background
						// is set; it is never called when the load fails or is cancelled.
						listener.onLoadFinish();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}
}
