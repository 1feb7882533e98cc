/*
 * Processing stage that both audio threads drive once per buffer; the OpenSL thread hands its two
 * buffer pointers to native code.
 */
package com.brivirex.audioio;

public interface AudioProcessor {
  public void process(int numFrames, boolean hasRecorded);
  public void writeInputBuffer(short[] data, int count, int sampleRate);
  public void readOutputBuffer(short[] data, int numFrames);
  public boolean setSampleRate(int sampleRate);
  public long getOutputBufferPtr();
  public long getInputBufferPtr();
}
