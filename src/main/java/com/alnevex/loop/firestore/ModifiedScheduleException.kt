/*
 * Exception carrying only a message, with no extra fields or cause.
 */
package com.alnevex.loop.firestore

class ModifiedScheduleException(message: String) : Exception(message)
