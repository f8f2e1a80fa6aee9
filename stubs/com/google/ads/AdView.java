// Stand-in for the AdMob SDK's AdView: inflated from a layout; loadAd shows a plain placeholder
// banner (a solid bar with the word "Ad") and fetches nothing.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(40, 40, 120));
		setMinHeight(50);
	}
}
