/*
 * A read view of one goods item: public fields, each with a matching getter and none with a
 * setter, so values are written straight into the fields and then read to fill screens. The
 * category arrives as a nested CommodityTypeListBean.ListBean object rather than as an id. Detail
 * and banner pictures use two separate but identical nested types. Field types match
 * CommodityAddBean except for the category and the picture types, which must be copied across
 * value by value.
 */
package com.teltedor.zqbang.branch.bean;

import java.util.List;

/**
 * One goods item (data of /api/app/goods/detail/{id}), read with fastjson to prefill the edit
 * form.
 */
public class CommodityDetailsBean {
    public int id;
    /**
     * companyId has no counterpart field in CommodityAddBean.
     */
    public int companyId;
    public String goodsName;
    public int goodsPrice;
    public int goodsStock;
    public String originalPrice;
    public String priceUnit;
    public String brand;
    public String origin;
    public String color;
    public String model;
    public String material;
    public String specificationsType;
    public String specifications;
    public String promotionDesc;
    public String goodsDesc;
    /**
     * A whole category object. Its getId() is an int, while CommodityAddBean.goodsCatId is text,
     * so id 12 has to become "12".
     */
    public CommodityTypeListBean.ListBean goodsCat;
    public List<GoodsPicListBean> goodsPicList;
    /**
     * GoodsBannerPicListBean has the same id and picUrl as GoodsPicListBean but is a distinct
     * type, so the two lists cannot be assigned to each other.
     */
    public List<GoodsBannerPicListBean> goodsBannerPicList;

    public int getId() {
        return id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsStock() {
        return goodsStock;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getBrand() {
        return brand;
    }

    public String getOrigin() {
        return origin;
    }

    public String getColor() {
        return color;
    }

    public String getModel() {
        return model;
    }

    public String getMaterial() {
        return material;
    }

    public String getSpecificationsType() {
        return specificationsType;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public CommodityTypeListBean.ListBean getGoodsCat() {
        return goodsCat;
    }

    public List<GoodsPicListBean> getGoodsPicList() {
        return goodsPicList;
    }

    public List<GoodsBannerPicListBean> getGoodsBannerPicList() {
        return goodsBannerPicList;
    }


    /**
     * Picture ids are longs, and CommodityAddBean.GoodsPicListBean.setId also takes a long, so an
     * id copies across without narrowing.
     */
    public static class GoodsPicListBean {
        public long id;
        public String picUrl;

        public long getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }

    public static class GoodsBannerPicListBean {
        public long id;
        public String picUrl;

        public long getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
