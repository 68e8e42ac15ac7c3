/*
 * Empty marker class: no fields, no methods, only the implicit constructor.
 */
package com.obsalia.xianshi.kl.event;

public class NoopEvent {
}
