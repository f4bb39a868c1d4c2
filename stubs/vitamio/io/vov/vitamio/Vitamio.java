/*
 * Stand-in for the Vitamio player library, which no registry serves: it renders nothing.
 * Only the members this app calls.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	/** There are no native libraries to unpack, so the stand-in is always ready. */
	public static boolean isInitialized(Context context) {
		return true;
	}
}
