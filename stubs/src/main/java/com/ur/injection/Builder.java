/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.injection;

public interface Builder {

  <T> T get(Class<T> type);
}
