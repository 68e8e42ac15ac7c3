/*
 * Plain holder of a title string, an int icon and an int id.
 */
package com.obsalia.xianshi.kl.entity;

public class TaskContentBean {

    public String contentTitle;

    public int icon;

    public int id;
}
