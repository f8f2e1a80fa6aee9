// Stand-in for the LeadBolt SDK's AdController: logs what it is asked and shows no ad.
package com.Leadbolt;

import android.app.Activity;
import android.util.Log;

public class AdController {
	private static final String TAG = "AdController";
	private final String sectionId;
	private int dockingMargin;

	public AdController(Activity activity, String sectionId) {
		this.sectionId = sectionId;
	}

	public void setAdditionalDockingMargin(int margin) {
		dockingMargin = margin;
		Log.i(TAG, "docking margin " + margin);
	}

	public void loadAd() {
		Log.i(TAG, "loadAd section " + sectionId + " margin " + dockingMargin);
	}

	public void destroyAd() {
		Log.i(TAG, "destroyAd section " + sectionId);
	}
}
