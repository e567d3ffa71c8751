/*
 * Subclass that inherits all of PurchaseActivity's behavior without changes.
 */
package com.ralrovik.cameraconnectcast;

public class PurchaseActivity_Connect extends PurchaseActivity {

}
