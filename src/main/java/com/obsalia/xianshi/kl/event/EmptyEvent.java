/*
 * Marker class with no fields or methods beyond the default constructor.
 */
package com.obsalia.xianshi.kl.event;

public class EmptyEvent {
}
