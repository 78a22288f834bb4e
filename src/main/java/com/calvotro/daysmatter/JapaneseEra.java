package com.calvotro.daysmatter;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Eras sit in ERAS by start date, and each era's eraValue equals its array index minus one: MEIJI
 * -1 at index 0, HEISEI 2 at index 3.
 */
public final class JapaneseEra
            extends BaseEra
            implements Serializable {

    /**
     * The singleton instance for the 'Meiji' era (1868-09-08 - 1912-07-29)
     */
    public static final JapaneseEra MEIJI = new JapaneseEra(-1, IsoDate.of(1868, 9, 8), "Meiji");
    /**
     * The singleton instance for the 'Taisho' era (1912-07-30 - 1926-12-24)
     */
    public static final JapaneseEra TAISHO = new JapaneseEra(0, IsoDate.of(1912, 7, 30), "Taisho");
    /**
     * The singleton instance for the 'Showa' era (1926-12-25 - 1989-01-07)
     */
    public static final JapaneseEra SHOWA = new JapaneseEra(1, IsoDate.of(1926, 12, 25), "Showa");
    /**
     * The singleton instance for the 'Heisei' era (1989-01-08 - current)
     */
    public static final JapaneseEra HEISEI = new JapaneseEra(2, IsoDate.of(1989, 1, 8), "Heisei");
    /**
     * The currently supported JapaneseEra instances, in order.
     */
    public static final AtomicReference<JapaneseEra[]> ERAS;

    static {
        // Order matters: eraOf scans from the end, and of and getEndDate index by eraValue + 1.
        JapaneseEra[] TMP_ERAS = {
                MEIJI, TAISHO, SHOWA, HEISEI
        };
        ERAS = new AtomicReference<>(TMP_ERAS);
    }

    /**
     * The era name.
     */
    public final transient String name;
    /**
     * The numeric era value.
     */
    public final int eraValue;
    /**
     * The era start date.
     */
    public final transient IsoDate startDate;

    /**
     * Creates an era.
     *
     * @param eraValue int value for era
     * @param since    The Gregorian date representing the first date of the era.
     * @param name     the era name
     */
    public JapaneseEra(int eraValue, IsoDate since, String name) {
        this.eraValue = eraValue;
        this.startDate = since;
        this.name = name;
    }

    /**
     * Obtains the Japanese Imperial era applicable at the given date.
     *
     * @param isoDate the date to lookup the Japanese Imperial era for, not null
     * @return the Japanese Imperial era
     * @throws DateException if the date is before the start of the Meiji era
     */
    public static JapaneseEra eraOf(IsoDate isoDate) {
        // Dates before Meiji are rejected here, so the loop below returns whenever MEIJI is the
        // first entry.
        if (isoDate.isBefore(MEIJI.startDate)) {
            throw new DateException("Date too early: " + isoDate);
        }
        JapaneseEra[] eras = ERAS.get();
        // Newest first, the first era starting on or before the date wins: 1989-01-07 gives SHOWA,
        // 1989-01-08 gives HEISEI.
        for (int i = eras.length - 1; i >= 0; --i) {
            JapaneseEra era = eras[i];
            if (isoDate.compareTo(era.startDate) >= 0) {
                return era;
            }
        }
        return null;
    }

    /**
     * Returns the {@code JapaneseEra} with the specified numeric value.
     *
     * @param japaneseEra the numeric value of the era
     * @return the era with the specified value
     * @throws DateException if the value does not match a supported era
     */
    public static JapaneseEra of(int japaneseEra) {
        JapaneseEra[] eras = ERAS.get();
        // a valid Japanese era must be within the range
        if (japaneseEra < MEIJI.eraValue || japaneseEra > eras[eras.length - 1].eraValue) {
            throw new DateException("japaneseEra is invalid");
        }
        // Offset by one because eraValues start at -1: of(1) returns eras[2], SHOWA.
        return eras[japaneseEra + 1];
    }

    /**
     * Returns an array of JapaneseEras.
     * <p>
     * This method may be used to iterate over the JapaneseEras.
     *
     * @return an array of JapaneseEras
     */
    public static JapaneseEra[] values() {
        JapaneseEra[] eras = ERAS.get();
        // Callers get a copy, so changing it leaves the shared array untouched.
        return Arrays.copyOf(eras, eras.length);
    }

    @Override
    public FieldRange range(DateField field) {
        if (field == CalendarField.ERA) {
            return JapaneseCalendar.INSTANCE.range(CalendarField.ERA);
        }
        return super.range(field);
    }

    /**
     * Resolves to the matching constant so deserialized eras are the same instances; an unknown
     * value becomes an InvalidObjectException with the cause attached.
     */
    private Object readResolve() throws ObjectStreamException {
        try {
            return of(eraValue);
        } catch (DateException ex) {
            InvalidObjectException e = new InvalidObjectException("Invalid era");
            e.initCause(ex);
            throw e;
        }
    }

    /**
     * Gets the end date of this era.
     *
     * @return the day before the next era starts, or the maximum date for the latest era
     */
    public IsoDate getEndDate() {
        // Index of this era in the array; e.g. TAISHO is 0, giving index 1.
        int index = eraValue + 1;
        JapaneseEra[] eras = values();
        // True only for the last era; otherwise TAISHO ends the day before SHOWA starts,
        // 1926-12-24.
        if (index >= eras.length - 1) {
            return IsoDate.MAX;
        } else {
            return eras[index + 1].startDate.minusDays(1L);
        }
    }

    /**
     * Write replace.
     *
     * @return the replacement object used for serialization
     */
    private Object writeReplace() {
        // Serialization goes through SerializedForm instead of this object's fields.
        return new SerializedForm((byte) 2, this);
    }

    @Override
    public String toString() {
        return name;
    }
}
