/*
 * Kotlin predicate over ParentProcessField values that also copies the bottom inset flag onto the
 * detail fragment on every call, whatever it returns.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class FilterFunction implements Function1<Object, Boolean> {
    public final DateDetailFragment owner;

    public FilterFunction(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override
    public final Boolean invoke(Object obj) {
        DateDetailFragment dateDetailFragment = this.owner;
        ParentProcessField parentProcessField = (ParentProcessField) obj;
        Objects.requireNonNull(dateDetailFragment);
        dateDetailFragment.bottomAligned = parentProcessField.isParentIncludeBottomInset;
        // Returns true unless the field asks to skip long content and the entry list has at least
        // one item; a null or empty list always passes.
        return Boolean.valueOf(!parentProcessField.isParentSkipLongContent || dateDetailFragment.entryAdapter.items == null || dateDetailFragment.entryAdapter.items.size() <= 0);
    }
}
