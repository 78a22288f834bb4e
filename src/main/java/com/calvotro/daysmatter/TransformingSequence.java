/*
 * Maps each element of a source sequence through a function, lazily. Each call to iterator()
 * starts a new pass through source.iterator(), and the function runs only when next() is called,
 * once per call with no caching.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transformer;

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> function1) {
        // A null argument throws with the parameter name "sequence" or "transformer".
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(function1, "transformer");

        // The unchecked casts are sound here because elements are only read from the source and
        // results are only returned.
        this.source = (Sequence<T>)sequence;
        this.transformer = (Function1<T, R>) function1;
    }

    @Override
    public Iterator<R> iterator() {
        class TIterator implements Iterator<R>, PickerMarker {
            public final Iterator<T> sourceIterator;

            TIterator() {
                sourceIterator = source.iterator();
            }

            /**
             * An exhausted source's exception from next() passes straight through to the caller.
             */
            public R next () {
                return transformer.invoke(sourceIterator.next());
            }

            public boolean hasNext () {
                return sourceIterator.hasNext();
            }

            public void remove () {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new TIterator();
    }
}
