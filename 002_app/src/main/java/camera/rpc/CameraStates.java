/*
 * Supplies a fixed, ordered list of camera status names that a static initializer fills once when
 * the class loads; the abstract class has no other members.
 */
package camera.rpc;

import java.util.ArrayList;

public abstract class CameraStates {
    /**
     * A plain public ArrayList of 25 entries in insertion order. Any caller can change it, and
     * that change is seen everywhere and shifts the positions of later names.
     */
    public static final ArrayList STATE_NAMES;

    static {
        ArrayList list = new ArrayList();
        list.add("IDLE");
        list.add("Error");
        list.add("StillCapturing");
        list.add("NotReady");
        list.add("StillSaving");
        list.add("MovieRecording");
        list.add("MovieWaitRecStart");
        list.add("MovieWaitRecStop");
        list.add("MovieSaving");
        list.add("AudioWaitRecStart");
        list.add("AudioRecording");
        list.add("AudioWaitRecStop");
        list.add("AudioSaving");
        list.add("IntervalRecording");
        list.add("IntervalWaitRecStart");
        list.add("IntervalWaitRecStop");
        list.add("LoopWaitRecStart");
        list.add("LoopRecording");
        list.add("LoopWaitRecStart");
        list.add("LoopWaitRecStop");
        list.add("LoopSaving");
        list.add("WhiteBalanceOnePushCapturing");
        list.add("ContentsTransfer");
        list.add("Streaming");
        list.add("Deleting");
        STATE_NAMES = list;
    }
}
