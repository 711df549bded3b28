// Stand-in for play-services-fitness (com.google.android.gms.fitness), which no package registry here serves.
// FitnessLocal is the entry point to the on-device recording client.
package com.google.android.gms.fitness

import android.content.Context

object FitnessLocal {
    fun getLocalRecordingClient(context: Context): LocalRecordingClient = LocalRecordingClient()
}
