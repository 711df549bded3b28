// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// references to collections and documents of the in-memory store (one per process).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
) {
    /** A reference to a new document with a random 20-character id. */
    fun document(): DocumentReference {
        val id = CharArray(20) { AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)] }
        return document(String(id))
    }

    fun document(documentPath: String): DocumentReference {
        require(documentPath.isNotEmpty()) { "Provided document path must be a non-empty string" }
        // Only emptiness is checked here; the library also throws when the resulting path has an
        // odd number of segments and so names a collection.
        return DocumentReference(firestore, "$path/$documentPath")
    }

    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        val result = reference.set(data)
        return if (result.isSuccessful) Tasks.forResult(reference) else Tasks.forException(result.exception!!)
    }

    /**
     * The Task is already complete when returned, unlike the library's, which completes only once
     * the read from server or cache finishes.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(
        metadataChanges: MetadataChanges,
        listener: EventListener<QuerySnapshot>,
    ): ListenerRegistration = firestore.addListener(path, isCollection = true) { listener.onEvent(snapshot(), null) }

    private fun snapshot() = QuerySnapshot(
        firestore.readCollection(path).map { (docPath, data) -> DocumentSnapshot(DocumentReference(firestore, docPath), data) }
    )

    private companion object {
        const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
    }
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    /** Replaces the document (a map, or an object mapped by its fields). */
    fun set(data: Any): Task<Void> = firestore.commit(listOf(FirebaseFirestore.Write.Set(path, ClassMapper.toDocument(data))))

    /** Overwrites the given top-level fields; fails with NOT_FOUND when the document is missing. */
    fun update(data: Map<String, Any?>): Task<Void> =
        firestore.commit(listOf(FirebaseFirestore.Write.Update(path, ClassMapper.toDocument(data))))

    fun delete(): Task<Void> = firestore.commit(listOf(FirebaseFirestore.Write.Delete(path)))

    fun addSnapshotListener(
        metadataChanges: MetadataChanges,
        listener: EventListener<DocumentSnapshot>,
    ): ListenerRegistration = firestore.addListener(path, isCollection = false) { listener.onEvent(snapshot(), null) }

    fun addSnapshotListener(
        options: SnapshotListenOptions,
        listener: EventListener<DocumentSnapshot>,
    ): ListenerRegistration = addSnapshotListener(options.metadataChanges, listener)

    internal fun snapshot() = DocumentSnapshot(this, firestore.read(path))

    internal val fullPath: String get() = path

    override fun toString() = "DocumentReference($path)"
}
