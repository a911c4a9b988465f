package DranoBex.pewang.company.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Resolves a Firestore **collection** [CollectionReference] from a slash-delimited path that must end
 * on a collection (odd segment count), e.g. "users/uid/dailySummaries".
 */
fun FirebaseFirestore.collectionFromPath(path: String): CollectionReference {
    // Spaces and empty segments are dropped, so " /users//uid/ dailySummaries/" gives 3 parts.
    val parts =
        path.trim()
            .split('/')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    // A blank path gives 0 parts and fails here.
    check(parts.size % 2 == 1) { "Firestore path must end with a collection (odd segment count)." }
    var doc: DocumentReference? = null
    var i = 0
    while (i < parts.size) {
        val colName = parts[i]
        val col = if (doc == null) collection(colName) else doc.collection(colName)
        if (i == parts.lastIndex) return col
        doc = col.document(parts[i + 1])
        i += 2
    }
    // After the check the count is odd, so the loop always returns on the last index.
    error("unreachable")
}
