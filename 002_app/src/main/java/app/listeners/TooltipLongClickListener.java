/*
 * On a long press of a live-view control entry, shows a tooltip below the anchor view with that
 * entry's formatted value. The text comes from the camera controller's formatValue, called with
 * the stored position and the adapter's current mode. The tooltip is built with TooltipBuilder
 * using fixed size, timing and style settings.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import app.camera.RemoteCameraController;

import com.ralrovik.cameraconnectcast.R;

import tooltip.TooltipBuilder;
import tooltip.TooltipGravity;
import tooltip.TooltipManager;

/**
 * Long-click listener for liveview buttons that show labeled tooltips.
 */
public final class TooltipLongClickListener implements View.OnLongClickListener {

	public final ControlListAdapter holder;
	public final Integer position;
	public final ControlViewHolder tipHost;

	public TooltipLongClickListener(ControlListAdapter holder, Integer position, ControlViewHolder tipHost) {
		this.holder = holder;
		this.position = position;
		this.tipHost = tipHost;
	}

	@Override
	public boolean onLongClick(View view) {
		RemoteCameraController controller = holder.activity.cameraController;
		// With no camera controller no tooltip appears, but the press is still reported as
		// handled, so no normal click follows.
		if( controller == null ) return true;
		// The mode is read at each press, so the label follows whatever mode the adapter holds
		// now.
		short mode = holder.mode;
		String label = controller.formatValue( position, mode );
		TooltipManager manager = TooltipManager.getInstance();
		Context context = tipHost.context;
		TooltipBuilder builder = new TooltipBuilder( manager, context, 1 );
		builder.anchorView = tipHost.anchorView;
		builder.gravity = TooltipGravity.BOTTOM;
		builder.closeMode = 3;
		builder.duration = 4000L;
		builder.text = label;
		builder.maxWidth = 600;
		builder.showDelay = 0;
		builder.styleRes = R.style.ToolTipLayoutCustomStyle;
		builder.show();
		// Returning true on every path consumes the long press.
		return true;
	}
}
