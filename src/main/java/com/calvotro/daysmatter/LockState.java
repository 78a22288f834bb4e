package com.calvotro.daysmatter;

/**
 * Process-wide lock state, kept in static fields so it lasts while the process does. unlocked is
 * set once the lock screen has been passed (DetailActivity), and LaunchAnimationListener and
 * DetailActivity skip the lock screen while it is set. The archive lock screens keep their pending
 * flag, last unlock time and unlock request here too.
 */
public final class LockState {
    public static boolean unlocked;
    public static boolean needsUnlock;
    public static boolean isPending;
    public static long lastUnlockTime;
}
