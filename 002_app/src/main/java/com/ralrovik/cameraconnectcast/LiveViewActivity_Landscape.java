package com.ralrovik.cameraconnectcast;

/**
 * The landscape version of LiveViewActivity.
 */
public class LiveViewActivity_Landscape extends LiveViewActivity {

}
