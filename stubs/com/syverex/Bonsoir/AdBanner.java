// Stand-in for the ad service, which is not rebuilt here: it shows no ad.
package com.syverex.Bonsoir;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

	public static void load(Activity activity, LinearLayout adLayout) { }
}
