package com.calvotro.clover_cloud.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a sync endpoint whose reply body is CLHaze-encoded under the CL-SYNC-Time header;
 * CSHazeGsonConverterFactory decodes such replies before reading them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CSNeedDecode {
}
