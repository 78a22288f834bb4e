/*
 * Declares four independent boolean queries that an implementing class must answer.
 */
package com.calvotro.daysmatter;

public interface DeliveryFlags {
    boolean isDelayed();

    boolean isBatched();

    boolean isCompressed();

    boolean isRetried();
}
