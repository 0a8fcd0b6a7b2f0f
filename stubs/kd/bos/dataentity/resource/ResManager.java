/*
 * Stand-in for the host platform: localized texts. Each resource project is a UTF-8 properties
 * file on the class path named after it, such as bos-devportal-plugin.properties.
 */
package kd.bos.dataentity.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ResManager {

    private static final Map<String, Properties> PROJECTS = new ConcurrentHashMap<>();

    /**
     * The text found under key in the project's resource file, else the given text, formatted
     * with args.
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        String found = getKDString(key, project, args);
        return found == null ? String.format(text, args) : found;
    }

    /**
     * The resource file's text for key, formatted with args; null when the project has none.
     */
    public static String getKDString(String key, String project, Object... args) {
        String found = PROJECTS.computeIfAbsent(project, ResManager::load).getProperty(key);
        return found == null ? null : String.format(found, args);
    }

    private static Properties load(String project) {
        Properties texts = new Properties();
        InputStream in = ResManager.class.getResourceAsStream("/" + project + ".properties");
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                texts.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return texts;
    }
}
