/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.g5;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder {

  public CardBorder(String title) {
    super(BorderFactory.createEmptyBorder(24, 8, 8, 8), title);
  }
}
