/*
 * Lookup tables that map enum ordinals to small case numbers for switch statements. BYTE_STRING,
 * MESSAGE and STRING get 1 to 3, and MAP, VECTOR and SCALAR get 1 to 3; every other constant keeps
 * 0. Each store is guarded, so a constant missing at run time leaves its slot at 0 instead of
 * failing class setup.
 */
package com.calvotro.daysmatter;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$clover$daysmatter$ValueType;
    public static final int[] $SwitchMap$com$clover$daysmatter$ContainerKind;

    static {
        $SwitchMap$com$clover$daysmatter$ValueType = new int[ValueType.values().length];
        try {
            $SwitchMap$com$clover$daysmatter$ValueType[ValueType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$clover$daysmatter$ValueType[ValueType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$clover$daysmatter$ValueType[ValueType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$clover$daysmatter$ContainerKind = new int[ContainerKind.values().length];
        try {
            $SwitchMap$com$clover$daysmatter$ContainerKind[ContainerKind.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$clover$daysmatter$ContainerKind[ContainerKind.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$clover$daysmatter$ContainerKind[ContainerKind.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
