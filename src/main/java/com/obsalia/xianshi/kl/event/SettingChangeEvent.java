/*
 * Pairs a SettingType, font size or notice status, with an untyped Object value that receivers
 * must cast according to that type.
 */
package com.obsalia.xianshi.kl.event;

public class SettingChangeEvent {
    public SettingType type;
    public Object value;

    public SettingChangeEvent(SettingType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public enum SettingType {
        FONT_SIZE_CHANGE,
        NOTICE_STATUS_CHANGE,
    }
}
