package com.melvitix.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 字节、字符串、图片之间的格式转换
 */
public class FormatTools {

	private static FormatTools formatTools;

	public static FormatTools getInstance() {
		// Created on first use without a lock. The class holds no state, so a second instance
		// behaves the same.
		if (formatTools == null) {
			formatTools = new FormatTools();
		}
		return formatTools;
	}

	public String Bytes2String(byte[] bytes) {
		// null bytes give an empty string.
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	public byte[] String2Bytes(String str) {
		// str must not be null.
		return str.getBytes(StandardCharsets.UTF_8);
	}

	public Drawable Bitmap2Drawable(Bitmap bitmap) {
		// Resources.getSystem() applies the system density, not the app's.
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * 图片转为PNG的Base64字符串
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the whole string on one line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
