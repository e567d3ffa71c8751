package com.ralrovik.cameraconnectcast;

/**
 * The portrait version of LiveViewActivity.
 */
public class LiveViewActivity_Portrait extends LiveViewActivity {

}
