/*
 * Singleton that supplies a StringReaderFlag as StringReaderFlags. The constructor wraps the flag
 * in a Provider and passes that through Preconditions.wrap, and get delegates to the result.
 */
package com.calvotro.daysmatter;

public final class ClientFlagSupplier implements Supplier {
    public static ClientFlagSupplier instance = new ClientFlagSupplier();
    public final Supplier<StringReaderFlags> flagSupplier;

    public ClientFlagSupplier() {
        StringReaderFlag stringReaderFlag = new StringReaderFlag();
        Provider provider = new Provider<>(stringReaderFlag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
