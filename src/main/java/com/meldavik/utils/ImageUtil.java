/*
 * Static helpers that turn bitmaps into JPEG bytes or Base64 text and back, lower JPEG quality
 * until the data fits a size limit, pack one to four byte arrays into a single length-prefixed
 * buffer, and write a string or a bitmap to a file. The methods share no state beyond the log tag
 * and can be called in any order; encryptToBase64 is the only one that builds on another, wrapping
 * encrypt.
 */
package com.meldavik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 类：ImageUtil
 * 用途：对位图的常见操作函数
 */

public class ImageUtil {

    private static final String TAG = "ImageUtil";


    //Convert the Bitmap to the byte array
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    //Convert the Byte array to the Bitmap
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without calling the decoder; a null array throws here.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when the bitmap is null or an IOException occurs, so callers must handle a
        // null result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // ByteArrayOutputStream keeps its contents after close, so reading the bytes here
                // still works.
                byte[] bitmapBytes = baos.toByteArray();
                // NO_WRAP gives one unbroken line, unlike encryptToBase64, which uses DEFAULT and
                // breaks lines.
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static byte[] compressJpg(byte[] data, int maxBytes)
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // The input must be decodable image data; if decoding yields null, the first compress call
        // throws.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int options = 100;
        while (true) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Steps quality down by 2 from 100 until the output fits maxBytes or quality reaches 0,
            // so at most 51 passes. At quality 0 the result is returned even if still larger than
            // maxBytes.
            if(options > 0 && baos.toByteArray().length > maxBytes)
            {
                // Without the reset, each pass would append to the previous output and the size
                // check would never shrink.
                baos.reset();// 重置baos即清空baos
                // 每次都减少2
                options -= 2;
            }
            else{
               break;
            }
        }
        return baos.toByteArray();
    }

    public static byte[] encrypt(List<byte[]> byteList){
        byte[] encryptBytes = null;
        if(byteList.size() == 1){
            // Only lists of one to four arrays get a buffer; any other size leaves it null, so the
            // first header write throws. Size is total data plus 8 header bytes, 6 per array and
            // 16 trailer bytes, e.g. one 10-byte array gives 40.
            encryptBytes = new byte[byteList.get(0).length + 8 + byteList.size() * 6+16];
        }
        if(byteList.size() == 2){
            encryptBytes = new byte[byteList.get(0).length + byteList.get(1).length + 8 + byteList.size() * 6+16];
        }
        if(byteList.size() == 3){
            encryptBytes = new byte[byteList.get(0).length + byteList.get(1).length + byteList.get(2).length+ 8 + byteList.size() * 6+16];
        }
        if(byteList.size() == 4){
            encryptBytes = new byte[byteList.get(0).length + byteList.get(1).length + byteList.get(2).length+byteList.get(3).length + 8 + byteList.size() * 6+16];
        }
        int dstPos = 0;
        // Bytes 0 to 7 are the header: four fixed bytes, three zeros, then the array count.
        encryptBytes[0] = (byte) 0x9f;
        encryptBytes[1] = (byte) 0xb8;
        encryptBytes[2] = (byte) 0x32;
        encryptBytes[3] = (byte) 0xde;
        encryptBytes[4] = (byte) 0x00;
        encryptBytes[5] = (byte) 0x00;
        encryptBytes[6] = (byte) 0x00;
        encryptBytes[7] = (byte) byteList.size();
        for (int i = 0; i < byteList.size(); i++) {
            // Each record is one untouched byte, a four-byte big-endian length and the data, so
            // with one 10-byte array the length sits at 9 to 12 and the data at 13 to 22.
            encryptBytes[5*i+9+dstPos] = (byte) ((byteList.get(i).length >> 24) & 0xff);
            encryptBytes[5*i+10+dstPos] = (byte) ((byteList.get(i).length >> 16) & 0xff);
            encryptBytes[5*i+11+dstPos] = (byte) ((byteList.get(i).length >> 8) & 0xff);
            encryptBytes[5*i+12+dstPos] = (byte) (byteList.get(i).length & 0xff);
            System.arraycopy(byteList.get(i), 0, encryptBytes, 5*i+13+dstPos, byteList.get(i).length);
            dstPos += byteList.get(i).length;
        }
        // In the 10-byte example this zeroes indices 24 to 39, the last 16 bytes of the buffer.
        for(int j = 0;j < 16;j++){
            encryptBytes[8+dstPos+6*byteList.size()+j] = (byte)0x00;
        }
        return encryptBytes;
    }

    public static String encryptToBase64(List<byte[]> byteList){
        return Base64.encodeToString(encrypt(byteList), Base64.DEFAULT);
    }

    public static final File getFileFromBytes(String content, String name) {
        BufferedOutputStream stream = null;
        File file = null;
        // getBytes uses the platform default charset, so the file's bytes depend on it.
        byte[] bytes = content.getBytes();
        try {
            file = new File(name);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The File is returned even if writing failed, since exceptions are only printed.
        return file;
    }

    /**
     * 保存图片
     */
    public static void saveBitmap(String fileName, Bitmap mBitmap) {
        Logs.d(TAG, "保存图片");
        // The path is relative to the external storage root, and an existing file of that name is
        // deleted first.
        File f = new File(Environment.getExternalStorageDirectory().getPath(), fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            // Quality 85 here, unlike the 100 used elsewhere in this class.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            Logs.d(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
