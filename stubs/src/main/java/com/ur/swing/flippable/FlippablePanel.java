/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.flippable;

import com.ur.swing.CardPanel;

import java.awt.CardLayout;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/** Shows one of its cards, keyed by class; switching keeps the cards left on a stack. */
public class FlippablePanel extends JPanel {

  private final CardLayout cardLayout = new CardLayout();
  private final Map<Class<?>, CardPanel> cards = new HashMap<>();
  private final Deque<Class<?>> cardStack = new ArrayDeque<>();
  private CardPanel cardParent;
  private Class<?> currentKey;

  public FlippablePanel() {
    setLayout(cardLayout);
  }

  public void setCardParent(CardPanel cardParent) {
    this.cardParent = cardParent;
  }

  public void addCardPanel(Class<?> key, CardPanel cardPanel) {
    cards.put(key, cardPanel);
    add(cardPanel, key.getName());
    if (currentKey == null) {
      currentKey = key;
    }
  }

  public void switchTo(Class<?> key) {
    cardStack.push(currentKey);
    show(key);
  }

  public void navigateBack() {
    show(cardStack.pop());
  }

  public boolean isCardStackEmpty() {
    return cardStack.isEmpty();
  }

  public CardPanel getCurrentCard() {
    return cards.get(currentKey);
  }

  public void enterActiveChild(Object o) {
    getCurrentCard().enter(o);
  }

  public Object exitActiveChild() {
    return getCurrentCard().exit();
  }

  private void show(Class<?> key) {
    currentKey = key;
    cardLayout.show(this, key.getName());
  }
}
