/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.lang.resources;

import java.util.Locale;

public class LocaleProvider {

  public Locale getLocale() {
    return Locale.getDefault();
  }
}
