/*
 * Plain JUnit tests, run without Robolectric, of the data layer's pure helpers: the provider-rule
 * codec, turning API JSON and status words into payment models, parsing update responses, deriving
 * and validating collection paths, and normalising client codes. Each test feeds in valid and
 * malformed input and checks that bad entries are dropped or refused rather than thrown, except
 * where a failure is expected.
 */
package DranoBex.pewang.company.data

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataHelpersTest {
    @Test
    fun providerRulesRoundTripAndBadEntriesAreDropped() {
        val rule = ProviderParsingRule("r1", "Equity", "EQUITY", "Ref (\\w+)", "sample", 2, 3, 1, false)
        // Encoding and then decoding gives back an equal rule, all nine fields included.
        assertEquals(listOf(rule), ProviderRuleCodec.decode(ProviderRuleCodec.encode(listOf(rule))))
        // Of three entries only the first survives: the one with a blank providerName is dropped,
        // and so is the bare number 7.
        val decoded = ProviderRuleCodec.decode("""[{"providerName":" P ","trustedSender":"S","regexPattern":"x"},{"providerName":""},7]""")
        assertEquals(1, decoded.size)
        // The kept rule has its name trimmed, group numbers 1, 2 and 3 filled in, enabled set to
        // true and a generated id.
        assertEquals(listOf<Any>("P", 1, 2, 3, true), decoded[0].let { listOf(it.providerName, it.referenceGroup, it.amountGroup, it.nameGroup, it.enabled) })
        assertTrue(decoded[0].id.isNotBlank())
        assertEquals(emptyList<ProviderParsingRule>(), ProviderRuleCodec.decode("not json"))
        assertEquals(rule, providerRuleFromMap(rule.toMap()))
        // A rule map whose trustedSender is blank gives null.
        assertNull(providerRuleFromMap(mapOf("providerName" to "P", "trustedSender" to " ")))
    }

    @Test
    fun apiJsonGivesModelsAndSkipsBadRows() {
        // Only A1 becomes a model: A2 has an amount of 0, the third row has no code and the fourth
        // is not an object.
        val rows = JSONArray()
            .put(JSONObject("""{"mpesaCode":"A1","amountKes":500,"claimedKes":200,"receivedAt":"2024-01-14T07:57:00Z","parserVariant":"agent_give_float"}"""))
            .put(JSONObject("""{"mpesaCode":"A2","amountKes":0}"""))
            .put(JSONObject("""{"amountKes":10}"""))
            .put("text")
        val models = PaymentUiModel.fromApiArray(rows)
        assertEquals(1, models.size)
        val model = models[0]
        // 500 - 200 = 300 remains, so the status is PARTIAL; 2024-01-14T07:57:00Z is 1705219020000
        // ms, and "agent_give_float" marks an agent payment.
        assertEquals(listOf<Any>(300.0, PaymentRecordStatus.PARTIAL, 1705219020000L, true),
            listOf(model.remainingKes, model.status, model.receivedAtMillis, model.isAgent()))
        // Claiming 600 of 100 holds remainingKes at 0.0 and gives CLEARED; a missing receivedAt
        // reads as 0.
        val over = PaymentUiModel.fromApiJson(JSONObject("""{"mpesaCode":"A3","amountKes":100,"claimedKes":600,"transactionType":"shop_deposit"}"""))!!
        assertEquals(listOf<Any>(0.0, PaymentRecordStatus.CLEARED, PaymentTransactionType.SHOP_DEPOSIT, 0L),
            listOf(over.remainingKes, over.status, over.transactionType, over.receivedAtMillis))
    }

    @Test
    fun paymentStatusFollowsAmountsBeforeTheStoredWord() {
        // The amounts decide first: nothing remaining means CLEARED even when the word says
        // "unclaimed", and a real split means PARTIAL even when it says "claimed".
        assertEquals(PaymentRecordStatus.CLEARED, resolvePaymentStatus("unclaimed", 100.0, 100.0, 0.0))
        assertEquals(PaymentRecordStatus.PARTIAL, resolvePaymentStatus("claimed", 100.0, 40.0, 60.0))
        // A claim of only 0.01 still counts as PENDING.
        assertEquals(PaymentRecordStatus.PENDING, resolvePaymentStatus("unclaimed", 100.0, 0.01, 99.99))
        // When the amounts show nothing claimed, the stored word decides, and any unknown word
        // falls back to PENDING.
        assertEquals(PaymentRecordStatus.PARTIAL, resolvePaymentStatus("partially_claimed", 100.0, 0.0, 100.0))
        assertEquals(PaymentRecordStatus.CLEARED, resolvePaymentStatus("fully_claimed", 100.0, 0.0, 100.0))
        assertEquals(PaymentRecordStatus.PENDING, resolvePaymentStatus("whatever", 100.0, 0.0, 100.0))
    }

    @Test
    fun updateResponseReadsFieldsAndRefusesAnError() {
        val result = AppUpdateChecker.parseResponse("""{"updateRequired":true,"latestVersionName":"2.0","apkDownloadUrl":"u"}""")
        // Fields missing from the response come back as empty strings.
        assertEquals(AppUpdateChecker.Result(true, false, "2.0", "", "u", ""), result)
        // An "ok": false response that carries an error throws with that message; without one it
        // simply reports no update.
        val failure = runCatching { AppUpdateChecker.parseResponse("""{"ok":false,"error":"bad version"}""") }.exceptionOrNull()
        assertEquals("bad version", failure?.message)
        assertEquals(false, AppUpdateChecker.parseResponse("""{"ok":false}""").updateAvailable)
        // A blank server URL gives null without any request.
        assertNull(AppUpdateChecker.check("  ", 14))
    }

    @Test
    fun pathHelpersWorkOnSegments() {
        // Trimmed, empty segments dropped, and "_archive" appended to the last segment.
        assertEquals("clients/acme/mpesa_inbox_archive", deriveArchivePath("/clients//acme/mpesa_inbox/"))
        assertEquals("clients/acme/mpesa_unparsed", deriveUnparsedPath("clients/acme/mpesa_inbox"))
        assertEquals("payments_archive", deriveArchivePath("payments"))
        // The fingerprint is 64 lower-case hexadecimal characters long.
        assertEquals(64, unparsedBodyFingerprint("body").length)
        assertTrue(unparsedBodyFingerprint("body").all { it in "0123456789abcdef" })
        // The sender check trims surrounding spaces and accepts " m-pesa ", but "MPESA2" is
        // refused.
        assertEquals(true, isTrustedMpesaSender(" m-pesa "))
        assertEquals(false, isTrustedMpesaSender("MPESA2"))
    }

    @Test
    fun pastedPathsAreValidatedAsCollections() {
        // Only the first non-blank line is used; quotes, spaces around segments and the trailing
        // slash are removed.
        assertEquals("clients/acme/mpesa_inbox", FirestorePathParser.parseUserInput("\n \"clients/ acme /mpesa_inbox/\"\nsecond line").getOrThrow())
        assertTrue(FirestorePathParser.validateCollectionPath("clients/acme").isFailure)
        assertTrue(FirestorePathParser.parseUserInput("   ").isFailure)
        assertEquals("payments", FirestorePathParser.validateCollectionPath("payments").getOrThrow())
        // " ACME " normalises to acme, whose tenant path is clients/acme/mpesa_inbox; a leading
        // hyphen gives null.
        assertEquals("clients/acme/mpesa_inbox", SettingsRepository.tenantCollectionPath(SettingsRepository.normalizeClientCode(" ACME ")!!))
        assertNull(SettingsRepository.normalizeClientCode("-acme"))
    }
}
