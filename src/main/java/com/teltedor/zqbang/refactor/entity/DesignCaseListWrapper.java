/*
 * Holds one page of DesignCaseListItem entries together with paging fields: first and last flags,
 * total element and page counts, an element count, a sort string, a size and a number. It only
 * stores values, and every setter returns this, so a wrapper can be filled in one chained
 * expression.
 */
package com.teltedor.zqbang.refactor.entity;

import com.teltedor.zqbang.branch.model.sub.DesignCaseListItem;

import java.util.List;

public class DesignCaseListWrapper {

    private boolean last;
    private int totalElements;
    private int totalPages;
    private boolean first;
    private int numberOfElements;
    /**
     * Kept as a plain string; nothing here parses it.
     */
    private String sort;
    private int size;
    private int number;
    /**
     * Stored and returned as the same list reference with no copy, and null until set.
     */
    private List<DesignCaseListItem> content;

    public List<DesignCaseListItem> getContent() {
        return content;
    }

    public DesignCaseListWrapper setContent(List<DesignCaseListItem> content) {
        this.content = content;
        return this;
    }

    public boolean isLast() {
        return last;
    }

    public DesignCaseListWrapper setLast(boolean last) {
        this.last = last;
        return this;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public DesignCaseListWrapper setTotalElements(int totalElements) {
        this.totalElements = totalElements;
        return this;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public DesignCaseListWrapper setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        return this;
    }

    public boolean isFirst() {
        return first;
    }

    public DesignCaseListWrapper setFirst(boolean first) {
        this.first = first;
        return this;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public DesignCaseListWrapper setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
        return this;
    }

    public String getSort() {
        return sort;
    }

    public DesignCaseListWrapper setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public int getSize() {
        return size;
    }

    public DesignCaseListWrapper setSize(int size) {
        this.size = size;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public DesignCaseListWrapper setNumber(int number) {
        this.number = number;
        return this;
    }
}
