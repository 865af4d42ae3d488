package com.teltedor.zqbang.refactor.entity;

/**
 * A cloud design's detail (data of ihome/design/detail): the picture, the name and the encrypted
 * build schedule.
 */
public class MyCloudDesignDetailWrapperBean {
    private String photo_url;
    private String name;
    /**
     * Encrypted text. Once decrypted it holds a MyCloudDesignDetailBean.
     */
    private String data;

    public String getPhoto_url() {
        return photo_url;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
