package com.obsalia.xianshi.kl.event;

/**
 * Marker event: the user info should be shown again.
 */
public class AgainGetUserInfoEvent {
}
