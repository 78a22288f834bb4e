/*
 * Static helpers that build strings from a few parts, either by chaining StringBuilder.append or
 * by + concatenation. Two small factories build a two-entry HashMap and an Intent with one int
 * extra. In both string styles a null argument becomes the text "null". Methods that take a
 * StringBuilder append to the caller's builder and return its whole contents, not only the added
 * part.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class RealmStringBuilderHelper {
    public static StringBuilder newStringBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderTwo(String left, String right) {
        return new StringBuilder().append(left).append(right);
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Appends the accessor's toString between the two strings.
     */
    public static StringBuilder newBuilderWithObject(String str, DateTimeAccessor acc, String str2) {
        return new StringBuilder().append(str).append(acc).append(str2);
    }

    public static StringBuilder newBuilderWithIntAndString(String str, int i, String ss) {
        return new StringBuilder().append(str).append(i).append(ss);
    }

    public static void append4(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }

    public static String concatIntBetween(String a, int b, String c) {
        return a + b + c;
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static String concatLong(String a, long b) {
        return a + b;
    }

    public static String concatType(String a, Type t) {
        return a + t;
    }

    public static String concatObject(String a, Object o) {
        return a + o;
    }

    public static String concatDateField(String a, DateField f) {
        return a + f;
    }

    /**
     * For example, sb holding "n=" with i 3 and s2 "!" returns "n=3!", and sb keeps that text.
     */
    public static String appendIntAndString(StringBuilder sb, int i, String s2) {
        return sb.append(i).append(s2).toString();
    }

    public static String appendTwo(StringBuilder sb, String x, String y) {
        return sb.append(x).append(y).toString();
    }

    /**
     * Appends the fully qualified class name; a null accessor throws.
     */
    public static String appendClassName(DateTimeAccessor acc, StringBuilder sb) {
        return sb.append(acc.getClass().getName()).toString();
    }

    /**
     * Appends the parser's current position description, then the suffix.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String s) {
        return sb.append(parser.getPositionDescription()).append(s).toString();
    }

    public static String concatFragment(String a, BaseFragment f, String b) {
        return a + f + b;
    }

    /**
     * Writes the simple name twice. For example, a class named Foo with "(" and ")" appends
     * "Foo(Foo)".
     */
    public static String buildWithSimpleNames(Class c, StringBuilder sb, String s1, String s2) {
        return sb.append(c.getSimpleName()).append(s1).append(c.getSimpleName()).append(s2).toString();
    }

    /**
     * If k1 equals k2, the map holds one entry with v2.
     */
    public static HashMap makeHashMap(String k1, String v1, String k2, String v2) {
        HashMap h = new HashMap();
        h.put(k1, v1);
        h.put(k2, v2);
        return h;
    }

    /**
     * Builds an explicit Intent aimed at cls, carrying one int extra under key.
     */
    public static Intent newIntentWithExtra(Context ctx, Class cls, String key, int value) {
        Intent i = new Intent(ctx, cls);
        i.putExtra(key, value);
        return i;
    }

    /**
     * Appends a space, then rv's toString and those of its adapter, layout manager and context; rv
     * must not be null.
     */
    public static String append(RecyclerView rv, StringBuilder sb) {
        return sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext()).toString();
    }
}
