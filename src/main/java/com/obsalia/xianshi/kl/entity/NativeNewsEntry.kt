/*
 * Holds string data, a reassignable integer type and an optional Attr size.
 */
package com.obsalia.xianshi.kl.entity

data class NativeNewsEntry(
    val data: String,
    var type: Int,
    val attr: Attr? = null
)
