/*
 * Holds one calendar entry for display; tasks and notes may be null, and userImages holds drawable
 * resource IDs rather than images.
 */
package com.alnevex.loop.data

data class CalendarTodoList(var taskTitle: String,
                            var time: String,
                            var date: String,
                            var location: String,
                            var repeat: String,
                            var tasks: List<String>?,
                            var notes: String?,
                            var userImages: List<Int>)
