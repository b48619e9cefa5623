// Stand-in for Minecraft 1.20.1 (NbtCompound: typed values), for building and running the mod without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 element) { return (class_2520) values.put(key, element); }

    public void method_10544(String key, long value) { values.put(key, value); }

    public void method_10549(String key, double value) { values.put(key, value); }

    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public void putString(String key, String value) { values.put(key, value); }

    public void putByte(String key, byte value) { values.put(key, value); }

    /** Type ids: 1 byte, 4 long, 6 double, 8 string, 10 compound. */
    public boolean method_10573(String key, int type) { return typeOf(values.get(key)) == type; }

    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 nbt ? nbt : new class_2487(); }

    /**
     * A value stored as another number type reads as 0 in this stub, unlike Minecraft, which
     * converts any numeric tag to a long.
     */
    public long method_10537(String key) { return values.get(key) instanceof Long value ? value : 0L; }

    public double method_10574(String key) { return values.get(key) instanceof Double value ? value : 0.0; }

    public boolean method_10577(String key) { return getByte(key) != 0; }

    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }

    public byte getByte(String key) { return values.get(key) instanceof Byte value ? value : 0; }

    /** Host: the keys held. */
    public java.util.Set<String> getKeys() { return values.keySet(); }

    /**
     * Nothing maps to 99 in this stub, so a check for any number fails, unlike Minecraft, where
     * type 99 matches every numeric tag.
     */
    private static int typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof class_2487) return 10;
        return 0;
    }

    @Override
    public boolean equals(Object other) { return other instanceof class_2487 nbt && nbt.values.equals(values); }

    @Override
    public int hashCode() { return Objects.hash(values); }

    @Override
    public String toString() { return values.toString(); }
}
