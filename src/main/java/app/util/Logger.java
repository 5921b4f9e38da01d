package app.util;

import android.util.Log;

/**
 * Wrapper around {@link android.util.Log} that drops messages below a settable level.
 */
public class Logger {

  /**
   * Shared by all callers; with the default WARN, debug, info and verbose messages are dropped
   * until setLevel lowers it.
   */
  private static int level = Log.WARN;

  /**
   * Logs a debug message if the current level allows it.
   *
   * @param tag the tag
   * @param string the debug message
   */
  public static void debug(String tag, String string) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(tag, string);
    }
  }

  public static void debugThrowable(String tag, String string, Throwable t) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(tag, string, t);
    }
  }

  public static void error(String tag, String string) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, string);
    }
  }

  public static void errorThrowable(String tag, String string, Throwable t) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, string, t);
    }
  }

  public static void info(String tag, String string) {
    if (isLoggable(Log.INFO)) {
      Log.i(tag, string);
    }
  }

  public static void infoThrowable(String tag, String string, Throwable t) {
    if (isLoggable(Log.INFO)) {
      Log.i(tag, string, t);
    }
  }

  /**
   * To override default logging levels.
   *
   * @param level one of the constants defined in {@link android.util.Log}
   */
  public static void setLevel(int level) {
    // Takes effect process-wide at once; any int is accepted, and a value above ERROR silences
    // every method here.
    Logger.level = level;
  }

  /**
   * Log constants rise with severity, from VERBOSE (2) to ERROR (6), so a message passes when its
   * level is at or above the set one: at WARN (5), error passes and info (4) is dropped.
   */
  private static boolean isLoggable(int level) {
    return Logger.level <= level;
  }

  public static void verbose(String tag, String string) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v(tag, string);
    }
  }

  public static void verboseThrowable(String tag, String string, Throwable t) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v(tag, string, t);
    }
  }

  public static void warn(String tag, String string) {
    if (isLoggable(Log.WARN)) {
      Log.w(tag, string);
    }
  }

}
