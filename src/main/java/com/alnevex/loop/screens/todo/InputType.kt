/*
 * Picks how note items are prefixed: nothing, a number, or a bullet.
 */
package com.alnevex.loop.screens.todo

enum class InputType {
    SIMPLE,
    NUMBERED_LIST,
    BULLET_LIST
}
