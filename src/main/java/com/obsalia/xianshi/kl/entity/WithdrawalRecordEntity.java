package com.obsalia.xianshi.kl.entity;

/**
 * One withdrawal: the amount in cents, the time in seconds and the status (0 applying, 1
 * reviewing, 2 failed, 3 succeeded, 4 cancelled).
 */
public class WithdrawalRecordEntity {

    /**
     * In cents, so 150 is 1.50.
     */
    private int amount;
    private int time;
    private int status;

    public int getAmount() {
        return amount;
    }

    public int getTime() {
        return time;
    }

    /**
     * 0 applying, 1 reviewing, 2 failed, 3 succeeded, 4 cancelled.
     */
    public int getStatus() {
        return status;
    }
}
