/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.dialog;

/** Handed to an error dialog; the bundle adds nothing to it. */
public class OkDialogListener {
}
