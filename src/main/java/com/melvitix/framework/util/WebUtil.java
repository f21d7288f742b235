/*
 * Helpers for a web container: Base64 text conversion, loading images from assets, a fixed table
 * from file extension to MIME type, SDK version lookup and button drawables with a pressed state.
 * Callers get instances from a shared object that is created on first use, and the public static
 * host and port fields are plain shared values. The createSLD overload that takes one drawable
 * makes its pressed look by redrawing the source bitmap through a translucent paint.
 */
package com.melvitix.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * 框架UI工具集成类
 */
public class WebUtil {


	public static WebUtil webUtil;
	public static String HostName = "127.0.0.1";
	public static int Port = 29560;

	private Drawable createDrawable(Drawable drawable, Paint paint){
		// The cast needs a BitmapDrawable; any other drawable type throws ClassCastException.
		BitmapDrawable bt = (BitmapDrawable) drawable;
		Bitmap bm = bt.getBitmap();
		Bitmap copy = Bitmap.createBitmap(bt.getIntrinsicWidth(),bt.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(copy);
		// The bitmap is drawn with the paint's alpha, so with 0x40 the copy is 64/255 opaque,
		// about 25%, on a transparent ARGB_8888 canvas.
		canvas.drawBitmap(bm, 0, 0, paint);
		return new BitmapDrawable(copy);
	}
	
	public static WebUtil getInstance() {
		if (webUtil == null) {
			webUtil = new WebUtil();
		}
		return webUtil;
	}
	
	public String Base64Decode(String text) {
		if (text == null || "".equals(text)) {
			return "";
		}
		// The decoded bytes become a string in the platform default charset; null or empty input
		// returns an empty string at once.
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		return new String(bytes);
	}
	
	public String Base64Encode(String text) {
		if (text == null || "".equals(text)) {
			return "";
		}
		byte[] bytes = Base64.encode(text.getBytes(), Base64.DEFAULT);
		return new String(bytes);
	}
	
	public StateListDrawable createSLD(Drawable drawable) {
		StateListDrawable sld = new StateListDrawable();
		Paint paint = new Paint();
		paint.setColor(0x40222222);
		Drawable pressed = createDrawable(drawable, paint);
		// StateListDrawable uses the first entry that matches, so pressed-and-enabled must come
		// before enabled, and the empty state set goes last as the fallback.
		sld.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_enabled }, pressed);
		sld.addState(new int[] { android.R.attr.state_enabled },drawable);
		sld.addState(new int[] {}, drawable);
		return sld;
	}
	
	public Bitmap getImageFromAssets(Context context, String uri) {
		AssetManager am = context.getResources().getAssets();
		InputStream ims = null;
		Bitmap bm = null;
		try {
			// If open throws, the stack trace is printed and null is returned; close runs only
			// when nothing before it throws.
			ims = am.open(uri);
			bm = BitmapFactory.decodeStream(ims);
			ims.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
	// 根据扩展名查找MIME类型
	public String getMimeType(String uri) {
		// Matching compares the whole string, so the caller must pass only the extension with its
		// dot, like ".png"; "a.png" or ".PNG" falls through to text/html.
		if (uri.equals(".html")) {
			return "text/html";
		}

		if (uri.equals(".js")) {
			return "application/x-javascript";
		}

		if (uri.equals(".css")) {
			return "text/css";
		}

		if (uri.equals(".ttf")) {
			return "application/octet-stream";
		}

		if (uri.equals(".json")) {
			return "text/json";
		}

		if (uri.equals(".zip")) {
			return "application/zip";
		}

		if (uri.equals(".jar")) {
			return "application/java-archive";
		}

		if (uri.equals(".exe")) {
			return "application/octet-stream";
		}

		if (uri.equals(".ico")) {
			return "application/octet-stream";
		}

		if (uri.equals(".xml")) {
			return "text/xml";
		}

		if (uri.equals(".png")) {
			return "image/png";
		}
		
		if (uri.equals(".jpg")) {
			return "image/jpg";
		}

		if (uri.equals(".jif")) {
			return "image/jig";
		}
		
		if (uri.equals(".pdf")) {
			return "application/pdf";
		}
		
		if (uri.equals(".jpeg")) {
			return "image/jpeg";
		}
		
		if (uri.equals(".mp3")) {
			return "audio/mpeg";
		}

		if (uri.equals(".wav")) {
			return "audio/x-wav";
		}

		if (uri.equals(".rpm")) {
			return "audio/x-pn-realaudio-plugin";
		}

		if (uri.equals(".ram")) {
			return "audio/x-pn-realaudio";
		}

		if (uri.equals(".avi")) {
			return "video/x-msvideo";
		}

		if (uri.equals(".mov")) {
			return "video/quicktime";
		}

		if (uri.equals(".asf")) {
			return "video/x-ms-asf";
		}

		if (uri.equals(".movie")) {
			return "video/x-sgi-movie";
		}
		if (uri.equals(".mpg")) {
			return "video/mpeg";
		}
		if (uri.equals(".mpeg")) {
			return "video/mpeg";
		}
		if (uri.equals(".mp4")) {
			return "video/mp4";
		}
		return "text/html";
	}
	
	public int getSDKVersion() {
		int sdk = -1;
		try {
			// Build.VERSION.SDK is a string that is parsed here; a non-numeric value leaves the
			// result at -1.
			sdk = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdk;
	}

	public StateListDrawable createSLD(Drawable normal, Drawable press) {
		StateListDrawable sld = new StateListDrawable();

		Paint paint = new Paint();
		paint.setColor(0x40222222);
		sld.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, press);
		sld.addState(new int[] { android.R.attr.state_enabled }, normal);
		sld.addState(new int[] {}, normal);
		return sld;
	}
}
