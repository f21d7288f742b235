package com.melvitix.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melvitix.core.util.FormatTools;
import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.view.CSIIActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册取图，可裁剪为居中正方形，结果为图片的Base64字符串。
 * 拍照文件放在缓存目录 image/ 下，由 clearImageCache 清理。
 */
public class PhotoUtil {

	private static final String TAG = "PhotoUtil";
	/**
	 * This is the largest side a decoded image keeps. decode doubles inSampleSize until the
	 * longest side divided by it is at most this value.
	 */
	private static final int MAX_SIDE = 800;
	private static PhotoUtil photoUtil;

	public static PhotoUtil getInstance() {
		if (photoUtil == null) {
			photoUtil = new PhotoUtil();
		}
		return photoUtil;
	}

	/**
	 * 让用户选择拍照或相册
	 */
	public void capture(final PluginEntity entity, final boolean crop, final CallBackString callback) {
		new CSIIActionSheetDialog(entity.getActivity()).addSheetItems(new String[]{"拍照", "从相册选择"},
				new CSIIActionSheetDialog.ItemsClickListener() {
					@Override
					public void onItemClick(int which) {
						if (which == 1) {
							takePictureCamera(entity, crop, callback);
						} else {
							takePictureStorage(entity, crop, callback);
						}
					}
				}).show();
	}

	public void takePictureCamera(PluginEntity entity, final boolean crop, final CallBackString callback) {
		final Activity activity = entity.getActivity();
		File dir = getImageDir(activity);
		// The directory may not exist yet. mkdirs on an existing directory just returns false.
		dir.mkdirs();
		// Each shot gets a new file named by the time in milliseconds, inside the directory that
		// clearImageCache empties.
		final File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// The authority must match a FileProvider declared as package name + ".fileprovider", and
		// the file must lie under one of its configured paths. Otherwise getUriForFile throws
		// IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The camera app stores the photo through this content Uri, so it needs write access to
		// it.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		entity.getActInterface().startActivityForResult(intent, new CallBackIntent() {
			@Override
			public void onResult(Intent data) {
				// The photo arrives in the file, not in data. A missing or empty file (length 0)
				// means no picture was taken, and the callback is never called.
				if (file.length() > 0) {
					deliver(activity, Uri.fromFile(file), crop, callback);
				}
			}
		});
	}

	public void takePictureStorage(PluginEntity entity, final boolean crop, final CallBackString callback) {
		final Activity activity = entity.getActivity();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		entity.getActInterface().startActivityForResult(intent, new CallBackIntent() {
			@Override
			public void onResult(Intent data) {
				// A cancelled pick returns no data, and the callback is then not called.
				if (data != null && data.getData() != null) {
					deliver(activity, data.getData(), crop, callback);
				}
			}
		});
	}

	public void clearImageCache(Context context) {
		File[] files = getImageDir(context).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File getImageDir(Context context) {
		File base = context.getExternalCacheDir();
		// The external cache may be unavailable (null); the internal cache is used instead.
		return new File(base != null ? base : context.getCacheDir(), "image");
	}

	private void deliver(Context context, Uri uri, boolean crop, CallBackString callback) {
		Bitmap bitmap = decode(context, uri);
		if (bitmap == null) {
			// A stream that cannot be opened or decoded ends here without calling the callback.
			WebLog.e(TAG, "图片读取失败：" + uri);
			return;
		}
		if (crop) {
			// This keeps the centred square. For 800x600, side is 600, the x offset is 100 and the
			// y offset is 0.
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		}
		callback.onResult(FormatTools.getInstance().bitmaptoString(bitmap));
	}

	private Bitmap decode(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight, without allocating pixels.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// For 3000x2000, 3000/1 and 3000/2 exceed 800 but 3000/4 = 750 does not. inSampleSize
			// ends at 4, giving about 750x500.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			WebLog.e(TAG, e.getMessage());
			return null;
		}
	}
}
