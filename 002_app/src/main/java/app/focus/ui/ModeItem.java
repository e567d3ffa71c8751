/*
 * One selectable mode: its button icon, the action run on selection, and the label reported with
 * it.
 */
package app.focus.ui;

import android.graphics.drawable.Drawable;

public final class ModeItem {
   public final Drawable icon;
   public final Runnable action;
   public final String label;

   public ModeItem(Drawable icon, Runnable action, String label) {
      this.icon = icon;
      this.action = action;
      this.label = label;
   }
}
