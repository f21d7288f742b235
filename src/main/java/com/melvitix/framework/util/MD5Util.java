package com.melvitix.framework.util;

/**
 * The framework's name for the same MD5 digests as com.melvitix.secure.crypto.MD5Util, so the
 * digest stored for a zip and the one it is checked against have one format.
 */
public class MD5Util extends com.melvitix.secure.crypto.MD5Util {
}
