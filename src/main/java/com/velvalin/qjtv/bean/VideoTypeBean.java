/*
 * Holds one video category name, with no id field.
 */
package com.velvalin.qjtv.bean;

public class VideoTypeBean {
    private String name;

    public String getName() {
        return name;
    }
}
