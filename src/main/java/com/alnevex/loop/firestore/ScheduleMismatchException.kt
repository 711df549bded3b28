/*
 * Thrown when a schedule's type differs from the type an operation expects.
 */
package com.alnevex.loop.firestore

class ScheduleMismatchException(message: String) : Exception(message)
