/*
 * Represents an event with a title, a note, a date, a progress value, a weight and a nested list
 * of child events of the same type. Each optional scalar has a bit in bitField: title 1, note 2,
 * date 4, progress 8, weight 16. Setters raise the bit, clearers lower it and the has methods read
 * it. Builder setters first call OooOO0o when OooO0o is set, then apply the static setter to
 * OooO0o0 and return the builder for chaining.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Objects;

public final class Event extends oOo0O00<Event, Event.Builder> implements oOoOOo0o {
    private static volatile oOoOOoo<Event> PARSER;
    private static final Event DEFAULT_INSTANCE = new Event();
    /**
     * A field set to its default still raises its bit: after setDate(e, 0L), hasDate is true while
     * getDate returns 0, the same as an unset date.
     */
    private int bitField;
    private long date_;
    private float progress_;
    private String title_ = "";
    /**
     * Typed by its own class, so events nest to any depth; starts as the shared oOoOo000.OooO0oO
     * list.
     */
    private oOoO<Event> subEvents_ = (oOoO<Event>) (oOoO) oOoOo000.OooO0oO;
    private double weight_;
    private String note_ = "";

    public static final class Builder extends oOo0O00.OooO0O0<Event, Builder> implements oOoOOo0o {
        public Builder(FieldTypeSwitchMap switchMap) {
            super(Event.getDefaultInstance());
        }

        public Builder setWeight(double d) {
            // OooO0o is lowered right after OooOO0o runs, so repeated setter calls run OooOO0o
            // only once until the flag is raised again.
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            // The static setter raises bit 16 on OooO0o0.
            Event.setWeight(this.OooO0o0, d);
            return this;
        }

        public Builder setDate(long j) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            Event.setDate(this.OooO0o0, j);
            return this;
        }

        public Builder setTitle(String str) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            // A null title throws NullPointerException inside Event.setTitle, after the OooOO0o
            // step but before any bit or field changes.
            Event.setTitle(this.OooO0o0, str);
            return this;
        }

        public Builder setNote(String str) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            Event.setNote(this.OooO0o0, str);
            return this;
        }

        public Builder() {
            super(Event.getDefaultInstance());
        }
    }

    public static Event getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.OooOOoo();
    }

    public boolean hasTitle() {
        return (this.bitField & 1) != 0;
    }

    public String getTitle() {
        return this.title_;
    }

    public List<Event> getSubEventsList() {
        return this.subEvents_;
    }

    public int getSubEventsCount() {
        return this.subEvents_.size();
    }

    public boolean hasDate() {
        return (this.bitField & 4) != 0;
    }

    public long getDate() {
        return this.date_;
    }

    public boolean hasNote() {
        return (this.bitField & 2) != 0;
    }

    public String getNote() {
        return this.note_;
    }

    public boolean hasProgress() {
        return (this.bitField & 8) != 0;
    }

    public float getProgress() {
        return this.progress_;
    }

    public boolean hasWeight() {
        return (this.bitField & 16) != 0;
    }

    public double getWeight() {
        return this.weight_;
    }

    public static void addSubEvent(Event event, Event subEvent) {
        Objects.requireNonNull(event);
        oOoO<Event> subEvents = event.subEvents_;
        // Copy an immutable list before changing it.
        if (!subEvents.OooO00o()) {
            // Only the copy, never the list that failed OooO00o(), receives the new element.
            event.subEvents_ = oOo0O00.OooOOO(subEvents);
        }
        event.subEvents_.add(subEvent);
    }

    public static void addAllSubEvents(Event event, Iterable iterable) {
        oOoO<Event> subEvents = event.subEvents_;
        if (!subEvents.OooO00o()) {
            event.subEvents_ = oOo0O00.OooOOO(subEvents);
        }
        oOOooO0O.OooO(iterable, event.subEvents_);
    }

    public static void clearSubEvents(Event event) {
        Objects.requireNonNull(event);
        // Reassigns instead of clearing, so a list taken earlier from getSubEventsList keeps its
        // elements.
        event.subEvents_ = (oOoO<Event>) (oOoO) oOoOo000.OooO0oO;
    }

    public static void setTitle(Event event, String str) {
        Objects.requireNonNull(event);
        // getClass on a null str throws before bit 1 is raised, so hasTitle never becomes true
        // over a null title.
        str.getClass();
        event.bitField |= 1;
        event.title_ = str;
    }

    public static void setNote(Event event, String str) {
        Objects.requireNonNull(event);
        str.getClass();
        event.bitField |= 2;
        event.note_ = str;
    }

    public static void clearNote(Event event) {
        event.bitField &= ~2;
        // Copies DEFAULT_INSTANCE's note rather than a literal, so a cleared event holds the same
        // value as a fresh one.
        event.note_ = DEFAULT_INSTANCE.note_;
    }

    public static void setDate(Event event, long j) {
        // Any long is stored, negative included; no range is checked.
        event.bitField |= 4;
        event.date_ = j;
    }

    public static void clearDate(Event event) {
        event.bitField &= ~4;
        // Resets to 0, the value a fresh Event starts with, so after clearing only hasDate tells
        // the two cases apart from a date of 0.
        event.date_ = 0L;
    }

    public static void setWeight(Event event, double d) {
        event.bitField |= 16;
        event.weight_ = d;
    }

    public static void clearWeight(Event event) {
        event.bitField &= ~16;
        // Lowers bit 16 and restores 0.0, the starting weight.
        event.weight_ = 0.0;
    }

    // Generated dispatch: new message, new builder, schema info, default instance, parser, initialization state.
    @Override
    public final Object OooOOOo(int i, Object obj, Object obj2) {
        switch (FieldTypeSwitchMap.SWITCH_MAP[i - 1]) {
            case 1:
                return new Event();
            case 2:
                return new Builder((FieldTypeSwitchMap) null);
            case 3:
                // The trailing Event.class names the element type of subEvents_.
                Object[] objArr = {"", "", "", "", "", "", "", Event.class};
                return new oOoOo00O(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                oOoOOoo<Event> parser = PARSER;
                if (parser == null) {
                    synchronized (Event.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new oOo0O00.OooO00o<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Static initializers run in order, so DEFAULT_INSTANCE is built before it is registered.
        oOo0O00.OooOOo(Event.class, DEFAULT_INSTANCE);
    }
}
