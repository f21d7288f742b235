/*
 * Validates mobile numbers by pattern. It starts the Eldero JS SDK only when the app's package
 * name is in a fixed list, and otherwise shows a toast.
 */
package com.android.jsbcmasterapp.governmentservices.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldero.android.jssdklib.ElderoJSSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSBCGovrmentUtil {

    public static boolean isMobile(String mobiles) {
        // Whole-string match of eleven characters led by 1, so 13812345678 passes and a
        // twelve-digit number fails; null input throws from matcher.
        Pattern p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); //验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static void init(Context context) {
        List<String> packageName = new ArrayList<>();
        packageName.add("com.hoge.android.app.pizhou");
        packageName.add("com.hoge.android.app.xinyi");
        packageName.add("com.shinyv.jingjiang");
        packageName.add("io.dcloud.jdsmartcityapp");
        // An empty package name skips the list check and takes the error branch.
        if (!TextUtils.isEmpty(AppUtils.getPackageName(context)) && packageName.contains(AppUtils.getPackageName(context))) {
            ElderoJSSDK.initJSSDK(context, "http://www.jszwfw.gov.cn/jmopen/");
        } else {
            Toast.makeText(context, "包名错误", Toast.LENGTH_LONG).show();
            packageName.get(1000);
        }


    }



}
