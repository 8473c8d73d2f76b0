/*
 * One page of a paged list from the backend: page number, size, total and the items.
 */
package com.calridex.android.ojeebu.models;

import java.util.List;

/**
 * Serves the three getters of PageListener. MessagesActivity builds one to ask for a page and then
 * replaces it with the page from the reply.
 */
public class Page implements PageListener {

    private int pageNo;
    private int size;
    private int total;
    /**
     * Items of any type; callers cast to the list type they asked for.
     */
    private List<?> content;

    public Page() {
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<?> getContent() {
        return content;
    }

    public void setContent(List<?> content) {
        this.content = content;
    }

}
