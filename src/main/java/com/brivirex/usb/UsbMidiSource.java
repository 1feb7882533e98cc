/*
 * Holds the MIDI reader whose ring AudioEngine.fillTransferBuffer drains.
 */
package com.brivirex.usb;

public final class UsbMidiSource
{
  public UsbMidiReader reader;
}
