// Stand-in for com.google.firebase.firestore (firebase-firestore is not served here): one in-memory
// document store per FirebaseApp, with the members this app calls. Writes, queries, transactions and
// snapshot listeners work for real; listeners hear on the main thread, as with the real client.
// disableNetwork() makes the store unreachable: writes then fail until enableNetwork().
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp

class FirebaseFirestore private constructor() {
    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val listeners = ArrayList<Query.Listening>()
    private val mainThread = Handler(Looper.getMainLooper())
    private var reachable = true

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun disableNetwork(): Task<Void> = synchronized(this) { reachable = false; Tasks.forResult(null) }

    fun enableNetwork(): Task<Void> = synchronized(this) { reachable = true; Tasks.forResult(null) }

    fun <T> runTransaction(updateFunction: Transaction.Function<T>): Task<T> =
        write { val transaction = Transaction(this); updateFunction.apply(transaction).also { transaction.commit() } }

    internal fun <T> write(block: () -> T): Task<T> = synchronized(this) {
        try {
            // Here a write made while offline fails at once with UNAVAILABLE and stores nothing.
            // Firestore instead keeps it in its local cache and completes the task once the server
            // has it.
            if (!reachable) throw FirebaseFirestoreException("The store is unreachable.", FirebaseFirestoreException.Code.UNAVAILABLE)
            Tasks.forResult(block())
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }.map { it.key to it.value }
    }

    /** Stores (or, for null, deletes) documents, then tells the listeners of their collections. */
    internal fun commit(changes: Map<String, Map<String, Any?>?>) = synchronized(this) {
        for ((path, data) in changes) {
            if (data == null) documents.remove(path) else documents[path] = data.mapValues { (_, v) -> if (v === FieldValue.SERVER_TIMESTAMP) Timestamp.now() else v }
        }
        val collections = changes.keys.map { it.substringBeforeLast('/') }.toSet()
        listeners.filter { it.query.collectionPath in collections }.forEach(::deliver)
    }

    internal fun listen(listening: Query.Listening): ListenerRegistration = synchronized(this) {
        listeners.add(listening)
        deliver(listening)
        ListenerRegistration { synchronized(this) { listeners.remove(listening) } }
    }

    private fun deliver(listening: Query.Listening) {
        val snapshot = listening.query.snapshot()
        mainThread.post { if (synchronized(this) { listening in listeners }) listening.listener.onEvent(snapshot, null) }
    }

    companion object {
        private val instances = java.util.IdentityHashMap<FirebaseApp, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore =
            synchronized(instances) { instances.getOrPut(app) { FirebaseFirestore() } }
    }
}

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    enum class Code { UNAVAILABLE }
}

object FieldValue {
    internal val SERVER_TIMESTAMP = Any()

    @JvmStatic
    fun serverTimestamp(): Any = SERVER_TIMESTAMP
}

fun interface ListenerRegistration {
    fun remove()
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Map<String, Any?>): Task<Void?> = firestore.write<Void?> { firestore.commit(mapOf(path to data)); null }
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, val data: Map<String, Any?>?) {
    val id: String get() = reference.id

    fun exists(): Boolean = data != null

    fun get(field: String): Any? = data?.get(field)

    fun getString(field: String): String? = get(field) as String?

    fun getDouble(field: String): Double? = (get(field) as Number?)?.toDouble()

    fun getTimestamp(field: String): Timestamp? = get(field) as Timestamp?
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    private val changes = LinkedHashMap<String, Map<String, Any?>?>()

    fun interface Function<T> {
        fun apply(transaction: Transaction): T
    }

    /**
     * Reads may follow writes here with no error, whereas Firestore requires every transaction
     * read to come before any write.
     */
    fun get(documentRef: DocumentReference): DocumentSnapshot =
        DocumentSnapshot(documentRef, if (documentRef.path in changes) changes[documentRef.path] else firestore.read(documentRef.path))

    fun set(documentRef: DocumentReference, data: Map<String, Any?>): Transaction = apply { changes[documentRef.path] = data }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction = apply {
        val old = get(documentRef).data ?: throw IllegalStateException("No document to update: ${documentRef.path}")
        changes[documentRef.path] = old + data
    }

    fun delete(documentRef: DocumentReference): Transaction = apply { changes[documentRef.path] = null }

    internal fun commit() = firestore.commit(changes)
}
