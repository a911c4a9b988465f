/*
 * Checks the three SMS parsers against fixed sample texts. MpesaSmsParser handles M-PESA and agent
 * float layouts, BuiltinBankReceiptParser handles bank receipts given a sender, and
 * DynamicProviderParser handles regex rules supplied as data. Each test feeds in a literal
 * message, then compares the parsed fields against expected values, either as a list or as a whole
 * MpesaParsed, with times written as Nairobi local times. A refused text is checked as a null
 * result. The tests share no state, so their order does not matter.
 */
package DranoBex.pewang.company.data

import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ParsersTest {
    /**
     * Reads an ISO local time such as 2024-01-14T10:57 as Nairobi time (UTC+3), giving the instant
     * 07:57Z, which is how every expected dateTime is written.
     */
    private fun nairobi(text: String) = LocalDateTime.parse(text).atZone(ZoneId.of("Africa/Nairobi")).toInstant()

    @Test
    fun mpesaLayoutsGiveCodeAmountPartyBalanceAndVariant() {
        val received = MpesaSmsParser.parse(
            "QGH7XYZ123 Confirmed. You have received Ksh1,250.00 from JOHN DOE 0712345678 on 14/1/24 at 10:57 AM\n" +
                "New M-PESA balance is Ksh5,000.00.",
        )!!
        // The hash is copied from the result itself, so this compares every other field but not
        // how the hash is built. The local number 0712345678 is expected back in the 254 form.
        assertEquals(
            MpesaParsed("QGH7XYZ123", 1250.0, "JOHN DOE", "254712345678", nairobi("2024-01-14T10:57"), 5000.0, null,
                received.hash, "received_from_balance", PaymentTransactionType.STANDARD),
            received,
        )
        val ncba = MpesaSmsParser.parse(
            "SAB1CD2EF3 Confirmed. on 5/3/24 at 2:7 PM Ksh2,000.00 received from 880100 - NCBA Bank Mpesa:B2B Payment by " +
                "254712345678. New Account balance is Ksh10,000.00. Transaction cost, Ksh3.00.",
        )!!
        // The till name is built from the phone after "B2B Payment by", and the phone doubles as
        // the till number.
        assertEquals(listOf("ncba_till_b2b", "NCBA B2B Payment (254712345678)", "254712345678"), listOf(ncba.parseVariant, ncba.tillName, ncba.tillNumber))
        // "2:7 PM" must read as 14:07, so a one-digit minute and the PM shift are both accepted.
        assertEquals(nairobi("2024-03-05T14:07"), ncba.dateTime)
        // The "Transaction cost, Ksh3.00" tail becomes the charge.
        assertEquals(3.0, ncba.chargeAmount)
        val account = MpesaSmsParser.parse(
            "TCD4EF5GH6 Confirmed. on 6/3/24 at 9:15 AM Ksh500.00 received from 254711223344 JANE W. New Account balance is Ksh3,500.00.",
        )!!
        // The trailing period after "JANE W" is expected to be dropped from the name.
        assertEquals(listOf("received_from_account_balance", "JANE W", "254711223344"), listOf(account.parseVariant, account.tillName, account.tillNumber))
        val orgFloat = MpesaSmsParser.parse(
            "TCD4EF5GH7 Confirmed. on 6/3/24 at 9:20 AM Ksh800.00 received from 4012345 - ACME SHOP Withdrawal by MARY. " +
                "New Float Account For Organization Balance is KSH12,000.00.",
        )!!
        // For "number - NAME Withdrawal by ...", the number is the till and the name stops before
        // "Withdrawal". The upper-case KSH still gives the balance.
        assertEquals(listOf("received_from_org_float_balance", "ACME SHOP", "4012345"), listOf(orgFloat.parseVariant, orgFloat.tillName, orgFloat.tillNumber))
        assertEquals(12000.0, orgFloat.balanceAfter, 0.0)
    }

    @Test
    fun agentFloatLayoutsAreAgentOrShopDeposits() {
        val give = MpesaSmsParser.parse("UAB1CD2EF3 Confirmed. on 7/3/24 at 4:30 PM Give Ksh1,000.00 to PETER KAMAU New M-PESA float balance is Ksh20,000.00.")!!
        // Give is expected as an AGENT transaction and Take as a SHOP_DEPOSIT.
        assertEquals(listOf<Any>("agent_give_float", PaymentTransactionType.AGENT, "PETER KAMAU", 1000.0, 20000.0),
            listOf(give.parseVariant, give.transactionType, give.tillName, give.amount, give.balanceAfter))
        val take = MpesaSmsParser.parse("UCD2EF3GH4 Confirmed. on 7/3/24 at 5:00 PM Take Ksh2,500.00 from SAM OTIENO New M-PESA float balance is Ksh17,500.00.")!!
        assertEquals(listOf<Any>("agent_take_float", PaymentTransactionType.SHOP_DEPOSIT, "SAM OTIENO", 2500.0),
            listOf(take.parseVariant, take.transactionType, take.tillName, take.amount))
        // A "Take ... cash for" text with no closing period is still take-float. Its phone,
        // 0722000111, comes back as 254722000111.
        val flexible = MpesaSmsParser.parse("UEF3GH4IJ5 Confirmed. on 8/3/24 at 8:05 AM Take Ksh300.00 cash for ALICE 0722000111. New Account balance is Ksh900.00")!!
        assertEquals(listOf<Any>("agent_take_float", "254722000111", 900.0), listOf(flexible.parseVariant, flexible.tillNumber, flexible.balanceAfter))
        // A Give text without its "Confirmed on" header has no time and is refused.
        assertNull(MpesaSmsParser.parse("UAB1CD2EF9 Confirmed. Give Ksh1,000.00 to PETER New M-PESA float balance is Ksh20,000.00."))
    }

    @Test
    fun mpesaTextsThatAreNotPaymentsAreRefused() {
        // A plain balance text with no code and no "Confirmed" header is refused.
        assertNull(MpesaSmsParser.parse("Your M-PESA balance is Ksh100.00"))
        val sent = "QAB1CD2EF3 Confirmed. Ksh100.00 sent to JOHN 0712345678 on 1/1/24 at 1:00 PM."
        assertNull(MpesaSmsParser.parse(sent))
        // Money sent out is refused by parse and is also rejected by the quick inbound check.
        assertEquals(false, MpesaSmsParser.looksLikeMpesaInbound(sent))
        // Received, but without the balance line the layout is incomplete.
        assertNull(MpesaSmsParser.parse("QGH7XYZ124 Confirmed. You have received Ksh10.00 from A B 0712345678 on 14/1/24 at 10:57 AM"))
    }

    @Test
    fun bankReceiptsGiveReferenceAmountPayerAndVariant() {
        val kcb = BuiltinBankReceiptParser.parse(
            "TKB1CD2EF3 completed. You have received KES 1,500.00 from MARY ATIENO 254722333444 for account KCB 1234567 on 9/3/24 at 11:20 AM",
            "KCB",
        )!!
        // The "for account KCB 1234567" part must not be taken as the payer; the number after the
        // name is.
        assertEquals(listOf<Any>("TKB1CD2EF3", 1500.0, "MARY ATIENO", "254722333444", "kcb_received", nairobi("2024-03-09T11:20")),
            listOf(kcb.code, kcb.amount, kcb.tillName, kcb.tillNumber, kcb.parseVariant, kcb.dateTime))
        val coop = BuiltinBankReceiptParser.parse(
            "Dear Customer, you have received Ksh 2,000.00 from JOHN DOE for 1234567 on 9/3/24 at 14:05:33. MPESA Ref. TCO1CD2EF3", "Co-opBank",
        )!!
        // This text has no payer phone, so tillNumber is the sender string passed in, and the code
        // comes from "MPESA Ref." at the end.
        assertEquals(listOf<Any>("TCO1CD2EF3", 2000.0, "JOHN DOE", "Co-opBank", "coop_received"),
            listOf(coop.code, coop.amount, coop.tillName, coop.tillNumber, coop.parseVariant))
        val dtb = BuiltinBankReceiptParser.parse(
            "Dear Customer, you have received KES 750.00 on 9/3/24 at 3.15 PM from PAUL M 254733444555 MPesa Ref: TDT1CD2EF3", "DTB",
        )!!
        // "3.15 PM", written with a dot, must read as 15:15.
        assertEquals(listOf<Any>("TDT1CD2EF3", "PAUL M", "dtb_received", nairobi("2024-03-09T15:15")),
            listOf(dtb.code, dtb.tillName, dtb.parseVariant, dtb.dateTime))
        val ncba = BuiltinBankReceiptParser.parse("KES 3,000.00 has been received from JAMES KARIUKI 254***789 on 9/3/24. M-PESA Ref: TNC1CD2EF3", null)!!
        // With a null sender, the layout is still recognised from its wording. The masked
        // 254***789 is not used, and tillNumber is the fixed NCBA_BANK.
        assertEquals(listOf<Any>("TNC1CD2EF3", 3000.0, "JAMES KARIUKI", "NCBA_BANK", "ncba_received"),
            listOf(ncba.code, ncba.amount, ncba.tillName, ncba.tillNumber, ncba.parseVariant))
        // A known sender does not help a text that reports no received payment.
        assertNull(BuiltinBankReceiptParser.parse("Dear Customer, your loan of KES 500.00 is due.", "KCB"))
    }

    @Test
    fun providerRulesParseOnlyTheirSenderWithAnEnabledRule() {
        // The pattern's three groups are, in order, the code, the amount and the payer name.
        val rule = ProviderParsingRule(
            providerName = "Equity", trustedSender = "EQUITY BANK",
            regexPattern = """Ref\s+(\w+)\s+KES\s+([\d,.]+)\s+from\s+(.+)""", sampleMessage = "",
        )
        val body = "Payment received. Ref eqb1234567 KES 1,200.00 from ANN WANJIKU"
        val parsed = DynamicProviderParser.parse(body, "Equity Bank", listOf(rule))!!
        // "Equity Bank" matches trustedSender "EQUITY BANK" despite the case difference. The code
        // comes back upper-cased, and the variant is "dynamic_" plus the lower-cased provider
        // name.
        assertEquals(listOf<Any>("EQB1234567", 1200.0, "ANN WANJIKU", "Equity Bank", "dynamic_equity"),
            listOf(parsed.code, parsed.amount, parsed.tillName, parsed.tillNumber, parsed.parseVariant))
        // Another sender, a disabled copy of the rule, or a zero amount each give null.
        assertNull(DynamicProviderParser.parse(body, "OTHER", listOf(rule)))
        assertNull(DynamicProviderParser.parse(body, "Equity Bank", listOf(rule.copy(enabled = false))))
        assertNull(DynamicProviderParser.parse("Payment received. Ref EQB1 KES 0 from X", "Equity Bank", listOf(rule)))
    }
}
