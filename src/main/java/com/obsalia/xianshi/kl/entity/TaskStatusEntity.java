/*
 * Plain record of ids, a count, a long lastTime and a status.
 */
package com.obsalia.xianshi.kl.entity;

public class TaskStatusEntity {
    public int id;
    public int userId;
    public int taskId;
    public int num;
    public long lastTime;
    public int status;
}
