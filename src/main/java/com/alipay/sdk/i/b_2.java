/*
 * Runs on the UI thread, creating the owner's dialog when none is held, making it not cancellable
 * with no cancel listener, and showing the message.
 */
package com.alipay.sdk.i;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Creates the progress dialog if needed and shows it with the given message.
 */
final class b_2 implements Runnable
{
	final a_2								d;
	final boolean							a;
	final DialogInterface.OnCancelListener	b;
	final CharSequence c;

	b_2(a_2 owner, CharSequence message)
	{
		this.d = owner;
		this.a = false;
		this.b = null;
		this.c = message;
	}

	@Override
	public final void run()
	{
		if (d.b == null)
		{
			d.b = new ProgressDialog(d.a);
		}

		d.b.setCancelable(a);
		d.b.setOnCancelListener(b);
		d.b.setMessage(c);

		try
		{
			d.b.show();
		}
		catch (Exception e)
		{
			// A failed show clears the reference, so a() reports not showing and the next run
			// builds a new dialog.
			d.b = null;
		}
	}
}
