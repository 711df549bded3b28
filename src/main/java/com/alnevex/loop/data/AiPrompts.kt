/*
 * Declares a singleton object that has no members at all.
 */
package com.alnevex.loop.data

object AiPrompts
