/*
 * Deletes one schedule document through the view model's repository, keyed by the selected baby's
 * id and the given document id, and refreshes the schedule status only when the deletion reports
 * success.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.uiStates.DeleteStatus

suspend fun deleteScheduleItemAction(
    viewModel: BabyScheduleViewModel,
    documentId: String
) {
    Log.d(
        "BabyScheduleViewModel",
        "Deleting document: $documentId \n " +
                "baby id: ${viewModel._babyScheduleUiState.value.selectedBabyData?.id}"
    )
    // With no baby selected, the baby id is an empty string and the repository call still runs.
    when (val result = viewModel.babyScheduleRepository.deleteScheduleDocument(
        viewModel._babyScheduleUiState.value.selectedBabyData?.id ?: "",
        documentId
    )) {
        is DeleteStatus.Success -> {
            viewModel.getBabyScheduleStatus()
            Log.d(
                "BabyScheduleViewModel",
                "Document deleted successfully"
            )
        }

        is DeleteStatus.Error -> {
            Log.d(
                "BabyScheduleViewModel",
                "Error deleting document: ${result.exception}"
            )
        }
    }
}
