/*
 * Mutable holder of vertex state in public fields, with an axis-aligned box in minX..maxZ; a new
 * instance has null arrays and zero fields, while EMPTY_ENTRIES, EMPTY_SOURCES and EMPTY are
 * shared constants.
 */
package miteren;

public class VertexData
{
   public int           stride;
   public EmptyPlaceholder[] entries;
   public FrameData[] sources;
   public int index;
   public boolean dirty;
   public float   minX;
   public float   maxX;
   public float   minY;
   public float   maxY;
   public float   minZ;
   public float   maxZ;
   public boolean enabled;
   public int           size;
   public int           mode;

   public static final EmptyPlaceholder[] EMPTY_ENTRIES = new EmptyPlaceholder[0];
   public static final FrameData[] EMPTY_SOURCES = new FrameData[0];
   public static final VertexData EMPTY = new VertexData();
   public int[] indices;
   public int[] offsets;
   public float weight;
   public boolean visible;
   public int count;
   public byte flags;
}
