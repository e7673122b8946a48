package com.frame.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SDKManager {
	/** Size and density of the activity's display */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
