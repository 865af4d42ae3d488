/*
 * A read-only holder for one cloud design: there are no setters or constructors, so every value
 * comes from outside this class's code, and the nested layout object gives the design's location.
 */
package com.teltedor.zqbang.entity;

/**
 * One of the user's own cloud designs, with the house layout it was drawn for.
 */
public class CloudDesignInfo {
    private String no;
    private String name;
    private String thumbnail_url;
    private HouselayoutBean houselayout;

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public HouselayoutBean getHouselayout() {
        return houselayout;
    }

    /**
     * The community, area and city name are all kept as strings; area is text here, so any caller
     * that computes with it must parse it first.
     */
    public static class HouselayoutBean {
        private String community_name;
        private String area;
        private String city_name;

        public String getCommunity_name() {
            return community_name;
        }

        public String getArea() {
            return area;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
