/*
 * Content-type function that gives null for any input, so items share one type.
 */
package com.alnevex.loop.screens.todo

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
