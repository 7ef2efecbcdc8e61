// Stand-in for Lottie's LottieAnimationView: an ImageView (the app only looks it up; no animation is played).
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
	public LottieAnimationView(Context context) { super(context); }

	public LottieAnimationView(Context context, AttributeSet attrs) { super(context, attrs); }
}
