package com.alnevex.loop.data

/**
 * Phone numbers are stored as raw strings in mixed formats and are not normalized.
 */
val emergencyContactList = listOf(
    emergencyContacts(
        "Alex",
        "5550100001"
    ),
    emergencyContacts(
        "User Name",
        "+1 555 0100 002"
    )
)

/** One sample contact: a display name and a phone number as typed. */
data class emergencyContacts(val name: String, val phone: String)
