/*
 * Runs on the UI thread; the finally clears the owner's dialog even when dismiss throws, so the
 * next show builds a new one.
 */
package com.alipay.sdk.i;

/**
 * Dismisses the progress dialog if it is showing and clears it.
 */
final class c implements Runnable
{
	final a_2	a;

	c(a_2 owner)
	{
		a = owner;
	}

	@Override
	public final void run()
	{
		try
		{
			if (a.b != null && a.a())
			{
				a.b.dismiss();
			}
		}
		catch (Exception exception)
		{
		}
		finally
		{
			a.b = null;
		}
	}
}
