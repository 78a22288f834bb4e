/*
 * Plain Java versions of common Kotlin collection helpers: set building and set algebra, copying
 * pairs into a map, list construction and bounds-checked list access. Most begin with Kotlin null
 * checks on their parameters. The set helpers share toMutableSet and toCollection, which fill
 * LinkedHashSets, so their results keep first-seen order.
 */
package com.calvotro.daysmatter;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class CollectionExtensionsKt {
    /**
     * Keeps the source's order and drops elements missing from other, which is hashed first for
     * quick lookups; for example [3,1,2,1] with [2,3] gives {3,2}.
     */
    public static final <T> Set<T> intersect(Iterable<? extends T> source, Iterable<? extends T> other) {
        Intrinsics.checkNotNullParameter(source, "$this$intersect");
        Intrinsics.checkNotNullParameter(other, "other");
        Set set = toMutableSet(source);
        Intrinsics.checkNotNullParameter(set, "$this$retainAll");
        Intrinsics.checkNotNullParameter(other, "elements");
        Collection collection = CollectionsKt.toHashSet(other);
        TypeIntrinsics.asMutableCollection(set).retainAll(collection);
        return set;
    }

    /**
     * Pairs are put in iteration order, so a later pair with a repeated key overwrites the earlier
     * value; the destination passed in is filled and returned.
     */
    public static final <K, V, M extends Map<? super K, ? super V>> M toMap(Iterable<? extends Pair<? extends K, ? extends V>> source, M destination) {
        Intrinsics.checkNotNullParameter(source, "$this$toMap");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(destination, "$this$putAll");
        Intrinsics.checkNotNullParameter(source, "pairs");
        for (Pair<? extends K, ? extends V> it : source) {
            destination.put(it.getFirst(), it.getSecond());
        }
        return destination;
    }

    public static final <T> Set<T> toSet(Iterable<? extends T> source) {
        Intrinsics.checkNotNullParameter(source, "$this$toSet");
        // A plain iterable is gathered first, in order and without repeats, so its size is known.
        Collection<? extends T> collection = source instanceof Collection ? (Collection) source : toCollection(source, new LinkedHashSet<T>());
        // For a Collection the size counts duplicates, so a list [a,a] reaches the default branch
        // and still yields the one-element set {a}.
        switch (collection.size()) {
            case 0:
                return SetsKt.emptySet();
            case 1:
                return Collections.singleton(collection.iterator().next());
            default:
                // Presized from the element count so the set does not rehash while filling.
                Collection destination = new LinkedHashSet(MapsKt.mapCapacity(collection.size()));
                return (Set) toCollection(collection, destination);
        }
    }

    /**
     * Lists of zero or one element are swapped for compact read-only ones; longer lists come back
     * as the same object, not a copy.
     */
    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "$this$optimizeReadOnlyList");
        switch (list.size()) {
            case 0:
                return CollectionsKt.emptyList();
            case 1:
                return CollectionsKt.listOf(list.get(0));
            default:
                return (List<T>) list;
        }
    }

    public static final <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        Intrinsics.checkNotNullParameter(collection, "$this$addAll");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // A Collection goes to the bulk addAll; any other iterable is added one by one, and the
        // result is true if at least one add changed the collection.
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        boolean result = false;
        for (T element : elements) {
            if (collection.add(element)) {
                result = true;
            }
        }
        return result;
    }

    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // The array is copied into the new list, so later writes to the array do not show in it.
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(ArraysKt.asList(elements));
    }

    public static final <T> T firstOrNull(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "$this$firstOrNull");
        return list.isEmpty() ? null : list.get(0);
    }

    public static final <T> int lastIndex(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "$this$lastIndex");
        // An empty list gives -1.
        return list.size() - 1;
    }

    public static final <T> T getOrNull(List<? extends T> list, int index) {
        Intrinsics.checkNotNullParameter(list, "$this$getOrNull");
        // Any index outside 0 to size-1 returns null instead of throwing; on an empty list every
        // index does.
        if (index < 0 || index > lastIndex(list)) {
            return null;
        }
        return list.get(index);
    }

    public static final <T> List<T> listOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // A non-empty result is a fixed-size view backed by the array, not a copy.
        return elements.length > 0 ? ArraysKt.asList(elements) : CollectionsKt.emptyList();
    }

    public static final <T> List<T> mutableListOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(ArraysKt.asList(elements));
    }

    public static final char single(char[] source) {
        Intrinsics.checkNotNullParameter(source, "$this$single");
        // Only a one-element array yields a value; empty and longer arrays throw different
        // exceptions.
        switch (source.length) {
            case 0:
                throw new NoSuchElementException("Array is empty.");
            case 1:
                return source[0];
            default:
                throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> source, C destination) {
        Intrinsics.checkNotNullParameter(source, "$this$toCollection");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Elements are added in iteration order; when the destination is a set, repeats are
        // dropped.
        for (T item : source) {
            ((Collection) destination).add(item);
        }
        return destination;
    }

    public static final <T> HashSet<T> toHashSet(Iterable<? extends T> source) {
        Intrinsics.checkNotNullParameter(source, "$this$toHashSet");
        // When the source is not a Collection its size is unknown, and 12 is used as the expected
        // count.
        Collection destination = new HashSet(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(source, 12)));
        return (HashSet) toCollection(source, destination);
    }

    public static final <T> Set<T> toMutableSet(Iterable<? extends T> source) {
        Intrinsics.checkNotNullParameter(source, "$this$toMutableSet");
        // Both branches keep first-seen order and drop repeats.
        return (Set) (source instanceof Collection ? new LinkedHashSet((Collection<? extends T>) ((Collection) source)) : toCollection(source, new LinkedHashSet()));
    }

    /**
     * Source elements come first in their order, then elements of other not already present; [1,2]
     * with [2,3] gives {1,2,3}.
     */
    public static final <T> Set<T> union(Iterable<? extends T> source, Iterable<? extends T> other) {
        Intrinsics.checkNotNullParameter(source, "$this$union");
        Intrinsics.checkNotNullParameter(other, "other");
        Set result = toMutableSet(source);
        addAll(result, other);
        return result;
    }
}
