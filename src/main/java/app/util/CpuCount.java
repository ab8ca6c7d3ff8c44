/*
 * Reports how many processors the Java runtime says are available, which is at least one and may
 * change while the program runs.
 */
package app.util;

final class CpuCount {
  static int getProcessorCount() {
    return Runtime.getRuntime().availableProcessors();
  }
}
