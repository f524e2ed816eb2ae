/*
 * Holds one string value, video, through a getter and a setter.
 */
package com.deepsea.bean;

public class AdTypeInfo {
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
