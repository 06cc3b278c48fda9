/*
 * Single-method callback that receives the view which was clicked.
 */
package app.launcher;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View v);
}
