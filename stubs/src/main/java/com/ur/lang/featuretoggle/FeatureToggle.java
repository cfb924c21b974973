/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.lang.featuretoggle;

/** A toggle is on when the system property "featureToggle.NAME" is true. */
public final class FeatureToggle {

  private FeatureToggle() {}

  public static boolean isActive(String name) {
    return Boolean.getBoolean("featureToggle." + name);
  }
}
