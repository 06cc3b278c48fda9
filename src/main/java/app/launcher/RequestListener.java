/*
 * Contract for requesting one page of entries of a given info type.
 */
package app.launcher;

public interface RequestListener {
    public void onRequest(int infoType, int pageSize, int pageIndex);
}
