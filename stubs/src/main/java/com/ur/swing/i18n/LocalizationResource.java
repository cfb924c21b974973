/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.i18n;

/** Marks a text resource interface. */
public interface LocalizationResource {
}
