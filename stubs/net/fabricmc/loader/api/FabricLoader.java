// Stand-in for Fabric Loader (FabricLoader: fabric.mod.json entrypoints, the config dir), for building and running the mod without the game.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("run");
    private boolean loaded;

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Host: the game directory; config/ lies in it. */
    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }

    /** Host: once per process, calls every fabric.mod.json's main entrypoints, then its client ones. */
    public synchronized void loadMods() throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (Object main : entrypoints(mods, "main")) {
            ((ModInitializer) main).onInitialize();
        }
        for (Object client : entrypoints(mods, "client")) {
            ((ClientModInitializer) client).onInitializeClient();
        }
    }

    /** A "kotlin" adapter entry names a Kotlin object, whose INSTANCE is taken; others are constructed. */
    private static List<Object> entrypoints(List<JsonObject> mods, String name) throws Exception {
        List<Object> found = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(name)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(name)) {
                boolean kotlin = entry.isJsonObject() && entry.getAsJsonObject().has("adapter")
                    && entry.getAsJsonObject().get("adapter").getAsString().equals("kotlin");
                String value = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                Class<?> type = Class.forName(value);
                found.add(kotlin ? type.getField("INSTANCE").get(null) : type.getDeclaredConstructor().newInstance());
            }
        }
        return found;
    }
}
