/*
 * Receives click and long-click events for a view, such as a row's action button.
 */
package app.launcher;

import android.view.View;

public interface ItemClickListener {
	void clickItem(View view);
	void longClickItem(View view);
}
