package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * An interface over a image frame decoder.
 */
public interface ImageFrameDecoder {

    /**
     * A sharing pool of buffers that the decoder can use to avoid allocations.
     */
    public interface DecoderBufferPool {
        /**
         * Returns an array with at least the specified length.
         *
         * @param byteCount The desired size of the byte array.
         * @return an array of the given length.
         */
        @NonNull
        byte[] obtainByteArray(int byteCount);

        /**
         * Releases the array back to the pool.
         *
         * @param bytes The array obtained from {@link #obtainByteArray(int)}.
         */
        void releaseByteArray(@NonNull byte[] bytes);

        /**
         * Returns an array with at least the specified length.
         *
         * @param intCount The desired size of the int array.
         * @return an array of the given length.
         */
        @NonNull
        int[] obtainIntArray(int intCount);

        /**
         * Releases the array back to the pool.
         *
         * @param array the array obtained from {@link #obtainIntArray(int)}.
         */
        void releaseIntArray(@NonNull int[] array);


        /**
         * Returns a {@link Bitmap} with the given width, height, and
         * {@link Bitmap.Config}.
         *
         * @param width  The width of the {@link Bitmap} to create
         * @param height The height of the {@link Bitmap} to create
         * @param config The {@link Bitmap.Config} of the desired {@link Bitmap}
         */
        @NonNull
        Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

        /**
         * Release the given {@link Bitmap}.
         *
         * @param bitmap The {@link Bitmap} to be freed
         * @see #obtainBitmap(int, int, Bitmap.Config)
         */
        void releaseBitmap(@NonNull Bitmap bitmap);
    }

    /**
     * Returns the width in pixels of the image.
     */
    int getWidth();

    /**
     * Returns the height in pixels of the image.
     */
    int getHeight();

    /**
     * Returns the data backing the resource.
     */
    @NonNull
    ByteBuffer getData();

    /**
     * Moves on to the next frame in the image.
     */
    void advance();

    /**
     * Returns the current position in the image.
     */
    int getCurrentFrameIndex();

    /**
     * Moves the decode state to the first frame of the image.
     */
    void resetFrame();

    /**
     * Returns the number of frames in the image.
     */
    int getFrameCount();

    /**
     * Returns the next {@link android.graphics.Bitmap} to display.
     */
    @Nullable
    Bitmap getNextFrame();

    /**
     * Sets the bitmap configuration to use for result frames.
     */
    void setPreferredConfig(@NonNull Bitmap.Config config);

    /**
     * Frees any resources held by the decoder.
     */
    void clear();
}
