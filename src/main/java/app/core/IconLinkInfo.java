/*
 * Mutable pair of a file path and a link, both null until set, with plain accessors and no checks.
 */
package app.core;

/**
 * A server icon of icon_info: the local file of the picture and the link it opens.
 */
public class IconLinkInfo {
    private String path;
    private String link;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
