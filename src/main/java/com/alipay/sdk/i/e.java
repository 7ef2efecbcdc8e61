/*
 * Returns true for every back-key event, on press and on release, and false for all other keys,
 * which keep their default handling.
 */
package com.alipay.sdk.i;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key so the dialog can only be closed through its buttons.
 */
final class e implements DialogInterface.OnKeyListener
{

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
