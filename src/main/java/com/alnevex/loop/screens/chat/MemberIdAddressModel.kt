/*
 * Holds an optional member id and address, both null by default.
 */
package com.alnevex.loop.screens.chat

data class MemberIdAddressModel(
    val memberId: String? = null,
    val address: String? = null,
)
