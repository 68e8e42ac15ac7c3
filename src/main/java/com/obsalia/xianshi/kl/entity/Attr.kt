/*
 * Immutable value pair of integer width and height, compared by value.
 */
package com.obsalia.xianshi.kl.entity

data class Attr(
    val width: Int,
    val height: Int
)
