/*
 * Base activity whose onCreate has the subclass inflate its layout, then either hides the action
 * bar or shows its Up arrow, depending on the subclass's answers. Up simply finishes the activity.
 * NavigationHelper decides whether a parent is reachable from the subclass's parent class names.
 */
package com.syverex.Bonsoir;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

public abstract class AndromoActivity extends Activity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	public void onDelayedAdLoad() { }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			} else {
				// Up shows for any detail activity, even when no parent is reachable.
				actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
			}
		}
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up starts no parent; finishing returns to whatever activity lies beneath in the back
			// stack.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class NavigationHelper {

		// Up leads to a parent activity: one of the activity's parent class names other than its own
		public boolean canNavigateUp(AndromoActivity activity, String style) {
			// Returns true at the first name that differs; an empty array gives false.
			for (String className : activity.getParentClassNamesArray()) {
				if (!className.equals(activity.getClass().getName())) {
					return true;
				}
			}
			return false;
		}
	}
}
