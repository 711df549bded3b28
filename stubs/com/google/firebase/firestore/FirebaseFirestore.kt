// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// an in-memory document store, one per process, with the calls this app makes.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

/** The process-wide store: documents kept by full path ("col/doc/sub/doc"), ordered by path. */
class FirebaseFirestore private constructor() {
    private val lock = Any()
    private val notifyLock = Any()
    private val docs = TreeMap<String, Map<String, Any?>>()
    private val listeners = CopyOnWriteArrayList<Registration>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun batch(): WriteBatch = WriteBatch(this)

    /** Runs the function under the store's lock, then applies its writes at once; a throw aborts them all. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        val (result, changed) = try {
            synchronized(lock) {
                val transaction = Transaction(this)
                val result = updateFunction.apply(transaction)
                result to applyWrites(transaction.writes)
            }
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        notifyListeners(changed)
        return Tasks.forResult(result)
    }

    internal sealed class Write(val path: String) {
        class Set(path: String, val data: Map<String, Any?>) : Write(path)
        class Update(path: String, val data: Map<String, Any?>) : Write(path)
        class Delete(path: String) : Write(path)
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(lock) { docs[path] }

    /** The documents directly inside the collection, ordered by id. */
    internal fun readCollection(path: String): List<Pair<String, Map<String, Any?>>> = synchronized(lock) {
        val prefix = "$path/"
        docs.tailMap(prefix).entries
            .takeWhile { it.key.startsWith(prefix) }
            .filter { '/' !in it.key.substring(prefix.length) }
            .map { it.key to it.value }
    }

    /** Applies the writes all or none, fires the listeners they concern, and returns a completed Task. */
    internal fun commit(writes: List<Write>): Task<Void> {
        val changed = try {
            synchronized(lock) { applyWrites(writes) }
        } catch (e: FirebaseFirestoreException) {
            return Tasks.forException(e)
        }
        notifyListeners(changed)
        return Tasks.forResult(null)
    }

    private fun applyWrites(writes: List<Write>): Set<String> {
        val pending = HashMap<String, Map<String, Any?>?>()
        for (write in writes) {
            val current = if (write.path in pending) pending[write.path] else docs[write.path]
            pending[write.path] = when (write) {
                is Write.Set -> write.data
                is Write.Delete -> null
                is Write.Update -> (current ?: throw FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: ${write.path}",
                    FirebaseFirestoreException.Code.NOT_FOUND
                )) + write.data
            }
        }
        for ((path, data) in pending) {
            if (data == null) docs.remove(path) else docs[path] = data
        }
        return pending.keys
    }

    internal fun addListener(path: String, isCollection: Boolean, fire: () -> Unit): ListenerRegistration {
        val registration = Registration(path, isCollection, fire)
        listeners.add(registration)
        synchronized(notifyLock) { fire() }
        return registration
    }

    private fun notifyListeners(changed: Set<String>) {
        if (changed.isEmpty()) return
        val parents = changed.map { it.substringBeforeLast('/') }.toSet()
        // One notification at a time: a snapshot is read and delivered before the next is read, so
        // two writers on different threads can't hand a listener an older snapshot last.
        synchronized(notifyLock) {
            for (registration in listeners) {
                val concerned = if (registration.isCollection) registration.path in parents else registration.path in changed
                if (concerned && registration.active) registration.fire()
            }
        }
    }

    private inner class Registration(
        val path: String,
        val isCollection: Boolean,
        val fire: () -> Unit,
    ) : ListenerRegistration {
        @Volatile var active = true

        override fun remove() {
            active = false
            listeners.remove(this)
        }
    }

    companion object {
        private val theStore by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = theStore
    }
}
