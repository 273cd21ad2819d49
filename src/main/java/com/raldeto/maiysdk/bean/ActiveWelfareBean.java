/*
 * One welfare item as Gson parses it from the server's list: id, title, gold amount and whether it
 * was received.
 */
package com.raldeto.maiysdk.bean;

public class ActiveWelfareBean {

    private String id;
    private String title;
    private int gold;
    private boolean received;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getGold() {
        return gold;
    }

    public boolean isReceived() {
        return received;
    }
}
