/*
 * Wraps one mutable Int count; as a data class, equality compares that value.
 */
package com.alnevex.loop.data

data class AppOpenNumber(
    var appOpenNumber: Int
)
