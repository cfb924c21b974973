package com.ur.polyscope.license.internal;

/**
 * A licence file that cannot be read, parsed or verified.
 */
public class LicenseException extends Exception {

  public LicenseException(String message) {
    super(message);
  }

  public LicenseException(String message, Throwable cause) {
    super(message, cause);
  }

  public LicenseException(Throwable cause) {
    super(cause);
  }
}
