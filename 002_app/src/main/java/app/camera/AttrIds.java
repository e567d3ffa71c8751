/*
 * Exposes one shared array holding two integer attribute resource identifiers.
 */
package app.camera;

public abstract class AttrIds
{
   public static final int[] ATTR_IDS = new int[] {2130970049, 2130970050};
}
