/*
 * Base for serializable function objects that record a fixed arity and print their first generic
 * interface.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public abstract class FunctionBase<R> implements Serializable {
    private final int arity;

    @Override
    public String toString() {
        // For example, "kotlin.jvm.functions.Function1<A, B>" loses its 21-character package
        // prefix and prints as "Function1<A, B>". Other interfaces print unchanged.
        String functionString = getClass().getGenericInterfaces()[0].toString();
        if (functionString.startsWith("kotlin.jvm.functions.")) {
            functionString = functionString.substring(21);
        }
        Intrinsics.checkNotNullExpressionValue(functionString, "Reflection.renderLambdaToString(this)");
        return functionString;
    }

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
