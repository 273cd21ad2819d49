/*
 * Game info from the server; only its chat flag is read.
 */
package com.raldeto.maiysdk.bean;

public class GameInfoBean {

    private boolean chat;

    public boolean isChat() {
        return chat;
    }
}
