package miteren.launch;

final class ClassResource {
  public String url;
  public byte[] sha1;
  /**
   * -1 means no size is known.
   */
  public long size = -1L;
  
  public ClassResource() {
    this((byte) 0);
  }
  
  private ClassResource(byte unused) {
    ;
  }
}
