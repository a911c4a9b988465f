// Stand-in for com.google.firebase.firestore queries: equality filters, one order, limit and a
// start-after cursor, evaluated over the in-memory store (see FirebaseFirestore.kt).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val limit: Long? = null,
    private val startAfter: DocumentSnapshot? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal class Listening(val query: Query, val listener: EventListener<QuerySnapshot>)

    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, collectionPath, filters + (field to value), order, limit, startAfter)

    /**
     * A second orderBy replaces the first here, while Firestore adds it as a further sort key.
     */
    fun orderBy(field: String, direction: Direction): Query = Query(firestore, collectionPath, filters, field to direction, limit, startAfter)

    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, order, limit, startAfter)

    fun startAfter(snapshot: DocumentSnapshot): Query = Query(firestore, collectionPath, filters, order, limit, snapshot)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = firestore.listen(Listening(this, listener))

    internal fun snapshot(): QuerySnapshot {
        var docs = firestore.children(collectionPath)
            .map { (path, data) -> DocumentSnapshot(DocumentReference(firestore, path), data) }
            .filter { doc -> filters.all { (field, value) -> doc.get(field) == value } }
        /**
         * Without orderBy, results come in insertion order here; Firestore orders them by document
         * ID.
         */
        order?.let { (field, _) -> docs = docs.filter { it.get(field) != null }.sortedWith(comparator()) }
        startAfter?.let { cursor -> docs = docs.filter { comparator().compare(it, cursor) > 0 } }
        return QuerySnapshot(limit?.let { docs.take(it.toInt()) } ?: docs)
    }

    @Suppress("UNCHECKED_CAST")
    private fun comparator(): Comparator<DocumentSnapshot> {
        val (field, direction) = order ?: return compareBy { it.id }
        val byField = compareBy<DocumentSnapshot> { it.get(field) as Comparable<Any>? }
        return (if (direction == Direction.DESCENDING) byField.reversed() else byField).thenBy { it.id }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    val id: String get() = collectionPath.substringAfterLast('/')

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$collectionPath/$documentPath")
}
