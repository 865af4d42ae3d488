package com.teltedor.zqbang.branch.bean;

import com.teltedor.zqbang.entity.CloudDesignInfo;

import java.util.List;

/**
 * A page of the user's own cloud designs (data of /uc/design/own/).
 */
public class MyCloudDesignBean {
    /**
     * There is no setter. records stays null unless the JSON filled it.
     */
    private List<CloudDesignInfo> records;

    public List<CloudDesignInfo> getRecords() {
        return records;
    }
}
