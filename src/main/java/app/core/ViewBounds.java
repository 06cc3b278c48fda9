/*
 * Maps a view's drawing rectangle into an ancestor's coordinates.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where a view lies inside one of its ancestors.
 */
public final class ViewBounds {

    public static Rect getBounds(View ancestor, View view) {
        Rect bounds = new Rect();
        // The ancestor must be a ViewGroup that contains the view; otherwise the cast or the
        // offset call throws.
        view.getDrawingRect(bounds);
        ((ViewGroup) ancestor).offsetDescendantRectToMyCoords(view, bounds);
        return bounds;
    }
}
