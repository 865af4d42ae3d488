/*
 * A write-only form of one goods item: setters fill private fields, and no getter reads them back
 * except a picture's URL. Prices and stock are whole ints, while the original price and the
 * category id are carried as text. Both picture lists use the same nested GoodsPicListBean, which
 * holds an id and a URL.
 */
package com.teltedor.zqbang.branch.bean;

import java.util.List;

/**
 * Body of /api/app/goods/modify: the edited goods with its id; pictures keep their server ids
 * (-1 for new uploads).
 */
public class CommodityAddBean {
    private int id;
    private String goodsName;
    /**
     * goodsPrice and goodsStock are ints, so fractional values cannot be carried; originalPrice is
     * free text.
     */
    private int goodsPrice;
    /**
     * Held as text here, although CommodityTypeListBean.ListBean holds the id as an int, so a
     * picked category's id must be converted, for example 12 to "12".
     */
    private String goodsCatId;
    private int goodsStock;
    private String promotionDesc;
    private String goodsDesc;
    private String originalPrice;
    private String priceUnit;
    private String brand;
    private String origin;
    private String color;
    private String model;
    private String specificationsType;
    private String specifications;
    private String material;
    /**
     * Detail pictures and banner pictures travel in separate lists of the same element type.
     */
    private List<GoodsPicListBean> goodsPicList;
    private List<GoodsPicListBean> goodsBannerPicList;

    public void setId(int id) {
        this.id = id;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsCatId(String goodsCatId) {
        this.goodsCatId = goodsCatId;
    }

    public void setGoodsStock(int goodsStock) {
        this.goodsStock = goodsStock;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSpecificationsType(String specificationsType) {
        this.specificationsType = specificationsType;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setGoodsPicList(List<GoodsPicListBean> goodsPicList) {
        this.goodsPicList = goodsPicList;
    }

    public void setGoodsBannerPicList(List<GoodsPicListBean> goodsBannerPicList) {
        this.goodsBannerPicList = goodsBannerPicList;
    }

    /**
     * Server id plus URL of one picture. id has a setter but no getter, so only picUrl can be read
     * back.
     */
    public static class GoodsPicListBean {
        private long id;
        private String picUrl;

        /**
         * Takes a long, while the outer goods id is an int.
         */
        public void setId(long id) {
            this.id = id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
