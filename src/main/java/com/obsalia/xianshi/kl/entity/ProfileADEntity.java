package com.obsalia.xianshi.kl.entity;

/**
 * One banner ad: the picture to show and the link opened on a tap.
 */
public class ProfileADEntity {

    /**
     * Address of the banner picture.
     */
    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    /**
     * Opened when the banner is tapped.
     */
    public String getLink() {
        return link;
    }
}
