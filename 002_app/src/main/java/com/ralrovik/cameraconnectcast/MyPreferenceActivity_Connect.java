/*
 * Settings activity that inherits all of MyPreferenceActivity's behaviour unchanged.
 */
package com.ralrovik.cameraconnectcast;

public class MyPreferenceActivity_Connect extends MyPreferenceActivity {

}
