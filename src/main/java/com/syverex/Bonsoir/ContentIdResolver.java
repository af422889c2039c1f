package com.syverex.Bonsoir;

import android.content.Context;

import java.util.Arrays;

public final class ContentIdResolver {

	// The activity's place among the app's activities, or -1
	public static int resolve(Context context) {
		String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
		// Compares full runtime class names; if a name is listed twice, the first index wins.
		return Arrays.asList(classes).indexOf(context.getClass().getName());
	}
}
