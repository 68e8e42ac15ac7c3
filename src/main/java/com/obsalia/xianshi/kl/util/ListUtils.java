/*
 * Null-safe check that a collection holds at least one element.
 */
package com.obsalia.xianshi.kl.util;

import java.util.Collection;

public class ListUtils {

    public static final <T> boolean isNotEmpty(final Collection<T> value) {
        return (value != null && !value.isEmpty());
    }
}
