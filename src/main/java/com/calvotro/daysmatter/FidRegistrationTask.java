/*
 * Runs one registration pass for a FidRegistrar. It reads the current FidRegistration while
 * holding both REGISTRATION_LOCK and the generatefid.lock file lock. It then registers it,
 * refreshes its token, or stops if nothing is due. The new state is written back under the same
 * two locks, the registrar's fid is updated when registered, and listeners are either pruned or
 * told of a failure through notifyResult. The network step runs between the two locked sections,
 * not inside them.
 */
package com.calvotro.daysmatter;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;

public final class FidRegistrationTask implements Runnable {
    public final FidRegistrar manager;

    public FidRegistrationTask(FidRegistrar fidRegistrar) {
        this.manager = fidRegistrar;
    }

    @Override
    public void run() {
        FidRegistrar fidRegistrar = this.manager;
        Object obj = FidRegistrar.REGISTRATION_LOCK;
        FidRegistration fidRegistration;
        // The static lock object only covers threads in this process, which is why the file lock
        // is taken as well. When FileLock2.create returns null, only the in-process lock is held.
        synchronized (obj) {
            fidRegistrar.fidStore.init();
            FileLock2 lock = FileLock2.create(fidRegistrar.fidStore.context, "generatefid.lock");
            try {
                fidRegistration = fidRegistrar.registrationClient.create();
            } finally {
                if (lock != null) {
                    lock.release();
                }
            }
        }
        FidRegistration fidRegistration2;
        try {
            // Registrations that never succeeded, or that failed before, go through a full
            // register call. All others are refreshed only when the token check below asks for it.
            if (fidRegistration.getStatus() == FidPersistence.RegistrationStatus.REGISTER_ERROR || fidRegistration.getStatus() == FidPersistence.RegistrationStatus.UNREGISTERED) {
                fidRegistration2 = fidRegistrar.register(fidRegistration);
            } else {
                Object apply;
                FidConfig fidConfig = fidRegistrar.fidConfig;
                // Refresh when there is no token or it expires within the refresh window
                long expiresIn = fidRegistration.getExpiresIn();
                // For example, with timestamp 1000 and expiresIn 3000, and with current time plus
                // refreshWindow at 5000, 4000 < 5000, so a refresh runs. An empty token forces a
                // refresh whatever the times.
                if (TextUtils.isEmpty(fidRegistration.getAuthToken()) || fidRegistration.getTimestamp() + expiresIn < fidConfig.getCurrentTimeMillis() + FidConfig.refreshWindow) {
                    apply = 1;
                } else {
                    apply = null;
                }
                // apply is only a flag: null means the token is still fresh, and the task ends
                // without saving or notifying anyone.
                if (apply == null) {
                    return;
                }
                fidRegistration2 = fidRegistrar.refresh(fidRegistration);
            }
        } catch (IOException e) {
            fidRegistrar.notifyResult(fidRegistration, e);
            return;
        }
        // The result is saved under the same locks as the read. The locks were released during the
        // network call, so another holder could have written in between.
        synchronized (obj) {
            fidRegistrar.fidStore.init();
            FileLock2 lock = FileLock2.create(fidRegistrar.fidStore.context, "generatefid.lock");
            try {
                fidRegistrar.registrationClient.save(fidRegistration2);
            } finally {
                if (lock != null) {
                    lock.release();
                }
            }
        }
        // Only a REGISTERED result is cast to RegisteredFid to read its fid.
        if (fidRegistration2.getStatus() == FidPersistence.RegistrationStatus.REGISTERED) {
            fidRegistrar.fid = ((RegisteredFid) fidRegistration2).fid;
        }
        Exception exception;
        // A REGISTER_ERROR after the call is reported as a configuration problem rather than as an
        // I/O error.
        if (fidRegistration2.getStatus() == FidPersistence.RegistrationStatus.REGISTER_ERROR) {
            exception = new FidException(FidException.Reason.BAD_CONFIG);
        } else {
            // When isValid() is true, listeners whose shouldRemove accepts the result are
            // dropped. The method then returns without calling notifyResult.
            if (fidRegistration2.isValid()) {
                synchronized (fidRegistrar.listenerLock) {
                    Iterator it = fidRegistrar.listeners.iterator();
                    while (it.hasNext()) {
                        if (((FidListener) it.next()).shouldRemove(fidRegistration2)) {
                            it.remove();
                        }
                    }
                    return;
                }
            }
            // Any other result that is not valid is reported as a fid cleared after an auth error.
            exception = new IOException("cleared fid due to auth error");
        }
        fidRegistrar.notifyResult(fidRegistration2, exception);
    }
}
