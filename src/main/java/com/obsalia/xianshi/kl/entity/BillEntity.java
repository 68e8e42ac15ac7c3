/*
 * Plain record with public time, desc, type and value fields and no behavior.
 */
package com.obsalia.xianshi.kl.entity;

public class BillEntity {
    public int time;
    public String desc;
    public int type;
    public int value;
}
