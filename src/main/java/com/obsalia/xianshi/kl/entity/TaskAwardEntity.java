/*
 * Plain holder of two Integer lists, gold and time, with no behavior.
 */
package com.obsalia.xianshi.kl.entity;

import java.util.List;

public class TaskAwardEntity {

    public List<Integer> gold;
    public List<Integer> time;
}
