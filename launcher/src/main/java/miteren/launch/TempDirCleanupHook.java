/*
 * Hands LaunchHelper.tempDir to cleanTempDirectory, but only when the directory name starts with
 * fcnxtmp; any other directory is left alone.
 */
package miteren.launch;

final class TempDirCleanupHook implements Runnable {
  public TempDirCleanupHook() {
    ;
  }
  
  public final void run() {
    if (LaunchHelper.tempDir.getFileName().toString().startsWith("fcnxtmp")) {
      LaunchHelper.cleanTempDirectory(LaunchHelper.tempDir);
    }
  }
}
