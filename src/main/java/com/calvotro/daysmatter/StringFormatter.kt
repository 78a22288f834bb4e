package com.calvotro.daysmatter

/** Texts of the cloud page's logs and resource names: the parts in order, or a prefix and a pair. */
object StringFormatter {
    @JvmStatic
    fun format(vararg parts: String?): String = parts.joinToString("")

    /** prefix, first, separator, second: ("w", "h", "size ", ",") gives "size w,h". */
    @JvmStatic
    fun concat(first: Any?, second: Any?, prefix: String, separator: String): String = "$prefix$first$separator$second"
}

/** The parts of a log text in order. */
object StringHelper {
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}

/** The text a log's StringBuilder holds. */
object StringBuilderFinisher {
    @JvmStatic
    fun finish(builder: StringBuilder): String = builder.toString()

    /** The builder's text followed by a label and its value. */
    @JvmStatic
    fun finish(builder: StringBuilder, label: String, value: Any?): String = builder.append(label).append(value).toString()
}
