/*
 * Declares a keyed context of elements that can be looked up by key, folded over, or have one key
 * removed; each Element is also a context and reports its own key.
 */
package com.calvotro.daysmatter;


import kotlin.jvm.internal.Intrinsics;
public interface CoroutineContext {
    <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key);

    <R> R fold(R initial, PairCallback<? super R, ? super CoroutineContext.Element, ? extends R> operation);

    CoroutineContext minusKey(CoroutineContext.Key<?> key);

    interface Key<E extends CoroutineContext.Element> {
    }

    interface Element extends CoroutineContext {
        CoroutineContext.Key<?> getKey();

        @Override
        <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key);

        final class ElementHelpers {
            public static CoroutineContext plus(CoroutineContext.Element element, CoroutineContext context) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(context, "context");
                // Adding to an empty context yields the element alone; otherwise the context is
                // folded with the element as the starting value through PlusOperation.
                return context == EmptyCoroutineContext.INSTANCE ? element : context.fold(element, PlusOperation.INSTANCE);
            }
        }
    }
}
