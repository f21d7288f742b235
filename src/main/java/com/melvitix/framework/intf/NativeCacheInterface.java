/*
 * Lets the web layer ask for a locally cached resource by URL.
 */
package com.melvitix.framework.intf;

import java.io.InputStream;

public interface NativeCacheInterface {

	public InputStream getNativeCacheFile(String url);

}
