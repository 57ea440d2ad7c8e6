// Stand-in for CameraX's DynamicRange.
package androidx.camera.core;

/**
 * This stub has no value equals, so two ranges with the same encoding and bit depth compare by
 * identity, unlike CameraX's DynamicRange.
 */
public final class DynamicRange {
    public static final DynamicRange SDR = new DynamicRange(1, 8);
    public final int encoding;
    public final int bitDepth;

    public DynamicRange(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }
}
