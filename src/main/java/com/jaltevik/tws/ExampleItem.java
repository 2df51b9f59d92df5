/*
 * Holds one saved page as a link and title pair, with no setters, read by the list adapter.
 */
package com.jaltevik.tws;

public class ExampleItem {
    private String mLink;
    private String mTitle;

    public ExampleItem(String link, String title) {
        mLink = link;
        mTitle = title;
    }

    public String getLink() {
        return mLink;
    }

    public String getTitle() {
        return mTitle;
    }
}
