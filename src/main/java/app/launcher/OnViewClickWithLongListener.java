/*
 * Callback pair for a normal click and a long press on a view.
 */
package app.launcher;

import android.view.View;

public interface OnViewClickWithLongListener {
    void onClick(View v);
    void onLongClick(View v);
}
