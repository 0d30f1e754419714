/*
 * Provides static helpers for metrics code: joining path segments with a separator that matches
 * the existing path, turning an array of path strings into an error message or null, and loading a
 * Properties file whose location comes from a JVM system property. The methods share no state and
 * need no particular call order, and the class cannot be instantiated.
 */
package welsatra.metrics.services;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * A utility class for methods that are useful to different types of metrics.
 */
public final class MetricsUtil {
  //Private variable that determines object separator on paths.

  private static final String SEPARATOR = "/";

  /**
   * The private constructor is called to prevent the instantiation of this
   * class which is a utility.
   */
  private MetricsUtil() {
    // Throwing here, rather than leaving the constructor empty, also makes an instance created
    // through reflection fail.
    throw new AssertionError("Utility class instantiated");
  }

  /**
   * This method concatenates a new part to an existing path. If the existing
   * path does not end with a separator, a forward slash is appended. However,
   * it also honors a pattern of Windows separators. If at least one Windows
   * separator appears on the path, it will use Windows separator instead.
   *
   * @param path The existing path.
   * @param newPart The new part that should be added to the end of the path.
   * This value can begin with a slash.
   * @return The concatenated path, or the unchanged path if either value is null.
   */
  public static String concatPath(String path, String newPart) {
    if (path != null && newPart != null) {
      if (!path.endsWith("\\") && !path.endsWith(SEPARATOR)) {
        String slash = SEPARATOR;

        // Any backslash anywhere in the path switches the separator, so "C:\data" plus "x" gives
        // "C:\data\x", while "a/b" plus "x" gives "a/b/x".
        if (path.indexOf('\\') > -1) {
          slash = "\\";
        }
        path = path.concat(slash);
      }

      // Only one leading separator is removed, so "a/" plus "//x" yields "a//x".
      if (newPart.startsWith("\\") || newPart.startsWith(SEPARATOR)) {
        newPart = newPart.substring(1);
      }
      path = path.concat(newPart);
    }
    return path;
  }

  /**
   * This method assumes that any number of strings can be passed in, but they
   * should represent a sequence of operating system paths. Path values are not
   * normalized, but if the array itself is null or empty then errors will be
   * returned. Additionally null values will be treated as an error. There is no
   * check for valid path contents by this method.
   *
   * @param paths A potentially null list of paths to evaluate.
   * @return The error condition description, null if no error detected.
   */
  public static String getPathErrors(String[] paths) {
    String error = null;

    if (paths == null) {
      error = "Path values are null.";
    } else if (paths.length == 0) {
      error = "Path list is empty";
    } else {
      // The loop stops at the first null entry; empty strings are not reported as errors.
      for (String path : paths) {
        if (path == null) {
          error = "Path list contains a null value.";
          break;
        }
      }
    }
    return error;
  }

  /**
   * Reads a properties file from a path defined by a system property.
   *
   * @param systemProperty The name of the system property holding the file path.
   * @return The loaded properties, or null if the system property is not set.
   * @throws IOException If the file cannot be found or read.
   * @throws IllegalArgumentException If the system property name is null or empty.
   */
  public static Properties readPropertiesFromSystemProperty(final String systemProperty) throws IOException {
    Properties output = null;

    if (systemProperty == null || systemProperty.isEmpty()) {
      throw new IllegalArgumentException("Unable to read system property, the property requested is either null or empty.");
    }

    // An unset property is not an error here, so the method returns null and callers must handle
    // that case.
    String property = System.getProperty(systemProperty);
    if (property != null) {

      Path path = Paths.get(property);
      // Checking before opening lets the message report both the resolved absolute location and
      // the raw property value.
      if (!Files.exists(path)) {
        throw new FileNotFoundException("Unable to find configuration file for system property '" + systemProperty + "'." + System.lineSeparator()
                + "Expected file location: " + path.toAbsolutePath().toString() + System.lineSeparator()
                + "System property value: " + property);
      }
      //It only makes sense for us to open a reader if we can find a corresponding file.
      try (BufferedReader reader = Files.newBufferedReader(path)) {
        output = new Properties();
        // The reader is closed by the try-with-resources block even if loading throws, and the
        // IOException goes to the caller.
        output.load(reader);
      }
    }
    return output;
  }

}
