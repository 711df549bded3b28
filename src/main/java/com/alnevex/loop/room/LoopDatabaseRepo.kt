/*
 * Keeps a RoomDao in a private property and declares no members.
 */
package com.alnevex.loop.room

class LoopDatabaseRepo(private val loopDao: RoomDao) {

}
