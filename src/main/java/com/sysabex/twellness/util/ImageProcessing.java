package com.sysabex.twellness.util;

/**
 * Helpers for camera frames in YUV420SP layout: width*height luma bytes, then interleaved V,U byte
 * pairs.
 */
public abstract class ImageProcessing {

    /**
     * Kamera buffer'ında gelen RAW data içindeki R değerlerini toplar
     *
     * @param yuv420sp - Kameradan gelen RAW data
     * @param width    - Görülen alanın genişliğini ifade eden parametre
     * @param height   - Görülen alanın yüksekliğini ifade eden parametre
     * @return R değerlerinin toplamı
     */
    static public int decodeYUV420SPtoRedSum(byte[] yuv420sp, int width, int height) {

        if (yuv420sp == null)
            return 0;

        // Frame size
        final int frameSize = width * height;
        int sum = 0;

        // YUV4 decode kısmı
        int y1192 = 0;
        int r = 0;
        int g = 0;
        int b = 0;

        int y = 0;
        int uvp = 0;
        int u = 0;
        int v = 0;

        for (int j = 0, yp = 0; j < height; j++) {

            // Each chroma row serves two luma rows, hence j >> 1. The buffer must hold at least
            // frameSize * 3 / 2 bytes.
            uvp = frameSize + (j >> 1) * width;

            for (int i = 0; i < width; i++, yp++) {

                y = (0xff & ((int) yuv420sp[yp])) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V,U pair covers two horizontal pixels, so it is read only on even columns.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }

                // This is fixed point with 10 fractional bits, where 1192 is about 1.164 * 1024.
                // Values are clamped to 262143 (2^18 - 1), so a shift right by 10 gives 0..255.
                // For example, y = 219 and v = 0 give 261048, so red is 254.
                y1192 = 1192 * y;
                r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);

                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }

                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }

                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }

                int pixel = (0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
                // This equals r >> 10 after clamping.
                int red = (pixel >> 16) & 0xFF;

                // Each pixel adds at most 255, so the int sum overflows beyond about 8.4 million
                // pixels.
                sum += red;
            }
        }

        return sum;
    }

    static public int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int width, int height) {

        if (yuv420sp == null)
            return 0;

        // Frame size
        final int frameSize = width * height;

        // Calculate the avg value of all color from RAW data buffer
        int redBucket = decodeYUV420SPtoRedSum(yuv420sp, width, height);
        int pixelCount = frameSize;
        // A width or height of 0 makes this division throw ArithmeticException.
        int redAvg = redBucket / pixelCount;

        return redAvg;
    }

}
