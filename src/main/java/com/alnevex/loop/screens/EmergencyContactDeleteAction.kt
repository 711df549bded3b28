/*
 * Function object that, when invoked with a contact, asks the held view model to delete that
 * contact by its id string.
 */
package com.alnevex.loop.screens

import android.content.Context
import com.alnevex.loop.data.responsemodels.EmergencyContact
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

internal class EmergencyContactDeleteAction(
    private val viewModel: LoopSafetyViewModel,
    private val context: Context
) :
    (EmergencyContact) -> Unit {
    override fun invoke(it: EmergencyContact) {
        viewModel.deleteEmergencyContact(context,it.id.toString())
    }
}
