/*
 * Callback that asks for the content at a given position to be opened.
 */
package com.syverex.Bonsoir;

public interface ItemClickListener {
	void openContentAt(int position);
}
