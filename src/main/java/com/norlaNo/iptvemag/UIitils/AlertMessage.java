/*
 * Shows a message with one OK button; the null listener means OK only dismisses.
 */
package com.norlaNo.iptvemag.UIitils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessage {

	public static void showAlert(String message, Context context){
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
