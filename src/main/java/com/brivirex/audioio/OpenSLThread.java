/*
 * Runs the OpenSL ES path through native methods loaded from the JNI library. run sets up the
 * player with the processor's output and input buffer pointers, adds a recorder when recordRate is
 * nonzero, and then processes bufferFrames frames per pass until running is cleared. After the
 * loop it shuts the native side down. Recording start and stop arrive as volatile request flags
 * from AudioEngine.setRecording and are applied after each write.
 */
package com.brivirex.audioio;

public class OpenSLThread extends Thread
{
  static {
    System.loadLibrary("open-sl-thread-jni");
  }

  private native void initOpenSL();
  private native boolean createBufferQueueAudioPlayer(int sampleRate,
                                                      boolean stereo,
                                                      int playerMode,
                                                      long outputBuffer,
                                                      long inputBufferPtr);
  private native void writeOutput(int frameCount, boolean execute);
  private native boolean createAudioRecorder(int recordSampleRate);
  private native void readInput(int frameCount);
  private native boolean enableRecording(boolean enabled);
  private native void shutdown();

  private AudioEngine engine;
  private AudioProcessor processor;

  private int sampleRate, recordRate;
  private boolean stereo;

  volatile boolean running = true, recording = false;
  volatile boolean recordStartRequested = false, recordStopRequested = false;

  private int playerMode;
  private int bufferFrames;
  private int minBufferFrames;

  /**
   * Mode 2 takes 8192 frames and mode 0 the minimum, or 512 when the minimum is not positive,
   * raised by whole minimums to at least 256, so 96 gives 288. Any other mode takes 1024. Modes 2
   * and other both rise to a larger minimum, so a minimum of 1920 gives 1920.
   */
  private void configureBuffers(int mode) {
    switch (mode) {
      case 2:
        bufferFrames = 8192;
        if (bufferFrames < minBufferFrames) {
          bufferFrames = minBufferFrames;
        }
        break;

      case 0:
        bufferFrames = minBufferFrames > 0 ? minBufferFrames : 512;
        while (bufferFrames < 256) {
          bufferFrames += minBufferFrames;
        }
        break;

      default:
        bufferFrames = 1024;
        if (bufferFrames < minBufferFrames) {
          bufferFrames = minBufferFrames;
        }
        break;
    }
  }

  public OpenSLThread(AudioEngine engine, AudioProcessor processor,
                      int sampleRate, boolean stereo, int recordRate,
                      int playerMode, int bufferMode, int minBufferSize) 
  {
    this.engine = engine;
    this.sampleRate = sampleRate;
    this.stereo = stereo;
    this.processor = processor;
    this.recordRate = recordRate;
    this.playerMode = playerMode;

    this.minBufferFrames = minBufferSize;
    configureBuffers(bufferMode);
  }

  public void run() {
    initOpenSL();
    createBufferQueueAudioPlayer(sampleRate, stereo, playerMode, processor.getOutputBufferPtr(), processor.getInputBufferPtr());

    if (recordRate != 0) {
      createAudioRecorder(recordRate);
    }

    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

    while (running) {
      int frameCount = bufferFrames;

      // When recording, input is read into the processor's buffer before processing; only the
      // playback branch refreshes the MIDI transfer buffer.
      if (recording) {
        readInput(frameCount);
        processor.process(frameCount, true);
        writeOutput(frameCount, true);
      }
      else { //playback only
        engine.fillTransferBuffer();
        processor.process(frameCount, false);
        writeOutput(frameCount, true);
      }

      // Each request flag is cleared only after its native call returns.
      if (recordStartRequested) {
        recording = true;
        enableRecording(true);
        recordStartRequested = false;
      }
      if (recordStopRequested) {
        recording = false;
        enableRecording(false);
        recordStopRequested = false;
      }
    }

    shutdown();
  }
}
