/*
 * Reads and writes baby schedules in Firestore: one parent document per baby under "babySchedules"
 * holds config flags (isUsingSavedSchedule, isModified, delayedBy, isDelayed), and its "schedules"
 * subcollection holds the individual items, while "savedSchedules" holds template items keyed by
 * schedule key. Each streaming read wraps addSnapshotListener in callbackFlow, pushes every
 * snapshot into the flow, and removes the listener in awaitClose when the collector stops.
 * One-shot writes run on Dispatchers.IO and turn Task callbacks into Result or status values
 * through await or suspendCoroutine. Deleting an item also rewrites the parent's flags, so those
 * two writes belong together.
 */
package com.alnevex.loop.firestore

import android.content.res.Resources
import android.util.Log
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.ParseException
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenSource
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SnapshotListenOptions
import com.alnevex.loop.uiStates.DeleteStatus
import com.alnevex.loop.uiStates.MarkLoggedStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await

/**
 * Every method goes through this single Firestore instance, so passing another instance redirects
 * all reads and writes.
 */
class BabyScheduleRepository(private val firestore: FirebaseFirestore= FirebaseFirestore.getInstance()):BabyScheduleRepositoryInterface {

    /**
     * Emits bare item lists with no Result wrapper: a listener error closes the flow with that
     * exception, so the collector sees it thrown, and a missing or empty subcollection emits an
     * empty list rather than a failure.
     */
    fun getScheduleStream(babyId:String) = callbackFlow {
        val documentReference=firestore.collection("babySchedules").document(babyId).collection("schedules")
        // With MetadataChanges.INCLUDE the callback also fires when only metadata changes, such as
        // a local write being confirmed, so the same list can be emitted more than once.
        val onListener =documentReference.addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, exception ->
            if (exception!=null){
                close(exception)
                return@addSnapshotListener
            }
            // mapNotNull drops documents whose conversion returns null, and a null snapshot falls
            // back to emptyList.
            val getStream= snapshot?.documents?.mapNotNull { document->
                document.toObject(ScheduleModel::class.java)
            }?: emptyList()
            getStream.forEach { schedule ->
                Log.d("BabyScheduleRepository", "BabyScheduleStream: $schedule")
            }
            // trySend never suspends inside the Firestore callback, and its result is ignored, so
            // a rejected send is simply lost.
            trySend(getStream)
        }
        // awaitClose keeps the producer alive until the collector cancels; removing the listener
        // there stops callbacks after the channel closes.
        awaitClose{ onListener.remove()}
    }


    /**
     * Every outcome is sent as a Result, so errors reach the collector as values and the flow is
     * not closed by them. An empty subcollection, for example after all items are deleted, is sent
     * as NotFoundException instead of an empty list.
     */
    override suspend fun observeBabyScheduleStream(babyId: String): Flow<Result<List<ScheduleModel>>> = callbackFlow {
        val broadcastDocument=firestore.collection("babySchedules").document(babyId).collection("schedules").addSnapshotListener(MetadataChanges.INCLUDE) {snapshot: QuerySnapshot?, firebaseException: FirebaseFirestoreException? ->
            if (firebaseException!=null){
                trySend(Result.failure(firebaseException))
            }else if (snapshot!=null && !snapshot.isEmpty){
                // If toObject throws for one document, the whole snapshot becomes a single failure
                // instead of that document being skipped, unlike generateSchedule.
                try {
                    val babyScheduleItems= snapshot.documents.mapNotNull { documentSnapshot: DocumentSnapshot ->
                        documentSnapshot.toObject(ScheduleModel::class.java)
                    }
                    trySend(Result.success(babyScheduleItems))
                }catch (e: Exception){
                    trySend(Result.failure(e))
                }
            }else{
                trySend(Result.failure(Resources.NotFoundException("No Schedule Available for this baby Id: $babyId")))
            }
        }
        awaitClose { broadcastDocument.remove() }
    }.flowOn(Dispatchers.IO)




    /**
     * Emits the parent document as BabyScheduleModel directly. A listener error is only logged and
     * a missing document emits nothing, so in both cases the collector just keeps waiting.
     */
    fun getBabyScheduleDetails(babyID: String)=callbackFlow {
        // ListenSource.DEFAULT lets the listener serve cached data as well as server data.
        val source = ListenSource.DEFAULT
        val options: SnapshotListenOptions = SnapshotListenOptions.Builder()
            .setMetadataChanges(MetadataChanges.INCLUDE)
            .setSource(source)
            .build()
        val docRef = firestore.collection("babySchedules").document(babyID)
        val scheduleListener=docRef.addSnapshotListener(options) { snapshot, e ->
            if (e != null) {
                Log.w("BabyScheduleRepository", "Listen failed", e)
                return@addSnapshotListener
            }
            if (snapshot != null && snapshot.exists()) {
                Log.d("BabyScheduleRepository", "Firestore data: ${snapshot.getData()}")

                // Convert snapshot to the data class and send it through the flow
                val babySchedule = snapshot.toObject(BabyScheduleModel::class.java)
                // A null conversion result is skipped silently.
                babySchedule?.let { trySend(it) }
            }
        }
        awaitClose{ scheduleListener.remove() }
    }

    /**
     * The delete and the parent write are separate requests, so if the second fails the item stays
     * deleted with the flags unchanged; deleteScheduleDocument does both atomically. Any failure
     * is thrown to the caller.
     */
    suspend fun deleteDocument(babyID: String, documentID: String) {
        withContext(Dispatchers.IO) {
            // Delete the document from the schedules subcollection
            firestore.collection("babySchedules")
                .document(babyID)
                .collection("schedules")
                .document(documentID)
                .delete()
                .await()

            // Update the parent document
            val updates = mapOf(
                "isUsingSavedSchedule" to false,
                "isModified" to true
            )

            val parentDocRef = firestore.collection("babySchedules")
                .document(babyID)

            // Check if parent document exists
            val parentDocExists = parentDocRef.get().await().exists()

            // update fails with NOT_FOUND on a missing document, so set is used then, which
            // creates the parent holding only these two fields.
            if (parentDocExists) {
                // Update will maintain existing fields and add/update specified fields
                parentDocRef.update(updates).await()
            } else {
                // Set will create the document if it doesn't exist
                parentDocRef.set(updates).await()
            }
        }
    }


    /**
     * Returns DeleteStatus.Success after the transaction commits, and maps any exception,
     * including a missing item, to DeleteStatus.Error.
     */
    suspend fun deleteScheduleDocument(babyID: String, documentID: String)= withContext(Dispatchers.IO) {
        try {
            // Firestore may rerun this lambda if the documents it read change before commit, so it
            // only performs transaction reads and writes.
            firestore.runTransaction { transaction ->
                val parentDocRef = firestore.collection("babySchedules").document(babyID)
                val schedulesDocRef = parentDocRef.collection("schedules").document(documentID)

                // Firestore transactions require all reads before any write, which is why both
                // documents are fetched before the delete.
                val parentDocSnapshot = transaction.get(parentDocRef)
                val schedulesDocSnapshot = transaction.get(schedulesDocRef)

                // Throwing here aborts the transaction, so the parent flags stay untouched when
                // the item is already gone.
                if (!schedulesDocSnapshot.exists()) {
                    throw FirebaseFirestoreException(
                        "Schedule document does not exist",
                        FirebaseFirestoreException.Code.NOT_FOUND
                    )
                }

                // Delete the document
                transaction.delete(schedulesDocRef)

                // Prepare updates for parent document
                val updates = mapOf(
                    "isUsingSavedSchedule" to false,
                    "isModified" to true
                )

                // Update or create parent document based on existence
                if (parentDocSnapshot.exists()) {
                    // update keeps the parent's other fields and changes only the two flags.
                    transaction.update(parentDocRef, updates)
                } else {
                    // set creates the missing parent containing just the two flags.
                    transaction.set(parentDocRef, updates)
                }
            }.await() // Only wait for the transaction to complete

            DeleteStatus.Success
        } catch (e: Exception) {
            DeleteStatus.Error(e)
        }
    }




    /**
     * Produces a flow of MarkLoggedStatus for a single write. loggedAt is stored as a string, so a
     * timestamp of 1500L is written as "1500".
     */
    fun markAsLogged(babyId: String, documentId: String, timestamp: Long) = callbackFlow {
        val docRef = firestore.collection("babySchedules")
            .document(babyId)
            .collection("schedules")
            .document(documentId)

        val update = mapOf("loggedAt" to timestamp.toString())

        try {
            // First check if document exists
            val documentSnapshot = docRef.get().await()
            // A missing item is reported as DocumentNotFound instead of letting update fail with
            // NOT_FOUND.
            if (!documentSnapshot.exists()) {
                trySend(MarkLoggedStatus.DocumentNotFound)
                // callbackFlow requires the channel to be closed before its block returns, so
                // close() must come before returning early.
                close()
                return@callbackFlow
            }

            // Proceed with update
            docRef.update(update)
                .addOnSuccessListener { trySend(MarkLoggedStatus.Success) }
                .addOnFailureListener { exception -> trySend(MarkLoggedStatus.Error(exception)) }
                .addOnCanceledListener { trySend(MarkLoggedStatus.Canceled) }

            // The empty awaitClose keeps the flow open after the status is sent; it never
            // completes on its own, so collectors must stop it themselves, for example with
            // first().
            awaitClose { }

        } catch (e: Exception) {
            // Failures of the existence check, such as a failed get(), end the flow after sending
            // Error.
            trySend(MarkLoggedStatus.Error(e))
            close()
        }
    }


    /**
     * delayedBy is stored as a string and isDelayed is derived from it: 90 writes "90" and true,
     * while 0 writes "0" and false, the same values removeDelay writes.
     */
    override suspend fun addDelayToSchedule(babyId: String, delaySeconds: Long): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val colRef = firestore.collection("babySchedules").document(babyId)
            val update = mapOf("delayedBy" to delaySeconds.toString(), "isDelayed" to (delaySeconds !=0L))
            // suspendCoroutine turns the Task callbacks into one resume, because the Task
            // completes only once. Cancelling the caller does not stop this wait.
            suspendCoroutine { continuation ->
                colRef.update(update)
                    .addOnSuccessListener {
                        continuation.resume(Result.success(Unit))
                    }
                    .addOnFailureListener { exception ->
                        continuation.resume(Result.failure(exception))
                    }
                    .addOnCanceledListener {
                        continuation.resume(
                            Result.failure(
                                FirebaseFirestoreException(
                                    "Add delay operation was canceled",
                                    FirebaseFirestoreException.Code.CANCELLED
                                )
                            )
                        )
                    }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown synchronously while building or starting the update; Task
            // failures arrive through the failure listener instead.
            Result.failure(e)
        }
    }

    /**
     * Resets the parent to delayedBy "0" and isDelayed false; update fails if the parent document
     * does not exist.
     */
    override suspend fun removeDelay(babyId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val colRef = firestore.collection("babySchedules").document(babyId)
            val update = mapOf("delayedBy" to "0", "isDelayed" to false)
            suspendCoroutine { continuation ->
                colRef.update(update)
                    .addOnSuccessListener {
                        continuation.resume(Result.success(Unit))
                    }
                    .addOnFailureListener { exception ->
                        continuation.resume(Result.failure(exception))
                    }
                    .addOnCanceledListener {
                        continuation.resume(
                            Result.failure(
                                FirebaseFirestoreException(
                                    "Add delay operation was canceled",
                                    FirebaseFirestoreException.Code.CANCELLED
                                )
                            )
                        )
                    }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    /**
     * Like getBabyScheduleDetails, but every outcome is sent as a Result, so listener errors, a
     * missing document and a null conversion each reach the collector as a failure.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun observeBabyScheduleConfig(babyId: String): Flow<Result<BabyScheduleModel>> = callbackFlow {
        val source = ListenSource.DEFAULT
        val options: SnapshotListenOptions = SnapshotListenOptions.Builder()
            .setMetadataChanges(MetadataChanges.INCLUDE)
            .setSource(source)
            .build()

        val babyscheduleConfig = firestore.collection("babySchedules")
            .document(babyId)


        val scheduleListener=babyscheduleConfig.addSnapshotListener(options) {documentSnapshot, updateException ->
            if (updateException != null) {
                trySend(Result.failure(updateException))
                return@addSnapshotListener
            }
            if (documentSnapshot != null && documentSnapshot.exists()) {
                try {
                    documentSnapshot.toObject(BabyScheduleModel::class.java)?.let {
                        trySend(Result.success(it))
                    } ?: trySend(Result.failure(ParseException("Failed to parse schedule data")))
                } catch (e: Exception) {
                    trySend(Result.failure(e))
                }
            } else {
                // Document doesn't exist
                trySend(Result.failure(Resources.NotFoundException("Schedule not found")))
            }
        }
        awaitClose { scheduleListener.remove() }
    }.flowOn(Dispatchers.IO)


    /**
     * Streams template items from savedSchedules/{scheduleKey}/schedules. Documents that fail
     * conversion are logged and skipped, so a snapshot where every document fails yields success
     * with an empty list, while an empty collection yields NotFoundException.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    override suspend fun generateSchedule(scheduleKey: String): Flow<Result<List<ScheduleModel>>> = callbackFlow {
        try {
            val docRef = firestore.collection("savedSchedules")
                .document(scheduleKey)
                .collection("schedules")

            val scheduleProduceListener = docRef.addSnapshotListener(MetadataChanges.INCLUDE) { querySnapshot, exception ->
                if (exception != null) {
                    trySend(Result.failure(exception))
                    return@addSnapshotListener
                }
                if (querySnapshot != null && !querySnapshot.isEmpty) {
                    // Convert documents to schedule objects using mapNotNull to filter out null values
                    val getGenerateScheduleItems=querySnapshot.documents.mapNotNull { documentSnapshot: DocumentSnapshot ->
                        try {
                            documentSnapshot.toObject(ScheduleModel::class.java)
                        } catch (e: Exception) {
                            Log.e("BabyScheduleRepository", "Failed to parse schedule data", e)
                            null // Skip invalid documents
                        }
                    }
                    trySend(Result.success(getGenerateScheduleItems))
                } else {
                    trySend(Result.failure(Resources.NotFoundException("No schedule found for key: $scheduleKey")))
                }

            }
            // The listener stays registered until the collector cancels.
            awaitClose { scheduleProduceListener.remove() }

        } catch (e: Exception) {
            // Errors raised while setting up the listener are sent as a failure, and close(e) then
            // ends the flow with that exception.
            trySend(Result.failure(e))
            close(e)
        }
    }.flowOn(Dispatchers.IO)


    /**
     * Streams a single schedule item as it changes. A missing document and a null conversion are
     * both sent as failures.
     */
    override suspend fun getEditScheduleItem(babyId: String, scheduleItemId: String): Flow<Result<ScheduleModel>> {
        return callbackFlow {
            try {
                val docRef = firestore.collection("babySchedules").document(babyId).collection("schedules")
                    .document(scheduleItemId)

                val editScheduleItemListener=docRef.addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, exception ->
                    if (exception!=null){
                        trySend(Result.failure(exception))
                        return@addSnapshotListener
                    }
                    if (snapshot!= null && snapshot.exists()){
                        try {
                            snapshot.toObject(ScheduleModel::class.java)?.let {
                                trySend(Result.success(it))
                            } ?: trySend(Result.failure(ParseException("Failed to parse schedule data")))

                        }catch (e: Exception){
                            trySend(Result.failure(e))
                        }
                    }else{
                        trySend(Result.failure(Resources.NotFoundException("Schedule not found")))
                    }
                }
                awaitClose { editScheduleItemListener.remove() }
            }catch (e: Exception){
                trySend(Result.failure(e))
                close(e)
            }
        }
    }

    /**
     * update changes only the keys in scheduleData and keeps the item's other fields, and null
     * values are written as nulls. Keys are read as field paths, so a key containing dots
     * addresses nested fields. A missing item makes the update fail.
     */
    override suspend fun editScheduleItem(
        babyId: String,
        scheduleItemId: String,
        scheduleData: Map<String, Any?>
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val docRef = firestore.collection("babySchedules").document(babyId).collection("schedules")
                .document(scheduleItemId)

            // Bridges the Task callbacks to one resume, as in addDelayToSchedule.
            suspendCoroutine { continuation ->
                docRef.update(scheduleData)
                    .addOnSuccessListener { continuation.resume(Result.success(Unit)) }
                    .addOnFailureListener { exception -> continuation.resume(Result.failure(exception)) }
                    .addOnCanceledListener {
                        continuation.resume(
                            Result.failure(
                                FirebaseFirestoreException(
                                    "Edit schedule operation was canceled",
                                    FirebaseFirestoreException.Code.CANCELLED
                                )
                            )
                        )
                    }
            }
        }catch (e: Exception){
            // Catches exceptions thrown synchronously while building or starting the update.
            Result.failure(e)
        }
    }
}
