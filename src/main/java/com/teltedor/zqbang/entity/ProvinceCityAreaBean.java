package com.teltedor.zqbang.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province with its cities and their districts, read from assets/area.json; the picker shows the
 * province name.
 */
public class ProvinceCityAreaBean implements IPickerViewData {
    private String name;
    /**
     * Each province's cities, each with its districts, in the order they are read.
     */
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * The picker text is only the province name; city and district names come from the nested
     * beans.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public List<AreaBean> getArea() {
            return area;
        }
    }

    public static class AreaBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
