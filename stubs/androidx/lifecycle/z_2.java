/* Stand-in for the obfuscated name of the lifecycle reference handed to activity-aware plugins. */
package androidx.lifecycle;

public final class z_2 {
  private final Lifecycle lifecycle;

  public z_2(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  public Lifecycle getLifecycle() {
    return lifecycle;
  }
}
