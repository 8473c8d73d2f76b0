/*
 * Reports paging state to an implementer: page size, total count and current page number.
 */
package com.calridex.android.ojeebu.models;

public interface PageListener {

    int getSize();

    int getTotal();

    int getPageNo();

}
