// Stand-in for the device's SMS inbox (content://sms/inbox): holds, in an in-memory database, the
// rows that a run or a test inserts. Register it under the authority "sms".
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class SmsInboxProvider : ContentProvider() {
    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = SQLiteDatabase.create(null)
        database.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER)")
        return true
    }

    /**
     * Every URI reads the same inbox table here, whatever its path, unlike the device provider,
     * which serves other folders too.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        database.query("inbox", projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, database.insert("inbox", null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        database.update("inbox", values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = database.delete("inbox", selection, selectionArgs)

    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/sms"
}
