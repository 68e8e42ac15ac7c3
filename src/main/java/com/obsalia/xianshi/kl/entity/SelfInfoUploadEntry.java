/*
 * Plain holder of two strings, url and puturl, with no behavior.
 */
package com.obsalia.xianshi.kl.entity;

public class SelfInfoUploadEntry {

    public String url;
    public String puturl;
}
