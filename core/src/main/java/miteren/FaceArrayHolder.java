/*
 * Holds a six-slot attribute array and a separate count of slots in use.
 */
package miteren;

final class FaceArrayHolder {
	public ClassFileAttribute[] faces = new ClassFileAttribute[6];
	public int faceCount;
	
	public FaceArrayHolder() {}
}
