/*
 * Declares a plugin class with no actions of its own.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.web.CSIIPlugin;

public class CPAudio extends CSIIPlugin {
}
