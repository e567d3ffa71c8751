/*
 * Recreates a WheelView.SavedState from a Parcel, reading selected item, item count and scroll
 * offset as ints in that order after the constructor, matching how they were written.
 */
package com.ralrovik.commonlib.views;

import android.os.Parcel;
import android.os.Parcelable;

public final class WheelViewSavedStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel input) {
    WheelView.SavedState savedState = new WheelView.SavedState(input);
    savedState.selectedItem = input.readInt();
    savedState.itemCount = input.readInt();
    savedState.scrollOffset = input.readInt();

    return savedState;
  }

  @Override
  public final Object[] newArray(int size) {
    return new WheelView.SavedState[size];
  }
}
