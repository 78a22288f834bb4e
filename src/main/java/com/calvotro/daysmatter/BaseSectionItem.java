/*
 * Abstract SectionBase subtype whose two constructors both do nothing, including with a header
 * section.
 */
package com.calvotro.daysmatter;

public abstract class BaseSectionItem extends SectionBase {
    public BaseSectionItem(EmptyFinalHolder headerSection) {
    }

    public BaseSectionItem() {
    }
}
