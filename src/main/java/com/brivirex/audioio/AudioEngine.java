/*
 * Holds the playback settings and the running audio thread, using an OpenSL thread when backend is
 * 1 and a Java AudioTrack thread otherwise. The stop and setRecording methods steer that thread
 * through its flag fields, which the thread polls between buffers. setRecording and the Java
 * thread's request handling both lock on this engine object. The audio threads call
 * fillTransferBuffer before processing a buffer, to copy pending USB MIDI records out of the
 * reader's ring. The other methods query the device's native output rate and buffer size.
 */
package com.brivirex.audioio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import java.lang.reflect.Method;

import com.brivirex.usb.UsbMidiReader;
import com.brivirex.usb.UsbMidiSource;

public final class AudioEngine {

    public AudioProcessor processor;
    public JavaAudioThread javaThread;
    public OpenSLThread openSLThread;
    public AudioManager audioManager;

    public boolean started = false;
    public int recordSampleRate;
    /**
     * In stop and setRecording, 1 selects openSLThread and any other value selects javaThread.
     */
    public int backend = 0;

    public int sampleRate = 44100;
    public boolean stereo = true;

    public int streamType = 0;
    public int bufferMode = 1;

    public boolean recording;
    private UsbMidiSource usbSource;
    private byte[] transferBuffer;

    private Context context;

