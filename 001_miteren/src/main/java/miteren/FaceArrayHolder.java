package miteren;

final class FaceArrayHolder {
	public Direction[] faces = new Direction[6];
	public int faceCount;
	
	public FaceArrayHolder() {}
}
