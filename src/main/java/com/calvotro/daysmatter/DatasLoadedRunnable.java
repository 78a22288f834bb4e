/*
 * Runnable that delivers a list captured at construction to a DateCardRepository listener when it
 * is run, on whatever thread runs it.
 */
package com.calvotro.daysmatter;

import java.util.List;

public class DatasLoadedRunnable implements Runnable {

        public final DateCardRepository.DateCardListener callback;
        public final List datas;

        public DatasLoadedRunnable(DateCardRepository repository, DateCardRepository.DateCardListener listener, List datas) {
            this.callback = listener;
            this.datas = datas;
        }

        @Override
        public void run() {
            // The second callback argument is always null on this path.
            callback.onDatasLoaded(this.datas, null);
        }
    }
