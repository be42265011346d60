/*
 * Intercepts a BufferBuilder's per-vertex calls. The float and int color, texture coordinate and
 * position calls go to BakedQuadUtils, which receives this builder and returns the builder used
 * for chaining. Finishing a vertex only advances intBuffer by a fixed stride. Most other
 * BufferBuilder operations throw UnsupportedOperationException, so only the vertex-by-vertex
 * writing path can be used. The reported vertex format is fixed.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.BufferUtils;

/**
 * Final so that the overridden vertex methods here cannot be replaced again.
 */
final class BlockVertexBufferBuilder extends BufferBuilder {

    public BlockVertexBufferBuilder() {
        // The parent gets a capacity of zero; this class's own vertex data sits in the byteBuffer
        // and intBuffer fields below.
        super(0);
    }

    @Override
    public final BufferBuilder func_181666_a(
            float red, float green, float blue, float alpha) {
        // Float color channels go to BakedQuadUtils.applyColor together with this builder, and its
        // return value becomes the chained result.
        return BakedQuadUtils.applyColor(this, red, green, blue, alpha);
    }

    @Override
    public final BufferBuilder func_187315_a(double u, double v) {
        // Texture coordinates are forwarded unchanged; the helper decides where they are stored.
        return BakedQuadUtils.applyTexture(this, u, v);
    }

    @Override
    public final BufferBuilder func_181663_c(float nx, float ny, float nz) {
        // Normals are rejected outright, so any caller that sends a normal per vertex fails here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final BufferBuilder func_187314_a(int skyLight, int blockLight) {
        // Both light values are ignored and the builder itself is returned.
        return BakedQuadUtils.identity(this);
    }

    @Override
    public final BufferBuilder func_181669_b(
            int red, int green, int blue, int alpha) {
        // Integer color channels take a separate helper from the float variant above, so the two
        // paths can store color differently.
        return BakedQuadUtils.applyColorInt(this, red, green, blue, alpha);
    }

    @Override
    public final BufferBuilder func_181662_b(double x, double y, double z) {
        // Position is forwarded as doubles; converting it to stored vertex data is up to
        // BakedQuadUtils.applyVertex.
        return BakedQuadUtils.applyVertex(this, x, y, z);
    }

    @Override
    public final void func_178965_a() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_181675_d() {
        // Finishing a vertex writes nothing and only moves intBuffer 7 ints (28 bytes) ahead. The
        // next vertex therefore starts 7 ints after the current one.
        intBuffer.position(intBuffer.position() + 7);
    }

    @Override
    public final void func_178969_c(double xOffset, double yOffset, double zOffset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178987_a(double x, double y, double z) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178962_a(int brightness0, int brightness1, int brightness2, int brightness3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178981_a(int[] vertexData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178968_d(int argb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178977_d() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_181674_a(float cameraX, float cameraY, float cameraZ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178975_e(float x, float y, float z) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178978_a(float red, float green, float blue, int vertexIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_181668_a(int drawModeIn, VertexFormat vertexFormatIn) {
        // Starting a draw with a mode and format is rejected, which is why the format getter below
        // cannot depend on one.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178990_f(float red, float green, float blue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178994_b(float red, float green, float blue, int vertexIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178993_a(BufferBuilder.State stateIn) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final VertexFormat func_178973_g() {
        // The same DefaultVertexFormats constant is returned on every call, because no format is
        // ever set on this builder.
        return DefaultVertexFormats.field_176599_b;
    }

    @Override
    public final BufferBuilder.State func_181672_a() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer func_178966_f() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int func_178989_h() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int func_178979_i() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putColorRGBA(int index, int red, int green, int blue, int alpha) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int func_78909_a(int vertexIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_78914_f() {
        throw new UnsupportedOperationException();
    }

    /**
     * 3584 bytes hold 896 ints, which at the 7-int vertex stride is room for 128 vertices.
     */
    public ByteBuffer byteBuffer = BufferUtils.createByteBuffer(3584);
    /**
     * The int view shares its contents with byteBuffer but keeps its own position, so the vertex
     * stride is counted in ints, not bytes.
     */
    public IntBuffer intBuffer = byteBuffer.asIntBuffer();

    /**
     * Evaluated once at class load from the platform's native byte order.
     */
    static final boolean bigEndian =
            ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
}
