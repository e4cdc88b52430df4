package com.beltavo.zhyl.staff.data.model;

import java.util.List;

/**
 * One page of a paged list. Pages start at 1.
 */
public class ListData<T> {
    public List<T> list;
    public boolean isFirstPage;
    public boolean isLastPage;
    public int pageNum;
    public int pageSize;
    public int total;
}
