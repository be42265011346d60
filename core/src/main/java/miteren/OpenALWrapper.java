/*
 * Exposes the LWJGL AL10 OpenAL functions as static methods that forward one to one, adding no
 * checks or state of their own. Errors are not thrown: OpenAL records them, and getError returns
 * and clears the current one, so callers check it after the calls they care about. Single-name
 * methods such as genSource and deleteBuffer act on one name, while the IntBuffer forms act on the
 * buffer's remaining elements.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL10;

@CompatibilityMarker
public class OpenALWrapper {

    public static int getSourceInt(int source, int param) {
        return AL10.alGetSourcei(source, param);
    }

    public static void queueBuffers(int source, IntBuffer buffers) {
        AL10.alSourceQueueBuffers(source, buffers);
    }

    public static void genBuffers(IntBuffer buffers) {
        AL10.alGenBuffers(buffers);
    }

    public static int getError() {
        return AL10.alGetError();
    }

    public static void setDopplerFactor(float value) {
        AL10.alDopplerFactor(value);
    }

    public static void stopSource(int source) {
        AL10.alSourceStop(source);
    }

    public static void deleteBuffers(IntBuffer buffers) {
        AL10.alDeleteBuffers(buffers);
    }

    public static void setListenerFloat(int param, float value) {
        AL10.alListenerf(param, value);
    }

    public static void pauseSource(int source) {
        AL10.alSourcePause(source);
    }

    public static void stopSources(IntBuffer sources) {
        AL10.alSourceStop(sources);
    }

    public static void playSource(int source) {
        AL10.alSourcePlay(source);
    }

    public static void deleteBuffer(int buffer) {
        AL10.alDeleteBuffers(buffer);
    }

    /**
     * Sets three-float source parameters such as position or velocity.
     */
    public static void setSource3f(int source, int param, float x, float y, float z) {
        AL10.alSource3f(source, param, x, y, z);
    }

    /**
     * OpenAL copies the data, so the ByteBuffer can be reused after the call; a buffer must hold
     * data before it is queued.
     */
    public static void bufferData(int buffer, int format, ByteBuffer data, int frequency) {
        AL10.alBufferData(buffer, format, data, frequency);
    }

    /**
     * Queued buffers play in queue order, and a queued buffer must be unqueued before deletion, or
     * OpenAL reports an error.
     */
    public static void queueBuffer(int source, int buffer) {
        AL10.alSourceQueueBuffers(source, buffer);
    }

    public static int genBuffer() {
        return AL10.alGenBuffers();
    }

    public static void genSources(IntBuffer sources) {
        AL10.alGenSources(sources);
    }

    public static int getBufferInt(int buffer, int param) {
        return AL10.alGetBufferi(buffer, param);
    }

    /**
     * Only buffers the source has finished can be unqueued; getSourceInt with AL_BUFFERS_PROCESSED
     * gives that count.
     */
    public static void unqueueBuffers(int source, IntBuffer buffers) {
        AL10.alSourceUnqueueBuffers(source, buffers);
    }

    public static void deleteSources(IntBuffer sources) {
        AL10.alDeleteSources(sources);
    }

    public static void setSourceFloats(int source, int param, FloatBuffer values) {
        AL10.alSource(source, param, values);
    }

    public static String getString(int param)
    {
        return AL10.alGetString(param);
    }

    public static boolean isBuffer(int buffer)
    {
        return AL10.alIsBuffer(buffer);
    }

    public static void setListenerFloats(int param, FloatBuffer values)
    {
        AL10.alListener(param, values);
    }

    public static int genSource()
    {
        return AL10.alGenSources();
    }

    public static void setSourceInt(int source, int param, int value) {
        AL10.alSourcei(source, param, value);
    }

    public static void deleteSource(int source) {
        AL10.alDeleteSources(source);
    }

    public static void setSourceFloat(int source, int param, float value) {
        AL10.alSourcef(source, param, value);
    }

    /**
     * Doppler settings apply to the whole current context, not to one source.
     */
    public static void setDopplerVelocity(float value) {
        AL10.alDopplerVelocity(value);
    }
}
