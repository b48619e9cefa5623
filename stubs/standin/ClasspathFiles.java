// Stand-in host helper (not part of Minecraft or Fabric): lists resource files on the classpath, for the host's
// language files and advancements when running the mod without the game.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

/**
 * Walks each classpath location named root, whether a directory or a jar, and gathers the regular
 * files whose path after the first segment starts with prefix, keyed by path relative to root in
 * sorted order. Files directly under root never match, and a later location with the same key
 * replaces an earlier one.
 */
public final class ClasspathFiles {
    private ClasspathFiles() {}

    /**
     * Every file under root/namespace/ on the classpath whose path inside its namespace starts with prefix, keyed
     * "namespace/path".
     */
    public static Map<String, URL> list(String root, String prefix) {
        Map<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ClasspathFiles.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String name = base.relativize(file).toString().replace('\\', '/');
                            if (matches(name, prefix)) {
                                found.put(name, file.toUri().toURL());
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    for (JarEntry entry : (Iterable<JarEntry>) connection.getJarFile().stream()::iterator) {
                        String name = entry.getName();
                        if (name.startsWith(root + "/") && matches(name.substring(root.length() + 1), prefix)) {
                            found.put(name.substring(root.length() + 1), new URL("jar:" + connection.getJarFileURL() + "!/" + name));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static boolean matches(String name, String prefix) {
        int slash = name.indexOf('/');
        return slash > 0 && name.substring(slash + 1).startsWith(prefix);
    }
}
