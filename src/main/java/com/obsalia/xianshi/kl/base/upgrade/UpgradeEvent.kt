/*
 * Posted on EventBus to mark when a manual upgrade check starts and when it ends.
 */
package com.obsalia.xianshi.kl.base.upgrade

class UpgradeEvent(val type: CheckPhase) {
    enum class CheckPhase {
        START_CHECK, END_CHECK
    }
}
