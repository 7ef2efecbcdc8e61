/*
 * Keeps one ProgressDialog per activity in field b, which the b_2 and c runnables create, show and
 * clear on the UI thread; b() queues the dismiss before the show, so the show always starts from a
 * cleared dialog.
 */
package com.alipay.sdk.i;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows and hides a loading progress dialog on the UI thread of an activity.
 */
public final class a_2
{

	// activity that hosts the dialog
	Activity			a;

	// progress dialog currently in use, or null
	ProgressDialog		b;

	public a_2(Activity activity)
	{
		this.a = activity;
	}

	// whether the progress dialog is currently showing
	public final boolean a()
	{
		return b != null && b.isShowing();
	}

	// dismisses any current dialog, then shows the loading dialog
	public final void b()
	{
		c();

		b_2 task = new b_2(this, "正在加载");

		// Nothing is posted when there is no activity or it is finishing, so the call is silently
		// dropped.
		if (a != null && !a.isFinishing())
		{
			a.runOnUiThread(task);
		}
	}

	// dismisses the loading dialog
	public final void c()
	{
		c task = new c(this);
		if (a != null && !a.isFinishing())
		{
			a.runOnUiThread(task);
		}
	}
}
