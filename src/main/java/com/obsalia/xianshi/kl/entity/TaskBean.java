/*
 * Pairs one TaskCategoryEntity with a TaskConfEntity list that starts empty, not null.
 */
package com.obsalia.xianshi.kl.entity;

import java.util.ArrayList;
import java.util.List;

public class TaskBean {
    public TaskCategoryEntity mTaskCategoryEntity;
    public List<TaskConfEntity> mTaskConfEntities = new ArrayList<>();
}
