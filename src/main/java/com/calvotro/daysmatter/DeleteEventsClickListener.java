/*
 * Holds the ids, context and realm captured when a confirmation dialog is built, and acts on them
 * once a button is pressed; the dialog and which button was pressed are ignored.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Iterator;
import java.util.List;

/**
 * On click, calls EntryDataManager.restoreFromTrash for every id in list order, then runs the
 * optional callback.
 */
public final class DeleteEventsClickListener implements DialogInterface.OnClickListener {
        /**
         * Raw list; each element is cast to String when read, so a non-String id fails with
         * ClassCastException.
         */
        public final List eventIdList;
        public final Task callback;
        public final Context context;
        public final RealmInstance realm;

        public DeleteEventsClickListener(List eventIdList, Task callback, Context context, RealmInstance realm) {
            this.eventIdList = eventIdList;
            this.callback = callback;
            this.context = context;
            this.realm = realm;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Iterable list = this.eventIdList;
            // The null checks run before any event is touched, so a null list, context or realm
            // fails with nothing changed.
            Intrinsics.checkNotNullParameter(list, "$eventIdList");
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(realm, "$realm");
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                EntryDataManager.restoreEvent(context, realm, (String) iterator.next());
            }

            if (callback != null) {
                callback.invoke();
            }
        }
    }
