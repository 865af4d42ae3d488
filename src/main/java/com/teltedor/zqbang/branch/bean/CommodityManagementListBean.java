/*
 * Holds the row type for the goods list. Each ContentBean carries an id, name, publish time,
 * price, stock, promotion text and thumbnail URL. The outer class itself declares no fields.
 */
package com.teltedor.zqbang.branch.bean;

/**
 * Goods list page (data of /api/app/goods/list); the rows are built one by one from content[].
 */
public class CommodityManagementListBean {

    /**
     * Only id, goodsName, goodsPrice and goodsThumbnail can be read back. publishTime, goodsStock
     * and promotionDesc have setters only.
     */
    public static class ContentBean {
        private int id;
        private String goodsName;
        private String publishTime;
        /**
         * An int, the same type the detail and add beans use for the price.
         */
        private int goodsPrice;
        private int goodsStock;
        private String promotionDesc;
        private String goodsThumbnail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(int goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsStock(int goodsStock) {
            this.goodsStock = goodsStock;
        }

        public void setPromotionDesc(String promotionDesc) {
            this.promotionDesc = promotionDesc;
        }

        public String getGoodsThumbnail() {
            return goodsThumbnail;
        }

        public void setGoodsThumbnail(String goodsThumbnail) {
            this.goodsThumbnail = goodsThumbnail;
        }
    }
}
