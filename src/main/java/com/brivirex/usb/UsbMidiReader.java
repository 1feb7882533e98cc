package com.brivirex.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;

public final class UsbMidiReader extends Thread
{
  public byte[] buffer;
  public int readIndex, writeIndex;

  private byte[] channelRemap;
  private UsbDeviceConnection connection;
  private UsbEndpoint endpoint;
  private boolean reading;
  private byte[] transferBuffer;

  /**
   * Reads from the endpoint of an open connection into the 8192-byte ring once started. The remap
   * table has one entry for each value of the packet header's high nibble.
   */
  public UsbMidiReader(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] channelRemap)
  {
    this.connection = connection;
    this.endpoint = endpoint;
    this.channelRemap = channelRemap;
    buffer = new byte[8192];
    transferBuffer = new byte[64];
    reading = true;
  }

  /**
   * Reads USB MIDI packets of 4 bytes and stores each non-empty packet as 8 bytes: a big-endian
   * millisecond timestamp followed by the 4 packet bytes.
   */
  public final void run()
  {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

    int timeStamp, pos, header, midiStatus, nread;
    int transferSize = 64, bufferSize = 8192;
    int midiPacketSize = 4, sMidiPacketSize = 8;
    // On API 16 and later the transfer timeout is 1000 ms; on earlier levels it is 20 ms.
    int timeout = Build.VERSION.SDK_INT >= 16 ? 1000 : 20;
    long beginning = System.nanoTime();

    while (reading)
    {
      nread = connection.bulkTransfer(endpoint, transferBuffer, transferSize, timeout);

      if (nread <= 0)
        continue;

      // The timestamp is in milliseconds since the thread started, truncated to an int.
      timeStamp = (int)((System.nanoTime() - beginning) / 1000000);

      for (pos = 0; pos < nread; pos += midiPacketSize)
      {
        //parse short MIDI packets based on the header, empty slots are skipped
        header = transferBuffer[pos] & 0xFF;
        if (header != 0)
        {
          midiStatus = transferBuffer[pos + 1];

          //Remap MIDI channels if required, indexed by the header's high nibble
          byte cable = (byte) ((header & 0xF0) >> 4);
          // A remap entry of -1 leaves the channel unchanged. Only note off, note on and control
          // change code indices have their channel replaced.
          if (channelRemap[cable] != -1)
          {
            switch (header & 0xF)
            {
            case 8:
            case 9:
            case 0xB:
                midiStatus = (byte) (midiStatus & 0xF0 | channelRemap[cable]);
                break;

            default:
                break;
            }
          }

          buffer[writeIndex]     = (byte) (timeStamp >> 24 & 0xFF);
          buffer[writeIndex + 1] = (byte) (timeStamp >> 16 & 0xFF);
          buffer[writeIndex + 2] = (byte) (timeStamp >> 8  & 0xFF);
          buffer[writeIndex + 3] = (byte) (timeStamp       & 0xFF);

          buffer[writeIndex + 4] = (byte) header;
          buffer[writeIndex + 5] = (byte) midiStatus;
          buffer[writeIndex + 6] = transferBuffer[pos + 2];
          buffer[writeIndex + 7] = transferBuffer[pos + 3];

          writeIndex += sMidiPacketSize;

          // Because the buffer size of 8192 is a multiple of 8, a record never straddles the end
          // of the ring.
          if (writeIndex >= bufferSize)
            writeIndex = 0;
        }
      }

    }
  }
}
