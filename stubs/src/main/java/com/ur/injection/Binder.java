/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.injection;

public interface Binder {

  <T> void bindClass(Class<T> type, Class<? extends T> implementation);

  /** Adds the implementation to the set of everything bound to the extension point type. */
  <T> void bindToExtensionPoint(Class<T> type, Class<? extends T> implementation);
}
