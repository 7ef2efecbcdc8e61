/*
 * Connects the decoder's result-point callback to a ViewfinderView by adding each point it finds.
 * With a null view, the points are dropped.
 */
package com.zxing.client.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/** Passes the points the decoder finds to the viewfinder. */
public final class ViewfinderPoints implements ResultPointCallback {
	
	private final ViewfinderView viewfinderView;
	
	public ViewfinderPoints(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}
	
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		if (viewfinderView != null) {
			viewfinderView.addPossibleResultPoint(point);
		}
	}
}
