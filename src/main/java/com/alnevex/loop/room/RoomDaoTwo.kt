/*
 * Declares an empty interface with no Room annotation or methods.
 */
package com.alnevex.loop.room

interface RoomDaoTwo {

}
