/*
 * Parcels an audio item that carries no data: writeToParcel writes nothing and CREATOR builds a
 * fresh empty item, so every trip through a Parcel gives back an empty object.
 */
package com.ZensaRia.ms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item handed on by the audio service's broadcasts.
 */
public class AudioItem implements Parcelable
{
  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
  {
    public AudioItem createFromParcel(Parcel in)
    {
      return new AudioItem();
    }

    public AudioItem[] newArray(int size)
    {
      return new AudioItem[size];
    }
  };

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel out, int flags)
  {
  }
}
