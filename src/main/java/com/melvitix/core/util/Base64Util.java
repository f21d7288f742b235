/*
 * Converts strings to and from Base64 with the encoded text reversed, so encryptB64 and
 * decipheringB64 undo each other; null or empty input gives "" either way.
 */
package com.melvitix.core.util;

import com.melvitix.secure.crypto.Base64;

/** 
 * Base64解密加密
 */

public class Base64Util {
	public static String decipheringB64(String inputString) {
		String str ="";
		if(inputString!=null&&!"".equals(inputString))
		{
			// Reversal comes before decoding because encryptB64 reverses after encoding.
			inputString = reverse(inputString);
			str = FormatTools.getInstance().Bytes2String(Base64.decode(inputString));
		}
		return str;
	}
	
	public static String encryptB64(String inputString) {
		String str ="";
		if(inputString!=null&&!"".equals(inputString))
		{
			byte[] bt;
			bt = FormatTools.getInstance().String2Bytes(inputString);
			str = Base64.encode(bt);
			str = reverse(str);
		}
		return str;
	}
	
	public static String reverse(String string){
		return new StringBuffer(string).reverse().toString();
	}
}
