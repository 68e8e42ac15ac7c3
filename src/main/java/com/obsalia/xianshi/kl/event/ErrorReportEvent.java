/*
 * Carries one public, mutable ErrorType, either REPORT or ERROR_RECOVERY, set by the constructor.
 */
package com.obsalia.xianshi.kl.event;

public class ErrorReportEvent {
    public ErrorType type;

    public ErrorReportEvent(ErrorType type) {
        this.type = type;
    }

    public enum ErrorType {
        REPORT,
        ERROR_RECOVERY
    }
}
