/*
 * Adapts one list of items for two screens: a folder list that shows each File's name in a plain
 * one-line row, and a purchase list that binds PendingItem entries to a detail row with title,
 * description, price and a buy button. The constructor used fixes mode, and mode decides both what
 * source holds and which branch getView takes, so the two always go together. In the purchase
 * branch a disabled item greys its texts and hides the button. An enabled item restores colours
 * saved in view tags, because rows are recycled between positions.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralrovik.cameraconnectcast.PurchaseActivity;
import com.ralrovik.cameraconnectcast.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public final class ItemListAdapter extends ArrayAdapter {

    /**
     * 1 for the folder list and 0 for the purchase list; set once in the constructor.
     */
    public final int mode;

    /**
     * Holds a LayoutInflater in mode 1 and the PurchaseActivity in mode 0; getView casts it to
     * LayoutInflater only on the mode 1 path.
     */
    public final Object source;

    // File list
    public ItemListAdapter(AppCompatActivity context, ArrayList options) {
        // Resource id 0 is passed because getView inflates its own rows rather than relying on the
        // base adapter.
        super(context, 0, options);
        mode = 1;
        source = android.view.LayoutInflater.from(context);
    }

    // Purchase list
    public ItemListAdapter(PurchaseActivity activity, Context context, ArrayList list) {
        super(context, R.layout.listitem_skudetail, list);
        mode = 0;
        source = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Any mode other than 0 falls through to the folder path.
        switch (mode) {


            case 1: // file list
            default:

                TextView textView = (TextView) convertView;

                if (textView == null) {

                    // A recycled row is reused as it is; only a missing one is inflated.
                    textView = (TextView) ((android.view.LayoutInflater)
                            source).inflate(android.R.layout.simple_list_item_1, null);
                }

                // Items in this mode must be File objects, or this cast throws.
                final File folder = (File) getItem(position);

                textView.setText(folder.getName());

                return textView;

            case 0: // purchase list
            {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_skudetail, null);
                }

                // A null item or null details leaves the row as it was inflated or recycled, with
                // nothing rebound.
                final PendingItem item = (PendingItem) getItem(position);
                if (item != null) {

                    final CameraItem2 skuDetails = item.item;
                    final boolean enabled = item.enabled;

                    if (skuDetails != null) {

                        final View purchaseIndicator = convertView.findViewById(R.id.purchaseIndicator);
                        purchaseIndicator.setVisibility(View.GONE);
                        final View cancelPurchaseIndicator = convertView.findViewById(R.id.purchaseIndicator);
                        cancelPurchaseIndicator.setVisibility(View.GONE);

                        // title without a trailing "(...)" part
                        final TextView title = (TextView) convertView.findViewById(R.id.skutitle);
                        final String titleText = skuDetails.title;
                        // Cuts at the last "(" only when it lies past index 0: "Pro (Pack)"
                        // becomes "Pro " and keeps its trailing space, while "(Pack)" stays whole.
                        final String newTitleText = (titleText.lastIndexOf("(") > 0) ?
                                titleText.substring(0, titleText.lastIndexOf("("))
                                : titleText;
                        title.setText(newTitleText);

                        // description
                        final TextView description = (TextView) convertView.findViewById(R.id.skudescription);
                        description.setText(skuDetails.description);

                        // price
                        final TextView priceView = (TextView) convertView.findViewById(R.id.skuprice);
                        priceView.setText(skuDetails.price);

                        // buy button
                        final Button btnBuy = (Button) convertView.findViewById(R.id.btnBuy);

                        if (!enabled) {

                            // remember the normal colors so they can be restored later
                            title.setTag(title.getCurrentTextColor());
                            description.setTag(description.getCurrentTextColor());
                            priceView.setTag(priceView.getCurrentTextColor());

                            final int disabledTextColor = 0x77555555;

                            title.setTextColor(disabledTextColor);
                            description.setTextColor(disabledTextColor);
                            priceView.setTextColor(disabledTextColor);

                            btnBuy.setVisibility(View.INVISIBLE);

                        } else {
                            // A row that was never disabled carries no Integer tag and keeps its
                            // current colours.
                            Object titleColor = title.getTag();
                            if (titleColor instanceof Integer) {
                                title.setTextColor((Integer) titleColor);
                            }
                            Object descriptionColor = description.getTag();
                            if (descriptionColor instanceof Integer)

                            {
                                description.setTextColor((Integer) descriptionColor);
                            }
                            Object priceColor = priceView.getTag();
                            if (priceColor instanceof Integer) {
                                priceView.setTextColor((Integer) priceColor);
                            }
                            btnBuy.setVisibility(View.VISIBLE);
                        }

                        // A new listener is set on every bind, so a recycled button acts on the
                        // item now shown and its enabled state.
                        btnBuy.setOnClickListener(new SkuClickListener(this,enabled, skuDetails, purchaseIndicator));
                    }
                }
            }
            break;

        }

        return convertView;
    }

}
