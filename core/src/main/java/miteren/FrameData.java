/*
 * Holds a plain mutable record of public fields, all starting at zero, false or null; the byte
 * constructor only calls the no-argument one.
 */
package miteren;

class FrameData {

    public int[] indices;
    public int[] offsets;
    public boolean loaded;
    public float speed;
    public float angle;
    public float scale;
    public float alpha;
    public int mode;
    public int count;
    public int layer;
    public boolean active;
    public int index;
    public int size;
    public boolean visible;

    public boolean locked;
    public boolean dirty;

    public FrameData() {
    }

    public FrameData(byte unused) {
        this();
    }
}
