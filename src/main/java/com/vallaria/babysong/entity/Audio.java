/*
 * Plain data holder. Gson fills it from the API through the no-argument constructor, and AudioDao
 * fills it through the full constructor, whose argument order follows the table's column order.
 * Identity rests on id alone.
 */
package com.vallaria.babysong.entity;

/**
 * One audio of a channel, as the web API sends it; also the greenDAO entity of the favourites
 * table (see AudioDao). Two audios are equal when their ids are equal.
 */
public class Audio {
    private Long id;
    private String title;
    private int channelid;
    private String imageurl;
    private String videourl;
    private String introduction;

    public Audio() {
    }

    public Audio(Long id, String title, int channelid, String imageurl, String videourl,
            String introduction) {
        this.id = id;
        this.title = title;
        this.channelid = channelid;
        this.imageurl = imageurl;
        this.videourl = videourl;
        this.introduction = introduction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Title, urls and channel are ignored, so an audio from the API and the stored favourite with
     * the same id compare equal. Two audios whose ids are both null also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Audio)) return false;
        Audio other = (Audio) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, so all audios without an id count as one element
        // in a hash set.
        return id == null ? 0 : id.hashCode();
    }
}
