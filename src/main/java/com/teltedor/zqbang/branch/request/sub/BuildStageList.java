/*
 * Holds a stage record that the caller fills through setters. Its sections can either be set as a
 * ready list or built from plain names.
 */
package com.teltedor.zqbang.branch.request.sub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One build stage of a site: its name, planned dates, order and sections.
 */
public class BuildStageList implements Serializable {
    /**
     * The id is an Integer with a getter only. It can be null and is never assigned anywhere in
     * this class.
     */
    private Integer id;
    private String name;
    private String planStartDate;
    private String planEndDate;
    /**
     * The sort order can be set but has no getter. It is 0 when never set.
     */
    private int sort;
    private List<Sections> sections;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<Sections> getSections() {
        return sections;
    }

    public void setSections(List<Sections> sections) {
        this.sections = sections;
    }

    /**
     * Replaces the sections with unchecked ones carrying the given names.
     */
    public void setSectionsWithString(List<String> names) {
        // A fresh list is built on each call, so earlier sections and their check marks are
        // dropped. For example, names [A, B] give two sections, both unchecked. A null names list
        // throws NullPointerException.
        sections = new ArrayList<>();
        for (String name : names) {
            Sections section = new Sections();
            section.setName(name);
            sections.add(section);
        }
    }
}
