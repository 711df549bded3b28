// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// read-only snapshots of documents in the in-memory store (one per process).
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val stored: Map<String, Any?>?,
) {
    val id: String get() = reference.id

    fun exists(): Boolean = stored != null

    /** The stored fields, or null when the document does not exist (`snapshot.data` and `getData()`). */
    @get:JvmName("data")
    val data: Map<String, Any?>? get() = stored

    fun getData(): Map<String, Any?>? = stored

    /** Maps the fields onto a new instance of the class (null when the document does not exist). */
    fun <T> toObject(valueType: Class<T>): T? = stored?.let { ClassMapper.toObject(it, valueType, id) }

    override fun toString() = "DocumentSnapshot(${reference.fullPath}, $stored)"
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()
}
