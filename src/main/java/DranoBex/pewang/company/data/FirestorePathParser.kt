package DranoBex.pewang.company.data

/**
 * Reads a Firestore collection path from what a user typed or pasted: slash-separated segments,
 * an odd number of them, as [collectionFromPath] takes it.
 */
object FirestorePathParser {
    /** Takes the pasted text's first non-blank line, without quotes around it. */
    fun parseUserInput(raw: String): Result<String> {
        val line = raw.lines().map { it.trim() }.firstOrNull { it.isNotEmpty() }.orEmpty()
        return validateCollectionPath(line.trim('"', '\'', '`'))
    }

    /** Gives the path with its segments trimmed and empty ones dropped, as it is stored. */
    fun validateCollectionPath(path: String): Result<String> {
        val parts = path.split('/').map { it.trim() }.filter { it.isNotEmpty() }
        return when {
            parts.isEmpty() -> Result.failure(IllegalArgumentException("Paste a collection path, like clients/acme/mpesa_inbox."))
            parts.size % 2 == 0 -> Result.failure(
                IllegalArgumentException("That path ends on a document. A collection path has an odd number of parts, like clients/acme/mpesa_inbox."),
            )
            else -> Result.success(parts.joinToString("/"))
        }
    }
}
