/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Log {

  private static final Logger LOGGER = Logger.getLogger("com.ur");

  private Log() {}

  public static void info(String message) {
    LOGGER.info(message);
  }

  public static void warning(String message) {
    LOGGER.warning(message);
  }

  public static void warning(String message, Throwable throwable) {
    LOGGER.log(Level.WARNING, message, throwable);
  }

  public static void error(String message, Throwable throwable) {
    LOGGER.log(Level.SEVERE, message, throwable);
  }
}
