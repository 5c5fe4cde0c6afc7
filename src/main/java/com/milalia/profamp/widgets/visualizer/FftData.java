/*
 * Wraps a byte array of FFT data for a renderer to draw.
 */
package com.milalia.profamp.widgets.visualizer;

public class FftData {

    public byte[] data;

    public FftData(byte[] bytes) {
        data = bytes;
    }
}
