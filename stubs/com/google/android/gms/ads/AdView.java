// Stand-in for Google Play Services' banner AdView: no ad service runs here, so it is a plain,
// empty view group that layouts inflate, as high as no ad, and that never shows one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
