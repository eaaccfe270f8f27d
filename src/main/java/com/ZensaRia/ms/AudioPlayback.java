/*
 * Names the two playback states an audio status can report.
 */
package com.ZensaRia.ms;

public class AudioPlayback
{
  public enum Status
  {
    Playing,
    Paused
  }
}
