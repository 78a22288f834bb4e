/*
 * Holds a named list of Event messages with start and end times and a version number. Set scalars
 * are tracked in bitField: name 1, start 2, end 4, version 8. Every change to events_ goes through
 * ensureEventsIsMutable, which swaps in a copy when the current list reports it cannot change; the
 * one exception is clearEvents, which assigns the shared empty list. The Builder's getters read
 * straight from OooO0o0, and its setters call OooOO0o once if OooO0o is set before changing
 * anything. OooOOOo serves the base class's numbered requests and builds the parser lazily.
 */
package com.calvotro.daysmatter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class EventList extends oOo0O00<EventList, EventList.Builder> implements oOoOOo0o {
    private static volatile oOoOOoo<EventList> PARSER;
    private static final EventList DEFAULT_INSTANCE = new EventList();
    private int bitField;
    private long endTime_;
    /**
     * Starts as the shared oOoOo000.OooO0oO list; only ensureEventsIsMutable and clearEvents
     * replace it.
     */
    private oOoO<Event> events_ = (oOoO<Event>) (oOoO) oOoOo000.OooO0oO;
    private String name_ = "";
    private long startTime_;
    private int version_;

    public static final class Builder extends oOo0O00.OooO0O0<EventList, Builder> implements oOoOOo0o {
        public Builder(FieldTypeSwitchMap switchMap) {
            super(EventList.getDefaultInstance());
        }

        public Builder addEvent(Event.Builder builder) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            // Adds the message returned by builder.OooOOO() at the time of the call, not the
            // builder itself.
            EventList.addEvent(this.OooO0o0, (Event) ((oOo0O00) builder.OooOOO()));
            return this;
        }

        public Event getEvent(int i) {
            // Getters skip the OooO0o check and read OooO0o0 as it stands.
            return this.OooO0o0.getEvent(i);
        }

        public List<Event> getEventsList() {
            // The view blocks writes through the returned list but still reflects later changes to
            // the same list object, until events_ is swapped for a copy.
            return Collections.unmodifiableList(((EventList) this.OooO0o0).getEventsList());
        }

        public int getEventsCount() {
            return this.OooO0o0.getEventsCount();
        }

        public long getEndTime() {
            return this.OooO0o0.getEndTime();
        }

        public String getName() {
            return this.OooO0o0.getName();
        }

        public long getStartTime() {
            return this.OooO0o0.getStartTime();
        }

        public Builder setEvent(int i, Event event) {
            // Like every Builder setter here, OooOO0o runs at most once per raised OooO0o flag.
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            // i must be an existing index; set replaces in place and never appends.
            EventList.setEvent(this.OooO0o0, i, event);
            return this;
        }

        public Builder removeEvent(int i) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            EventList.removeEvent(this.OooO0o0, i);
            return this;
        }

        public Builder setName(String str) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            EventList.setName(this.OooO0o0, str);
            return this;
        }

        public Builder setStartTime(long j) {
            if (this.OooO0o) {
                OooOO0o();
                this.OooO0o = false;
            }
            EventList.setStartTime(this.OooO0o0, j);
            return this;
        }

        public Builder() {
            super(EventList.getDefaultInstance());
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.OooOOoo();
    }

    public static EventList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public Event getEvent(int i) {
        return this.events_.get(i);
    }

    public List<Event> getEventsList() {
        return this.events_;
    }

    public int getEventsCount() {
        return this.events_.size();
    }

    public boolean hasEndTime() {
        return (this.bitField & 4) != 0;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public String getName() {
        return this.name_;
    }

    public boolean hasStartTime() {
        return (this.bitField & 2) != 0;
    }

    public long getStartTime() {
        return this.startTime_;
    }

    public boolean hasVersion() {
        return (this.bitField & 8) != 0;
    }

    public int getVersion() {
        return this.version_;
    }

    // Replaces an immutable events list with a mutable copy before it is changed.
    public final void ensureEventsIsMutable() {
        oOoO<Event> eventsList = this.events_;
        // When OooO00o() is false, the copy from oOo0O00.OooOOO becomes the field, and setEvent,
        // addEvent, addAllEvents and removeEvent all write only to that.
        if (!eventsList.OooO00o()) {
            this.events_ = oOo0O00.OooOOO(eventsList);
        }
    }

    public static void setEvent(EventList eventList, int i, Event event) {
        Objects.requireNonNull(eventList);
        // A null event throws here, before the list is copied, so a rejected call leaves events_
        // as it was.
        event.getClass();
        eventList.ensureEventsIsMutable();
        // Replaces the element at i; i equal to getEventsCount() fails instead of appending.
        eventList.events_.set(i, event);
    }

    public static void addEvent(EventList eventList, Event event) {
        Objects.requireNonNull(eventList);
        event.getClass();
        eventList.ensureEventsIsMutable();
        // Appends at the end, so the new event gets index getEventsCount() - 1.
        eventList.events_.add(event);
    }

    public static void addAllEvents(EventList eventList, Iterable iterable) {
        eventList.ensureEventsIsMutable();
        // Elements are added in the iterable's order after the copy step.
        oOOooO0O.OooO(iterable, eventList.events_);
    }

    public static void clearEvents(EventList eventList) {
        Objects.requireNonNull(eventList);
        // Reassigns instead of clearing, so a list taken earlier from getEventsList keeps its
        // events.
        eventList.events_ = (oOoO<Event>) (oOoO) oOoOo000.OooO0oO;
    }

    public static void removeEvent(EventList eventList, int i) {
        eventList.ensureEventsIsMutable();
        // Index removal with a primitive int: removing 1 from [a, b, c] leaves [a, c], with c now
        // at index 1.
        eventList.events_.remove(i);
    }

    public static void setName(EventList eventList, String str) {
        Objects.requireNonNull(eventList);
        str.getClass();
        eventList.bitField |= 1;
        // Bit 1 is raised only after the null check on str has passed.
        eventList.name_ = str;
    }

    public static void setStartTime(EventList eventList, long j) {
        // Bit 2 rises even for 0: after setStartTime(list, 0) hasStartTime is true, while a fresh
        // list reports false with the same getStartTime value.
        eventList.bitField |= 2;
        eventList.startTime_ = j;
    }

    public static void setEndTime(EventList eventList, long j) {
        eventList.bitField |= 4;
        // endTime_ is not checked against startTime_; an end earlier than the start is stored as
        // given.
        eventList.endTime_ = j;
    }

    // Generated dispatch: new message, new builder, schema info, default instance, parser, initialization state.
    @Override
    public final Object OooOOOo(int i, Object obj, Object obj2) {
        switch (FieldTypeSwitchMap.SWITCH_MAP[i - 1]) {
            case 1:
                return new EventList();
            case 2:
                return new Builder((FieldTypeSwitchMap) null);
            case 3:
                // Event.class is the third entry and names the element type of events_.
                Object[] objArr = {"", "", Event.class, "", "", "", ""};
                return new oOoOo00O(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                oOoOOoo<EventList> parser = PARSER;
                if (parser == null) {
                    synchronized (EventList.class) {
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
        // Runs after the static fields are initialized, so DEFAULT_INSTANCE is ready to register.
        oOo0O00.OooOOo(EventList.class, DEFAULT_INSTANCE);
    }
}
