// Stand-in for the Melvinia Beacon support-chat SDK's screen (com.melvinia.beacon.ui), which no package
// registry here serves. There is no support chat here: open() does nothing.
package com.melvinia.beacon.ui

import android.content.Context

object BeaconActivity {
    fun open(context: Context) {}
}
