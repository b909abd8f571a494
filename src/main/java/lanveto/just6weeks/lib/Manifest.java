/*
 * Exposes this application's C2D_MESSAGE permission name as a constant for push messaging.
 */
package lanveto.just6weeks.lib;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "lanveto.just6weeks.situps.permission.C2D_MESSAGE";
  }
}
