/*
 * Wraps an ordered list of NativeNewsEntry items in one value object.
 */
package com.obsalia.xianshi.kl.entity

data class NativeNewsData(
    val list: List<NativeNewsEntry>
)
