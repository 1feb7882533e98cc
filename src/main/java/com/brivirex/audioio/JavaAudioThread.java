/*
 * Plays, and optionally records, 16-bit PCM through AudioTrack and AudioRecord on a thread of its
 * own. run sizes the buffers and then loops. Each pass reads a chunk from the mic when recording,
 * fills the MIDI transfer buffer, lets the processor process and copy out a buffer, and writes
 * that buffer to the track, whose blocking write paces the loop. Start and stop flags set by
 * AudioEngine.setRecording are applied after each write, under the engine's lock. Once running is
 * cleared, the loop ends and the track and any recorder are released.
 */
package com.brivirex.audioio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public final class JavaAudioThread extends Thread
{
  volatile boolean running = true;
  volatile boolean recording = false;

  boolean startRecordRequested = false;
  boolean stopRecordRequested = false;

  private AudioEngine engine;
  private AudioProcessor processor;

  private short[] recordBuffer, playBuffer;
  private int playBufferSize, sampleCount, recordChunk;
  private int sampleRate = 44100, streamType, minRecordBuffer;
  private boolean stereo = true;

  int recordSampleRate, recordBufferSize;

  AudioRecord recorder;
  private AudioTrack player;

  public JavaAudioThread(AudioEngine engine, AudioProcessor processor,
                         int sampleRate, boolean stereo, int recordRate,
                         int streamType)
  {
    this.engine = engine;
    this.processor = processor;

    this.sampleRate = sampleRate;
    this.stereo = stereo;
    this.recordSampleRate = recordRate;
    this.streamType = streamType;
  }

  /**
   * A positive minimum size means the recorder accepts this rate for mono 16-bit input; error
   * codes are not positive.
   */
  public static boolean isRecordRateSupported(int sampleRate) {
    return AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT) > 0;
  }

  public final void run()
  {
    playBufferSize =
      AudioTrack.getMinBufferSize(sampleRate,
                    stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

    // Small minimum sizes are enlarged: 3840 bytes becomes 11520 and 7680 becomes 15360, while
    // anything above 9600 is kept as it is.
    if (playBufferSize <= 4800) playBufferSize *= 3;
    else if (playBufferSize <= 9600) playBufferSize *= 2;

    // Two bytes per 16-bit sample, so sampleCount counts samples across all channels.
    sampleCount = playBufferSize / 2;
    playBuffer = new short[sampleCount];

    player =
      new AudioTrack(
          streamType == 1 ? AudioManager.STREAM_VOICE_CALL :
                            AudioManager.STREAM_MUSIC, sampleRate,
          stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
          AudioFormat.ENCODING_PCM_16BIT, playBufferSize,
          AudioTrack.MODE_STREAM
         );

    if (recordSampleRate > 0) {
      minRecordBuffer = AudioRecord.getMinBufferSize(recordSampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

      // Samples to record per pass, so that a chunk spans the same time as one play buffer. At
      // 44100 stereo with 5760 samples and a record rate of 22050, 22050 * 5760 / 88200 gives
      // 1440.
      recordChunk = recordSampleRate * sampleCount / (sampleRate * 2);
      recordBufferSize = recordChunk * 2;

      // Floored at the platform minimum; this size is used both for the array and for the
      // recorder, whether it is built here or in AudioEngine.setRecording.
      if (recordBufferSize < minRecordBuffer)
        recordBufferSize = minRecordBuffer;

      recordBuffer = new short[recordBufferSize];
    }

    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
    player.play();

    while (running) {
      // Frames per pass; a stereo frame is two samples.
      int frames = stereo ? sampleCount/2 : sampleCount;

      if (recording) {
          int recordCount = recorder.read(recordBuffer, 0, recordChunk);
          processor.writeInputBuffer(recordBuffer, recordCount, recordSampleRate);
      }

      engine.fillTransferBuffer();
      processor.process(frames, recording);
      processor.readOutputBuffer(playBuffer, frames);

      player.write(playBuffer, 0, sampleCount);

      // Recorder start and stop are applied after a buffer is written, so they never interrupt a
      // read. They are taken under the engine's lock, which AudioEngine.setRecording holds while
      // it makes a request.
      synchronized (engine) {
        if (startRecordRequested) {
          startRecordRequested = false;
          if (recorder == null)
            recorder = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                recordSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                recordBufferSize);

          recorder.startRecording();
          recording = true;
        }
        if (stopRecordRequested) {
          stopRecordRequested = false;
          recording = false;

          recorder.stop();
          recorder.release();
          recorder = null;
        }
      }

      yield();
    }

    player.stop();
    player.release();
    // A recorder built for a start that never came is released as well.
    if (recorder != null) {
      if (recording)
        recorder.stop();
      recorder.release();
      recorder = null;
    }
 }
}
