/*
 * Plain public-field record of ints, a description and a nested TaskAwardEntity award.
 */
package com.obsalia.xianshi.kl.entity;

public class TaskConfEntity {
    public int id;
    public int category;
    public int type;
    public String desc;
    public int var1;
    public int var2;
    public int cash;
    public TaskAwardEntity award;
}
