/*
 * Checks MetricsUtil's path joining, path-array validation and loading of a properties file named
 * by a system property, calling each helper as a caller would. The property tests share one system
 * property name, which each test sets itself and the after-each hook clears, so test order does
 * not matter. JUnit temporary directories supply the files that are read or found missing.
 */
package welsatra.metrics.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests the three public helpers of {@link MetricsUtil} as a caller uses them.
 */
class MetricsUtilTest {
  private static final String PROPERTY = "welsatra.metrics.test.config";

  @AfterEach
  void clearProperty() {
    // Each test sets the property itself, so none sees a value left by another.
    System.clearProperty(PROPERTY);
  }

  @Test
  void concatPathJoinsWithSlash() {
    assertEquals("a/b/x", MetricsUtil.concatPath("a/b", "x"));
  }

  @Test
  void concatPathSeparatorRules() {
    // The expected separator follows the base path, so a backslash base gets a backslash join.
    assertEquals("C:\\data\\x", MetricsUtil.concatPath("C:\\data", "x"));
    assertEquals("a/x", MetricsUtil.concatPath("a/", "x"));
    assertEquals("C:\\x", MetricsUtil.concatPath("C:\\", "x"));
    // A leading backslash on the name is dropped and a slash is used to match the base.
    assertEquals("a/x", MetricsUtil.concatPath("a", "\\x"));
    // Only one separator is trimmed at the join, so the second slash of the name survives.
    assertEquals("a//x", MetricsUtil.concatPath("a/", "//x"));
  }

  @Test
  void concatPathNullGivesPathBack() {
    assertNull(MetricsUtil.concatPath(null, "x"));
    assertEquals("a", MetricsUtil.concatPath("a", null));
  }

  @Test
  void getPathErrorsAcceptsPaths() {
    // An empty string entry is accepted; only a null array, an empty array or a null entry is
    // reported.
    assertNull(MetricsUtil.getPathErrors(new String[] {"a", ""}));
  }

  @Test
  void getPathErrorsReportsBadArrays() {
    assertEquals("Path values are null.", MetricsUtil.getPathErrors(null));
    // Messages are compared exactly, so punctuation matters, including this one's missing period.
    assertEquals("Path list is empty", MetricsUtil.getPathErrors(new String[0]));
    assertEquals("Path list contains a null value.",
        MetricsUtil.getPathErrors(new String[] {"a", null, "b"}));
  }

  @Test
  void readPropertiesLoadsFileNamedByProperty(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("metrics.properties");
    Files.writeString(file, "host=localhost\nport=8080\n");
    System.setProperty(PROPERTY, file.toString());

    Properties properties = MetricsUtil.readPropertiesFromSystemProperty(PROPERTY);

    assertEquals("localhost", properties.getProperty("host"));
    assertEquals("8080", properties.getProperty("port"));
  }

  @Test
  void readPropertiesRejectsMissingName() {
    assertThrows(IllegalArgumentException.class,
        () -> MetricsUtil.readPropertiesFromSystemProperty(null));
    assertThrows(IllegalArgumentException.class,
        () -> MetricsUtil.readPropertiesFromSystemProperty(""));
  }

  @Test
  void readPropertiesUnsetPropertyGivesNull() throws Exception {
    // An unset property yields null rather than an exception, unlike a property naming a missing
    // file.
    assertNull(MetricsUtil.readPropertiesFromSystemProperty(PROPERTY));
  }

  @Test
  void readPropertiesMissingFileNamesProperty(@TempDir Path dir) {
    String missing = dir.resolve("absent.properties").toString();
    System.setProperty(PROPERTY, missing);

    FileNotFoundException error = assertThrows(FileNotFoundException.class,
        () -> MetricsUtil.readPropertiesFromSystemProperty(PROPERTY));

    // The message must quote the property name in single quotes and echo the unresolved value.
    assertTrue(error.getMessage().contains("'" + PROPERTY + "'"));
    assertTrue(error.getMessage().contains("System property value: " + missing));
  }
}
