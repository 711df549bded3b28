/*
 * Defines the four outcomes of checking whether a user is logged in.
 */
package com.alnevex.loop.viewmodels

sealed class LoginCheckState {
    object Loading : LoginCheckState()
    object Authenticated : LoginCheckState()
    object Unauthenticated : LoginCheckState()
    data class Error(val message: String) : LoginCheckState()
}
