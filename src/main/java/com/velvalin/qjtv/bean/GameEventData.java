/*
 * Holds the list of day groups; getData returns null until something fills it.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 赛事列表
 */
public class GameEventData {
    private List<GameEventBean> data;

    public List<GameEventBean> getData() {
        return data;
    }
}
