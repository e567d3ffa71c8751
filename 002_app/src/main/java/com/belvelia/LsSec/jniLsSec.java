/*
 * Loads the LsSec-jni native library when the class is first initialized and declares native
 * methods whose work is done inside that library.
 */
package com.belvelia.LsSec;

public class jniLsSec {
    static {
        System.loadLibrary("LsSec-jni");
    }

    public native int GenerateKey(byte[] test, byte[] test2, boolean flag);

    public native int Stage1st(byte[] test);

    public native int Stage3rd(byte[] test, byte[] test2, byte[] test3, byte[] test4);

    public native int Decipher(byte[] test, byte[] test2, char code, boolean test3);

    public native int init(int type, boolean debug);
}
