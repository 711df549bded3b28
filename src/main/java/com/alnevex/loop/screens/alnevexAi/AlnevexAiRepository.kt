/*
 * Streams one user's AI chat messages from Firestore as a cold Flow. Each collector registers its
 * own snapshot listener on that user's aiChat subcollection and receives the full list of messages
 * on every snapshot.
 */
package com.alnevex.loop.screens.alnevexAi

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AlnevexAiRepository(
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {

    fun getMessages(userId: String): Flow<List<AlnevexAiMessageModel>> =
        callbackFlow {
            // MetadataChanges.INCLUDE also fires on pending-write and cache-state changes, so an
            // unchanged list can be emitted again.
            val registration = firestore
                .collection("loopCareAI").document(userId)
                .collection("aiChat")
                .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, e ->
                    if (e != null) {
                        // A listener error ends the flow with that exception.
                        close(e)
                        return@addSnapshotListener
                    }
                    val messages = snapshot?.documents
                        ?.mapNotNull { it.toObject(AlnevexAiMessageModel::class.java) }
                        ?: emptyList()
                    trySend(messages)
                }
            // The listener is removed only when the collector cancels or the flow closes.
            awaitClose { registration.remove() }
        }

}
