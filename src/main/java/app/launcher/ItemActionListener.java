/*
 * Callbacks for an item position reaching a target and for its release.
 */
package app.launcher;

public interface ItemActionListener {
	public void onItemTargeted(int target);

	public void onItemReleased(int source);
}
