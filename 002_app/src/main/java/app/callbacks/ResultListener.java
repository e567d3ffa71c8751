package app.callbacks;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

// R8-merged result lambdas: 11 = a watch image was sent, 12 = sending it failed, 14 = a purchase acknowledgement answered.
public final class ResultListener implements OnSuccessListener, OnFailureListener, AcknowledgePurchaseResponseListener {

    public final int kind;

    public ResultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 11:
                Log.d("Phone", "Image sent to watch, request " + result);
                return;
            default:
                Log.d("Phone", "Result: " + result);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        switch (this.kind) {
            case 12:
                Log.e("Phone", "Failed to send image to watch", exception);
                return;
            default:
                Log.e("Phone", "Task failed", exception);
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.d("Billing", "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }
}
