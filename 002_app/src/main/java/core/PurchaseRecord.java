package core;

/** One purchase the billing query returned: its product id, developer payload and purchase time. */
public class PurchaseRecord {
    /** Product id (SKU) of the purchase. */
    public String sku;
    /** Developer payload stored with the purchase. */
    public String payload;
    /** When it was bought, in milliseconds since the epoch. */
    public long purchaseTime;

    public PurchaseRecord(String sku, String payload, long purchaseTime) {
        this.sku = sku;
        this.payload = payload;
        this.purchaseTime = purchaseTime;
    }
}
