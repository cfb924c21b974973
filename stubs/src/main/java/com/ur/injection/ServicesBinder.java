/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.injection;

/** What a bundle registers so that the host binds its classes and then loads it. */
public interface ServicesBinder {

  void bind(Binder binder);

  void load(Builder builder);
}
