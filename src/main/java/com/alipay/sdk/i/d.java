/*
 * Builds, shows and returns an alert dialog with a title, a message and up to two buttons,
 * choosing which button is positive by platform level.
 */
package com.alipay.sdk.i;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class d
{

	// button order differs before and after API level 11
	private static boolean	a	= Build.VERSION.SDK_INT >= 11;

	public static Dialog a(Context context,
			String title,
			String text,
			String dismissButtonName,
			DialogInterface.OnClickListener dismissButtonClickListener,
			String okButtonName,
			DialogInterface.OnClickListener okButtonClickListener)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// From level 11 up the ok button is positive and the dismiss button negative; below it the
		// two are swapped. A button is added only when its label is non-empty and its listener is
		// non-null.
		if (a)
		{
			if (!TextUtils.isEmpty(okButtonName) && okButtonClickListener != null)
			{
				builder.setPositiveButton(okButtonName, okButtonClickListener);
			}
			if (!TextUtils.isEmpty(dismissButtonName) && dismissButtonClickListener != null)
			{
				builder.setNegativeButton(dismissButtonName, dismissButtonClickListener);
			}
		}
		else
		{
			if (!TextUtils.isEmpty(dismissButtonName) && dismissButtonClickListener != null)
			{
				builder.setPositiveButton(dismissButtonName, dismissButtonClickListener);
			}
			if (!TextUtils.isEmpty(okButtonName) && okButtonClickListener != null)
			{
				builder.setNegativeButton(okButtonName, okButtonClickListener);
			}
		}
		builder.setTitle(title);
		builder.setMessage(text);
		Dialog dialog = builder.create();
		// Touching outside never cancels, and a failing show is ignored, so the built dialog is
		// still returned even when it is not on screen.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new e());
		try
		{
			dialog.show();
		}
		catch (Throwable ignore)
		{
		}

		return dialog;
	}
}