    public AudioEngine(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Walks down a fixed ladder until the recorder accepts a rate: anything above 44100 drops to
     * 44100, then to 22050, 16000 and 11025. Any other rejected value jumps back to 44100 once,
     * and a second miss returns 0. For example, 48000 on a device that accepts only 16000 goes
     * 48000, 44100, 22050, 16000. With nothing accepted, 8000 goes to 44100, falls to 11025 and
     * ends at 0.
     */
    public static int nearestSampleRate(int rate)
    {
        int result = rate;
        boolean retryFromTop = true;

        while (result != 0 && !JavaAudioThread.isRecordRateSupported(result)) {
            if (result > 44100) result = 44100;
            else if (result == 44100) result = 22050;
            else if (result == 22050) result = 16000;
            else if (result == 16000) result = 11025;
            else if (retryFromTop) { result = 44100; retryFromTop = false; }
            else result = 0;
        }

        return result;
    }

    /**
     * Tells the current backend's thread to leave its loop, waits for it and then clears the
     * reference, even if the join is interrupted. When started is true, the thread for the current
     * backend must be set.
     */
    public final void stop()
    {
        if (started)
        {
            started = false;

            if (backend == 1)
            {
                openSLThread.running = false;
                try {
                    openSLThread.join();
                }
                catch (InterruptedException e) {}
                openSLThread = null;
            }
            else
            {
                javaThread.running = false;

                try {
                    javaThread.join();
                }
                catch (InterruptedException e) {}
                javaThread = null;
            }
        }
    }

    public final boolean hasLowLatency()
    {
        // True only on API 17 or later, with the low-latency feature and a native output rate of
        // exactly "44100". The rate is read through AudioManager.getProperty by reflection, and a
        // failure or a null result gives false.
        if (Build.VERSION.SDK_INT >= 17 &&
           context.getPackageManager()
                  .hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY))
        {
            String nativeRateStr = "0";
            try {
                Method method = AudioManager.class.getMethod("getProperty", String.class);
                nativeRateStr =
                    (String) method.invoke(audioManager,
                          AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            }
            catch (Exception e) {}

            if (nativeRateStr != null &&
                nativeRateStr.compareTo("44100") == 0)
            {
                return true;
            }
        }

        return false;
    }

    public final int getFramesPerBuffer()
    {
        int result = 0;
        String nativeSizeStr = "0";


        try {
            if (Build.VERSION.SDK_INT >= 17) {
                Method method = AudioManager.class.getMethod("getProperty", String.class);
                nativeSizeStr = (String) method.invoke(audioManager,
                  AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            }
        }
        catch (Exception e) {}


        try {
            // A null or non-numeric property throws here and leaves 0, which is also the result
            // before API 17.
            result = Integer.parseInt(nativeSizeStr);
        }
        catch (Exception e) {}

        // On this one device model the reported size is doubled, so 256 becomes 512.
        if (Build.MANUFACTURER.compareToIgnoreCase("asus") == 0 &&
            Build.MODEL.compareTo("ME302C") == 0)
        {
            result *= 2;
        }

        return result;
    }

    /**
     * Native output sample rate, or 0 before API 17 or when the property is missing or not a
     * number.
     */
    public final int getSampleRate()
    {
        String nativeRateStr = "0";
        int result = 0;

        if (Build.VERSION.SDK_INT >= 17)
        {
            try {
                Method method = AudioManager.class.getMethod("getProperty", String.class);
                nativeRateStr =
                    (String) method.invoke(audioManager,
                          AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            }
            catch (Exception e) {}
        }

        try {
            result = Integer.parseInt(nativeRateStr);
        }
        catch (Exception e) {}

        return result;
    }

    /**
     * Ignored unless recordSampleRate is positive. The request is only flagged here, and the audio
     * thread applies it between buffers.
     */
    public final synchronized void setRecording(boolean enabled)
    {
        if (recordSampleRate > 0)
        {
            recording = enabled;

            // OpenSL requests are raised only when the thread's state differs, and the thread
            // applies them after its next write.
            if (backend == 1)
            {
                if (openSLThread != null && openSLThread.recording != enabled) {
                    if (enabled) openSLThread.recordStartRequested = true;
                    if (!enabled) openSLThread.recordStopRequested = true;
                }
            }
            else
            {
                if (javaThread != null &&
                    javaThread.recordSampleRate != 0 &&
                    javaThread.recording != enabled) 
                {
                    if (enabled) {
                        // The recorder is built ahead of time so the audio thread only needs to
                        // start it. A recorder whose stop is still pending runs on instead.
                        if (javaThread.recordBufferSize > 0 && javaThread.recorder == null) {
                            javaThread.recorder =  new AudioRecord(
                              MediaRecorder.AudioSource.MIC,
                              javaThread.recordSampleRate,
                              AudioFormat.CHANNEL_IN_MONO,
                              AudioFormat.ENCODING_PCM_16BIT,
                              javaThread.recordBufferSize);
                        }
                        javaThread.stopRecordRequested = false;
                        javaThread.startRecordRequested = true;
                    }
                    if (!enabled) {
                        // Clearing recording at once makes the thread stop reading from the
                        // recorder on its next pass, before it stops and releases it.
                        javaThread.recording = false;
                        javaThread.stopRecordRequested = true;
                    }
                }
            }
        }
    }

    /**
     * Copies whole 8-byte MIDI records from the reader's 8192-byte ring into transferBuffer. This
     * method advances readIndex while the reader thread advances writeIndex. Bytes after the last
     * one copied keep what they held. It does nothing when no source or reader is set.
     */
    public final void fillTransferBuffer() 
    {
        if (usbSource != null) 
        {
            UsbMidiSource src = this.usbSource;
            byte[] dest = this.transferBuffer;
            int offset = 0;

            if (src.reader != null) 
            {
              UsbMidiReader reader = src.reader;
              int size = dest.length;

              // Wrapped data is copied in two runs. With a 64-byte transferBuffer, readIndex 8184
              // and writeIndex 16, this loop copies 8 bytes and wraps readIndex to 0, and the next
              // loop copies 16 more, 24 in all.
              if (reader.readIndex > reader.writeIndex) {
                while (reader.readIndex < 8192 && offset < size) {
                  dest[offset] = reader.buffer[reader.readIndex];
                  offset++;
                  reader.readIndex++;
                }
                if (reader.readIndex == 8192) {
                  reader.readIndex = 0;
                }
              }

              // Stops at writeIndex or when transferBuffer is full; equal indexes mean the ring is
              // empty.
              while (reader.readIndex < reader.writeIndex && offset < size) 
              {
                dest[offset] = reader.buffer[reader.readIndex];
                offset++;
                reader.readIndex++;
              }
            }
        }
    }
}
