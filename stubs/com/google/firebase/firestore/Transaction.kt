// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// transactions and write batches over the in-memory store (one per process); their writes apply all or none.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    internal val writes = ArrayList<FirebaseFirestore.Write>()

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    /**
     * Reads the store directly with no check, unlike Firestore, which throws when a transaction
     * reads after it has written.
     */
    fun get(documentRef: DocumentReference): DocumentSnapshot = documentRef.snapshot()

    fun set(documentRef: DocumentReference, data: Any): Transaction = apply {
        writes += FirebaseFirestore.Write.Set(documentRef.fullPath, ClassMapper.toDocument(data))
    }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction = apply {
        writes += FirebaseFirestore.Write.Update(documentRef.fullPath, ClassMapper.toDocument(data))
    }

    fun delete(documentRef: DocumentReference): Transaction = apply {
        writes += FirebaseFirestore.Write.Delete(documentRef.fullPath)
    }
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = ArrayList<FirebaseFirestore.Write>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch = apply {
        writes += FirebaseFirestore.Write.Set(documentRef.fullPath, ClassMapper.toDocument(data))
    }

    fun commit(): Task<Void> = firestore.commit(writes.toList())
}
