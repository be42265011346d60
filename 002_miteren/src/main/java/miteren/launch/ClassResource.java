package miteren.launch;

final class ClassResource {
  public String name;
  public byte[] bytes;
  /**
   * -1 means no modification time has been set.
   */
  public long lastModified = -1L;
  
  public ClassResource() {
    this((byte) 0);
  }
  
  private ClassResource(byte unused) {
    ;
  }
}
