/*
 * Catches SMS_RECEIVED broadcasts, rebuilds the whole text of a multi-part message and passes it,
 * with the first part's sender, to the payment repository on the IO dispatcher.
 */
package DranoBex.pewang.company.receiver

import DranoBex.pewang.company.PayConfirmApplication
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Hands each incoming SMS, its parts joined, to the repository's ingest off the main thread. */
class MpesaSmsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        val parts = Telephony.Sms.Intents.getMessagesFromIntent(intent)?.filterNotNull().orEmpty()
        if (parts.isEmpty()) return
        // A part with a null body is joined as empty text, so it adds nothing to the message.
        val body = parts.joinToString("") { it.messageBody.orEmpty() }
        val sender = parts.first().originatingAddress
        val repository = (context.applicationContext as PayConfirmApplication).paymentSyncRepository
        // goAsync keeps the broadcast alive after onReceive returns. finish sits in finally, so it
        // is released even when ingest throws.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.ingestSms(body, sender)
            } finally {
                pending.finish()
            }
        }
    }
}
