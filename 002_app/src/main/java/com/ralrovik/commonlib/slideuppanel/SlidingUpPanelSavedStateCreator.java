/*
 * Rebuilds a sliding panel's saved state from a Parcel and creates typed arrays of it. The
 * SavedState constructor reads its own part first, then the panel state is read as a stored enum
 * name.
 */
package com.ralrovik.commonlib.slideuppanel;

import android.os.Parcel;
import android.os.Parcelable;

import panel.PanelState;

public final class SlidingUpPanelSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        SlidingUpPanelLayout.SavedState state = new SlidingUpPanelLayout.SavedState(source);
        String stateName = source.readString();
        PanelState defaultState = PanelState.COLLAPSED;
        try {
            // A null name also gives COLLAPSED, the same result as the unknown-name branch below.
            state.panelState = stateName != null ? Enum.valueOf(PanelState.class, stateName) : defaultState;
            return state;
        } catch (IllegalArgumentException e) {
            // unknown stored name falls back to collapsed
            state.panelState = defaultState;
            return state;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new SlidingUpPanelLayout.SavedState[size];
    }
}
