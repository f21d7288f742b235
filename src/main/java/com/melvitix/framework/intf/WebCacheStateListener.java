/*
 * Listener receiving a cache state as an integer total and a message.
 */
package com.melvitix.framework.intf;

public interface WebCacheStateListener {

	public void onState(int total, String msg);

}
