/*
 * Holds the three option lists the goods form offers: categories carry an id and a display name,
 * while price units and specification types carry only a name. The fields are public and the
 * getters just return them, so a list missing from the answer stays null.
 */
package com.teltedor.zqbang.branch.bean;

import java.util.List;

/**
 * Choices for the goods form (data of /api/app/goods/init), read with fastjson.
 */
public class GoodsInitDataBean {
    public List<CatsBean> cats;
    public List<PriceUnitsBean> priceUnits;
    public List<SpecificationsBean> specifications;

    public List<CatsBean> getCats() {
        return cats;
    }

    public List<PriceUnitsBean> getPriceUnits() {
        return priceUnits;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public static class CatsBean {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class PriceUnitsBean {
        public String name;

        public String getName() {
            return name;
        }
    }

    public static class SpecificationsBean {
        public String name;

        public String getName() {
            return name;
        }
    }
}
