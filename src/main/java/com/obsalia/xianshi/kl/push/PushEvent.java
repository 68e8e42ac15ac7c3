package com.obsalia.xianshi.kl.push;

/**
 * 推送消息 事件
 */
public class PushEvent {

}
