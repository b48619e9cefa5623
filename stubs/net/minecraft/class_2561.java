// Stand-in for Minecraft 1.20.1 (Text), for building and running the mod without the game.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) { return new class_5250(text, null); }

    static class_5250 method_43471(String key) { return new class_5250(null, key); }

    class_5250 method_27661();

    /** Host: the plain text, translations resolved from the language files. */
    String getString();

    /** Host: the formatting applied, in order. */
    List<class_124> getFormatting();
}
