/*
 * Holds one public static string field that any code may reassign.
 */
package com.android.jsbcmasterapp.governmentservices;

public class Urls {
    public static String GOVERNMENTSERVICESBEANTOKEN = "";
}
