/*
 * Integer identifiers for backend hosts, used as keys in Api's cache.
 */
package com.velvalin.qjtv.api;

public class HostType {

    public static final int FOOTBALL_TV = 1;

    /**
     * 用于创建SparseArray
     */
    public static final int TYPE_COUNT = FOOTBALL_TV;
}
