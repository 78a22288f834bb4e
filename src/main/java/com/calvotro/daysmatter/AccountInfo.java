/*
 * Collects device facts for callers. canInitialize captures the current time-zone offset and a
 * lowercase language-country tag, which the two getters return after checkInitialized.
 * hasDasherOrUnicornAccount blocks on AccountManager queries for Google accounts with either of
 * two features, and caches the answer in hasDasherAccount with lastAccountCheckTime for one day.
 * checkPlayServicesInstalled separately caches whether the Play Services package is installed.
 */
package com.calvotro.daysmatter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Information about the device locale, time zone and the user accounts on the device.
 */
public final class AccountInfo extends BaseLogger {
    /**
     * Cached account answer: null means it has not been computed yet or was dropped because the
     * cache is older than a day.
     */
    public Boolean hasDasherAccount;
    public AccountManager accountManager;
    public String localeTag;
    public long timeZoneOffset;
    public long lastAccountCheckTime;

    public AccountInfo(AppContext context) {
        super(context);
    }

    @Override
    public final boolean canInitialize() {
        Calendar calendar = Calendar.getInstance();
        // Offset in minutes, including daylight saving time. For example, a zone at UTC+5:30
        // without DST gives 19800000 ms, which converts to 330.
        timeZoneOffset = TimeUnit.MINUTES.convert(
                calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET), TimeUnit.MILLISECONDS);

        Locale locale = Locale.getDefault();
        // Builds a tag such as "en-us" for English/US. With an empty country the tag ends in a
        // bare hyphen, such as "en-".
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        StringBuilder builder = new StringBuilder(1 + language.length() + country.length());
        builder.append(language).append("-").append(country);
        localeTag = builder.toString();

        return false;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return localeTag;
    }

    public final long getTimeZoneOffset() {
        checkInitialized();
        return timeZoneOffset;
    }

    /**
     * Returns true if the device has at least one dasher or unicorn account. The result is cached
     * for a day.
     */
    public final boolean hasDasherOrUnicornAccount() {
        checkOnWorkerThread();

        Objects.requireNonNull((WallClock) appContext.clock);
        long currentTimeMillis = System.currentTimeMillis();
        // lastAccountCheckTime starts at 0, so the first call passes this test. After that, the
        // cached answer is dropped only when strictly more than one day has elapsed.
        if (currentTimeMillis - lastAccountCheckTime > TimeUnit.DAYS.toMillis(1)) {
            hasDasherAccount = null;
        }

        if (hasDasherAccount != null) {
            return hasDasherAccount;
        }

        // Without GET_ACCOUNTS the method falls through to the end, so false is cached for a day
        // like a real negative answer.
        if (PermissionChecker.checkSelfPermission(appContext.context, "android.permission.GET_ACCOUNTS")
                != PackageManager.PERMISSION_GRANTED) {
            log().warn.log("Permission error checking for dasher/unicorn accounts");
        } else {
            // Created lazily on first use and reused by later checks.
            if (accountManager == null) {
                accountManager = AccountManager.get(appContext.context);
            }
            try {
                // getResult blocks until AccountManager answers the query.
                Account[] accounts =
                        accountManager
                                .getAccountsByTypeAndFeatures("com.google", new String[]{"service_HOSTED"},
                                        null, null)
                                .getResult();
                if (accounts != null && accounts.length > 0) {
                    hasDasherAccount = true;
                    lastAccountCheckTime = currentTimeMillis;
                    return true;
                }

                // Checked only when no account has the hosted feature; a match on either feature
                // yields true.
                accounts =
                        accountManager
                                .getAccountsByTypeAndFeatures("com.google", new String[]{"service_uca"}, null, null)
                                .getResult();
                if (accounts != null && accounts.length > 0) {
                    hasDasherAccount = true;
                    lastAccountCheckTime = currentTimeMillis;
                    return true;
                }
            } catch (AuthenticatorException | IOException | OperationCanceledException e) {
                log().error.log("Exception checking account types", e);
            }
        }

        lastAccountCheckTime = currentTimeMillis;
        hasDasherAccount = false;
        return false;
    }

    /** Whether Play Services is installed on the device; null until checked. */
    public Boolean hasPlayServices;

    public final boolean checkPlayServicesInstalled(Context context) {
        // Evaluated once per instance. The flag is set to false first, so a not-found exception
        // and a null PackageManager both leave false cached.
        if (hasPlayServices == null) {
            hasPlayServices = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // Only whether this lookup throws matters; the returned PackageInfo is
                    // discarded.
                    packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
                    hasPlayServices = true;
                }
            } catch (PackageManager.NameNotFoundException nameNotFound) {
                // Didn't find Google Play Services
            }
        }
        return hasPlayServices;
    }

    public final long getLastAccountCheckTime() {
        checkOnWorkerThread();
        // Zero until the first hasDasherOrUnicornAccount call completes.
        return lastAccountCheckTime;
    }
}
