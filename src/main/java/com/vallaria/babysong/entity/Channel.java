/*
 * Read-only data holder that Gson fills through its fields; a missing channelid reads as 0 and
 * missing strings as null.
 */
package com.vallaria.babysong.entity;

/**
 * One channel of the channel list, as the web API sends it.
 */
public class Channel {
    private int channelid;
    private String name;
    private String title;
    private String imageurl;

    public int getChannelid() {
        return channelid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }
}
