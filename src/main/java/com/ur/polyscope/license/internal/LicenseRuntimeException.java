/*
 * Unchecked licence failure that carries only a message, unlike the checked LicenseException.
 */
package com.ur.polyscope.license.internal;

public class LicenseRuntimeException extends RuntimeException {

  public LicenseRuntimeException(String message) {
    super(message);
  }
}
