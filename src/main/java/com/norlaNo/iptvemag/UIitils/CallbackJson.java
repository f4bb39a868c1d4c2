/*
 * One-method callback that hands a finished JSON result back to its caller.
 */
package com.norlaNo.iptvemag.UIitils;

import org.json.JSONObject;

public interface CallbackJson {
	public void callbackFisnish(JSONObject object);
}
