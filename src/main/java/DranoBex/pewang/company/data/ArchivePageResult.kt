package DranoBex.pewang.company.data

import com.google.firebase.firestore.DocumentSnapshot

/** One page of archive rows from Firestore. */
data class ArchivePageResult(
    val items: List<PaymentUiModel>,
    val nextCursor: DocumentSnapshot?
)
