/*
 * Key function that returns null for every item it gets.
 */
package com.alnevex.loop.screens.todo

object NullItemKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? {
        return null
    }
}
