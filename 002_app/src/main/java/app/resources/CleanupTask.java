package app.resources;

/** Styleable attribute ids: three framework attributes followed by app-defined attributes. */
public abstract class CleanupTask {

  /**
   * Keep ascending order; TypedArray indexes follow these array positions.
   */
  public static final int[] attrIds = {
    16842948,
    16842987,
    16842993,
    2130969195,
    2130969196,
    2130969197,
    2130969198,
    2130969199,
    2130969401,
    2130969791,
    2130969871,
    2130969886,
  };
}
