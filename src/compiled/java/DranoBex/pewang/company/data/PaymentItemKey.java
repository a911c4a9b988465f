/*
 * A single-argument callback that sends its input to one of several static helpers, chosen by
 * functionId. The helpers cover byte formatting in three parsers, reading a match value or group,
 * converting a byte, taking an SMS body and picking the key of a payment item on two screens.
 */
package DranoBex.pewang.company.data;

import B2.g_2;

import K2.c_2;

import DranoBex.pewang.company.receiver.MpesaSmsReceiver;
import DranoBex.pewang.company.ui.screens.ArchiveScreenKt;
import DranoBex.pewang.company.ui.screens.PaymentsScreenKt;

import V2.A_2;

import android.telephony.SmsMessage;

public final class PaymentItemKey implements c_2 {
    public final int functionId;

    public PaymentItemKey(int functionId) {
        this.functionId = functionId;
    }

    @Override // K2.c_2
    public final Object invoke(Object obj) {
        // Ids 0 to 8 each select a fixed helper and cast the argument to that helper's type; any
        // other id reaches the default branch.
        switch (this.functionId) {
            case 0:
                return BuiltinBankReceiptParser.formatByte((Byte) obj);
            case 1:
                return DynamicProviderParser.formatByte((Byte) obj);
            case 2:
                return MpesaSmsParser.formatByte((Byte) obj);
            case 3:
                // The name is fully qualified because the simple name c_2 in this file already
                // means the imported K2.c_2.
                return MpesaSmsParser.extractMatchValue((T2.c_2) obj);
            case 4:
                return MpesaSmsParser.extractMatchGroup((T2.c_2) obj);
            case 5:
                return PaymentSyncRepositoryKt.toBytesByte((Byte) obj);
            case 6:
                return MpesaSmsReceiver.extractBody((SmsMessage) obj);
            case 7:
                return ArchiveScreenKt.mpesaCodeKey((PaymentUiModel) obj);
            case 8:
                return PaymentsScreenKt.mpesaCodeKey((PaymentUiModel) obj);
            default:
                {
                    // The argument is returned as A_2 if it is one and as null otherwise. An
                    // argument that is not a g_2 at all throws ClassCastException.
                    g_2 element = (g_2) obj;
                    return element instanceof A_2 ? (A_2) element : null;
                }
        }
    }
}
