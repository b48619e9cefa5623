// Stand-in for Minecraft 1.20.1 (ServerAdvancementLoader: data/*/advancements/*.json from the classpath), for building and running the mod without the game.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import standin.ClasspathFiles;

public final class class_2989 {
    private final Map<class_2960, class_161> advancements = new HashMap<>();

    public class_2989() {
        for (Map.Entry<String, URL> file : ClasspathFiles.list("data", "advancements/").entrySet()) {
            String[] parts = file.getKey().split("/", 3);
            class_2960 id = new class_2960(parts[0], parts[2].replaceFirst("\\.json$", ""));
            try (InputStreamReader reader = new InputStreamReader(file.getValue().openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Only the criterion names are read in this stub; the file's rewards, requirements
                // and other fields are ignored.
                advancements.put(id, new class_161(Set.copyOf(json.getAsJsonObject("criteria").keySet())));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read advancement " + id, e);
            }
        }
    }

    public class_161 method_12896(class_2960 id) { return advancements.get(id); }
}
