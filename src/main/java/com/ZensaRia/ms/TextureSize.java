package com.ZensaRia.ms;

/**
 * The largest bitmap a hardware canvas can draw, recorded by MaxTextureSizeLinearLayout.
 */
public class TextureSize
{
  /**
   * Zero until a hardware-accelerated draw records them; software draws leave them alone.
   */
  public static int maxWidth;
  public static int maxHeight;
}
