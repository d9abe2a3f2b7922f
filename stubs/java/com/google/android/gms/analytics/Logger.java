/*
 * Stand-in for Google Analytics' Logger (Play services): holds the log level the app sets. No
 * network.
 */
package com.google.android.gms.analytics;

/**
 * The analytics logger.
 */
public class Logger {

  /**
   * Log levels, most verbose first.
   */
  public static class LogLevel {
    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    private LogLevel() {
    }
  }

  private int logLevel = LogLevel.WARNING;

  Logger() {
  }

  public synchronized void setLogLevel(int level) {
    logLevel = level;
  }

  public synchronized int getLogLevel() {
    return logLevel;
  }
}
