/*
 * Mutable page number and page size, shared by the message listeners.
 */
package com.raldeto.maiysdk.net;

public class Pagination {

    public int page;
    public int size;

    public Pagination(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
