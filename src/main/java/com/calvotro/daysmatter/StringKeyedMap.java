/*
 * KeyValueMap with the key type fixed to String, adding no members.
 */
package com.calvotro.daysmatter;

public class StringKeyedMap<V> extends KeyValueMap<String,V> {

}
