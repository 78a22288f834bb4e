/*
 * Value holder for two boolean options, with equality and hashing based on both fields. The
 * three-argument constructor applies a mask that can force either argument to false. The
 * no-argument form passes mask 3, which sets both bits, so both fields start false.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.StringBuilders;

public final class ParentProcessField {
    public boolean isParentSkipLongContent;
    public boolean isParentIncludeBottomInset;

    // Bits 1 and 2 of flags reset the matching argument to false.
    public ParentProcessField(boolean isParentSkipLongContent,
                    boolean isParentIncludeBottomInset,
                    int flags) {
        // For example, flags 1 with (true, true) gives skip=false and include=true, while flags 0
        // keeps both arguments unchanged.
        if ((flags & 1) != 0) {
            isParentSkipLongContent = false;
        }

        if ((flags & 2) != 0) {
            isParentIncludeBottomInset = false;
        }

        this.isParentSkipLongContent = isParentSkipLongContent;
        this.isParentIncludeBottomInset = isParentIncludeBottomInset;
    }

    public ParentProcessField() {
        this(false, false, 3);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ParentProcessField) {
                ParentProcessField other = (ParentProcessField)o;
                // Equal only when both booleans match; null or any other type gives false.
                if (this.isParentSkipLongContent == other.isParentSkipLongContent && this.isParentIncludeBottomInset == other.isParentIncludeBottomInset) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Computes 31*skip + include, with each field counted as 0 or 1. So (true, false) gives
        // 31, (false, true) gives 1, (true, true) gives 32 and (false, false) gives 0.
        int skip = this.isParentSkipLongContent ? 1 : 0;
        int result = (skip != 0 ? 1 : skip) * 31;
        int include = this.isParentIncludeBottomInset ? 1 : 0;
        return result + (include == 0 ? include : 1);
    }

    @Override
    public String toString() {
        return StringBuilders.newStringBuilder ("ParentProcessField(isParentSkipLongContent=")
            .append(this.isParentSkipLongContent)
            .append(", isParentIncludeBottomInset=")
            .append(this.isParentIncludeBottomInset)
            .append(")")
            .toString();
    }
}
