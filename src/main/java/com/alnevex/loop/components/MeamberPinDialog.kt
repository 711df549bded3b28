/*
 * Shows a dialog for one group member's map pin, with their name, when their shared location was
 * last updated, and a column of action buttons. Contact flags and coordinates are worked out from
 * the member record once per composition. Call, Email, Text and Navigate pass these to other apps
 * through intents, while Profile and Save hand data back through the caller's callbacks. The
 * last-update text comes from convertDateTimeMemberPin, which parses the same UTC timestamp twice,
 * once for the date and once for the time.
 */
package com.alnevex.loop.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alnevex.loop.data.responsemodels.UserList
import java.util.Locale

@Composable
fun MemberPinDialog(
    member: UserList?,
    isCurrentUser: Boolean,
    context: Context,
    showProfilePic: (url: String) -> Unit,
    addPlace: (lat: Double?, long: Double?) -> Unit,
    onDismiss: () -> Unit
) {
    // Calling toString on a null value gives the text "null", so a null member, user or phone all
    // make this false. A phone stored as that literal text also counts as missing.
    val phoneAvailable = if (member?.user?.phone.toString() == "null") false else true
    val emailAvailable = if (member?.user?.email.toString() == "null") false else true

    // Null when the member or its coordinate is null, and these nulls reach addPlace unchanged.
    val memberLat = member?.currentLat?.toDouble()
    val memberLng = member?.currentLong?.toDouble()


    // onDismiss runs when the dialog is closed from outside, such as by a back press or a tap
    // beyond the card.
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        Card {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "${member?.user?.name}", fontSize = 24.sp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Last location update: ")
                    // A null timestamp is not passed to the parser below, which cannot read it.
                    Text(member?.sharedLocationUpdatedAt?.let { convertDateTimeMemberPin(it.toString()) } ?: "Unknown")
                }

                //Call button
                TextButton(
                    onClick = {
                        val i = Intent(Intent.ACTION_DIAL)
                        i.data = Uri.parse("tel:${member?.user?.phone}")
                        context.startActivity(i)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = (phoneAvailable && !isCurrentUser)
                ) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. The button is disabled on the viewer's own pin and when no phone
                    // is known.
                    Text(text = "Call")
                }

                Divider(modifier = Modifier.fillMaxWidth())

                //Email button
                TextButton(
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("mailto:${member?.user?.email}")
                        }
                        context.startActivity(intent)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = (emailAvailable && !isCurrentUser)
                ) {
                    // Opens a mailto link in whichever app handles it. It follows the same enable
                    // rule as Call, but uses the email flag.
                    Text(text = "Email")
                }

                Divider(modifier = Modifier.fillMaxWidth())

                //Profile button
                TextButton(
                    onClick = {
                        showProfilePic(member?.user?.photoUrl.toString())
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Always enabled, and the caller decides how to show the photo URL string it
                    // receives.
                    Text(text = "Profile")
                }

                Divider(modifier = Modifier.fillMaxWidth())

                //Text
                TextButton(
                    onClick = {
                        val uri = Uri.parse("sms:${member?.user?.phone}")
                        val intent = Intent(Intent.ACTION_VIEW,uri)
                        context.startActivity(intent)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = (phoneAvailable && !isCurrentUser)
                ) {
                    // Uses an sms link with the same phone and the same enable rule as Call.
                    Text(text = "Text")
                }

                Divider(modifier = Modifier.fillMaxWidth())

                //Save place
                TextButton(
                    onClick = {
                        addPlace(memberLat,memberLng)
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Always enabled, even on the viewer's own pin.
                    Text(text = "Save")
                }

                Divider(modifier = Modifier.fillMaxWidth())

                //Navigate
                TextButton(
                    onClick = {
                        val gmmIntentUri = Uri.parse("google.navigation:q=${memberLat},${memberLng}")
                        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                        mapIntent.setPackage("com.google.android.apps.maps")
                        context.startActivity(mapIntent)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isCurrentUser
                ) {
                    // The google.navigation link asks for directions to the pin, and setPackage
                    // limits the intent to Google Maps. Disabled only on the viewer's own pin.
                    Text(text = "Navigate")
                }
            }
        }
    }
}

/**
 * Joins the two parts with "at", and each part does its own parse and zone conversion of the same
 * string.
 */
fun convertDateTimeMemberPin(dateString: String): String {
    val date = convertDateMemberPin(dateString)
    val time = convertTimeMemberPin(dateString)
    val dateTime = "$date at $time"
    return dateTime
}

@RequiresApi(Build.VERSION_CODES.N)
@SuppressLint("SimpleDateFormat")
fun convertDateMemberPin(dateString: String): String {
    // The quoted 'Z' is matched as literal text, not read as a zone. The string is parsed as UTC
    // and formatted in the default zone.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
    parser.timeZone = TimeZone.getTimeZone("UTC")
    // A string that does not fit the pattern makes parse throw, and nothing here catches it.
    val date = parser.parse(dateString)
    // Reuses the parser as the output formatter; only the pattern and zone change.
    parser.applyPattern("MMM dd, yyyy")
    parser.timeZone = TimeZone.getDefault()
    val formattedDate = parser.format(date)
    return formattedDate
}

@RequiresApi(Build.VERSION_CODES.N)
@SuppressLint("SimpleDateFormat")
fun convertTimeMemberPin(dateString: String): String {
    // Same UTC parse as convertDateMemberPin; only the output pattern differs.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
    parser.timeZone = TimeZone.getTimeZone("UTC")
    val date = parser.parse(dateString)
    // Twelve-hour clock with a day-half marker, so 14:05 in the default zone prints as 2:05 PM,
    // with marker text that follows the locale.
    parser.applyPattern("h:mm a")
    parser.timeZone = TimeZone.getDefault()
    val formattedTime = parser.format(date)
    return formattedTime
}
