package com.calvotro.daysmatter;

import androidx.core.app.Person;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List helpers of the reminder notification (AlarmReceiver): the people of a notification as the
 * name strings that Android before P takes, and two such lists joined without repeats.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** Each person's uri, or "name:" and its name when it has no uri; null for no people. */
    public static List<String> extractNames(List<Person> people) {
        if (people == null) {
            return null;
        }
        List<String> names = new ArrayList<>(people.size());
        for (Person person : people) {
            if (person.getUri() != null) {
                names.add(person.getUri());
            } else if (person.getName() != null) {
                names.add("name:" + person.getName());
            }
        }
        return names;
    }

    /** The first list's items, then the second's that are not among them. */
    public static List<String> mergeLists(List<String> first, List<String> second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        LinkedHashSet<String> merged = new LinkedHashSet<>(first.size() + second.size());
        merged.addAll(first);
        merged.addAll(second);
        return new ArrayList<>(merged);
    }
}
