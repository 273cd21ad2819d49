/*
 * An activity's title and content, as parsed from the server reply.
 */
package com.raldeto.maiysdk.bean;

public class MLActivityDetailsBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
