/*
 * Names one gift and its coin price, which is kept as a string.
 */
package com.velvalin.qjtv.bean;

/**
 * 直播间礼物
 */
public class GiftBean {
    private String name;
    private String coin;

    public String getName() {
        return name;
    }

    public String getCoin() {
        return coin;
    }
}
