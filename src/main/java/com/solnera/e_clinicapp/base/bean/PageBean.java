/*
 * Holds one page of a paged list of T together with the counts that tell whether more pages
 * follow.
 */
package com.solnera.e_clinicapp.base.bean;

import java.util.List;

/**
 * One page of a paged list. currentPage is 1-based; there is more to load while
 * currentPage < totalPage.
 */
public class PageBean<T> {
    private int currentPage;
    private int pageSize;
    private int totalPage;
    private int totalCount;
    private List<T> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Example: currentPage 3 with totalPage 3 means the last page is loaded, so loading stops;
     * currentPage 2 would ask for page 3.
     */
    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getList() {
        return list;
    }
}
