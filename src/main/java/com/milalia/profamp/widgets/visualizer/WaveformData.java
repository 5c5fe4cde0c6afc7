/*
 * Wraps a byte array of waveform samples for a renderer to draw.
 */
package com.milalia.profamp.widgets.visualizer;

public class WaveformData {

    public byte[] data;

    public WaveformData(byte[] bytes) {
        data = bytes;
    }
}
