/*
 * Groups what is shared: title, text, image URL and link target. The constructor sets all four,
 * and they stay readable as public fields.
 */
package com.telvolio.webapp.modes;

public class ShareItem {
    public String title;
    public String content;
    public String imageUrl;
    public String targetUrl;

    public ShareItem(String title, String content, String imageUrl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }
}
