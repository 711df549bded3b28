// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// snapshot-listener types. Listeners of the in-memory store (one per process) fire at once with the current
// state and again after every write that concerns them, synchronously on the writing thread.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    /** Stops the listener; it gets no further events. */
    fun remove()
}

/** Accepted for compatibility; the in-memory store has no metadata-only changes. */
enum class MetadataChanges { INCLUDE }

/** Accepted for compatibility; the in-memory store is the only source. */
enum class ListenSource { DEFAULT }

class SnapshotListenOptions private constructor(
    internal val metadataChanges: MetadataChanges,
    internal val source: ListenSource,
) {
    class Builder {
        private var metadataChanges = MetadataChanges.INCLUDE
        private var source = ListenSource.DEFAULT

        fun setMetadataChanges(metadataChanges: MetadataChanges): Builder = apply { this.metadataChanges = metadataChanges }

        fun setSource(source: ListenSource): Builder = apply { this.source = source }

        fun build(): SnapshotListenOptions = SnapshotListenOptions(metadataChanges, source)
    }
}
