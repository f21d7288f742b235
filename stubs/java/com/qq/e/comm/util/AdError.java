package com.qq.e.comm.util;

/** Stand-in for the GDT ad SDK's error (the SDK is a vendor AAR). */
public class AdError {
}
