package com.obsalia.xianshi.kl.event;

/**
 * Posted when the time-slot box share reward is loaded: the coin amount and the share style
 * (TimeSlotStyleOneView mode) to show next.
 */
public class TimeSlotEvent {
    public int goldNum;
    public int mode;

    /**
     * goldNum is the reward; mode picks the share style.
     */
    public TimeSlotEvent(int goldNum, int mode) {
        this.goldNum = goldNum;
        this.mode = mode;
    }
}
