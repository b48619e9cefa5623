// Stand-in for Minecraft 1.20.1 (MutableText: literal or translatable, with formatting kept), for building and running the mod without the game.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import standin.ClasspathFiles;

public final class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    /**
     * Formattings are kept as an ordered list with duplicates, unlike Minecraft, which folds them
     * into one Style.
     */
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public class_5250 method_27695(class_124... formattings) {
        formatting.addAll(Arrays.asList(formattings));
        return this;
    }

    public class_5250 method_27692(class_124 formatting) { return method_27695(formatting); }

    @Override
    public class_5250 method_27661() { return new class_5250(literal, key).method_27695(formatting.toArray(new class_124[0])); }

    /**
     * Only en_us.json files on the classpath are read, and the text is never filled with
     * arguments, unlike Minecraft's loaded language.
     */
    @Override
    public String getString() { return literal != null ? literal : language().getOrDefault(key, key); }

    @Override
    public List<class_124> getFormatting() { return List.copyOf(formatting); }

    /** Host: the translation key, or null for a literal. */
    public String getKey() { return key; }

    @Override
    public String toString() { return getString(); }

    /** Every assets/<ns>/lang/en_us.json on the classpath, read once. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (Map.Entry<String, URL> file : ClasspathFiles.list("assets", "lang/en_us.json").entrySet()) {
                try (InputStreamReader reader = new InputStreamReader(file.getValue().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entries = JsonParser.parseReader(reader).getAsJsonObject();
                    entries.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + file.getKey(), e);
                }
            }
        }
        return language;
    }
}
