/*
 * Mutable record of a download URL, a SHA-1 digest as raw bytes, and a size that starts as
 * unknown.
 */
package miteren.launch;

final class LibraryDownload {
  public String url;
  public byte[] sha1;
  /**
   * -1 means no size is known.
   */
  public long size = -1L;
  
  public LibraryDownload() {
    this((byte) 0);
  }
  
  private LibraryDownload(byte unused) {
    ;
  }
}
