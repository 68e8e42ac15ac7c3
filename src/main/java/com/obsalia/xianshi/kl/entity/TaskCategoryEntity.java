/*
 * Plain public-field record of an id, desc, title, button string, keep and type.
 */
package com.obsalia.xianshi.kl.entity;

public class TaskCategoryEntity {
    public int id;
    public String desc;
    public String title;
    public String button;
    public int keep;
    public int type;
}
