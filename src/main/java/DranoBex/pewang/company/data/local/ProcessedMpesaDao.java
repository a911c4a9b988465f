package DranoBex.pewang.company.data.local;

import B2.d_2;

/**
 * Each method takes the caller's continuation as its last argument. Duplicates can be checked
 * either by M-Pesa code or by fingerprint.
 */
public interface ProcessedMpesaDao {
    Object existsByCode(String code, d_2 continuation) throws Exception;

    Object existsByFingerprint(String fingerprint, d_2 continuation) throws Exception;

    Object insert(ProcessedMpesaEntity processedMpesaEntity, d_2 continuation) throws Exception;
}
