// Stand-in launcher (not part of Minecraft or Fabric): does the host's part of starting the mod without the game.
// Loads the mod through fabric.mod.json, opens a single-player world with one operator player, starts the server,
// then runs each line of standard input as that player's chat command and prints the feedback and errors.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().loadMods();
        MinecraftServer server = new MinecraftServer(0L);
        class_3218 world = server.getOverworld();
        class_3222 player = new class_3222(world, 4);
        player.method_24203(0.5, 64.0, 0.5);
        world.addPlayer(player);
        class_310.method_1551().joinWorld(world, player);
        server.start();
        System.out.println("Ready: type a command (for example: celestial ritual); end of input stops.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            class_2168 source = player.getCommandSource();
            server.getCommandManager().execute(source, line.trim());
            source.getFeedback().forEach(text -> System.out.println(text.getString()));
            for (class_2561 error : source.getErrors()) {
                System.out.println("Error: " + error.getString());
            }
        }
    }
}
