/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import com.google.inject.Injector;
import com.ur.swing.help.HelpIdAssigner;

import javax.inject.Inject;

public class ViewContext {

  private final Injector injector;

  @Inject
  public ViewContext(Injector injector) {
    this.injector = injector;
  }

  /** The text resource as the bundle bound it. */
  public <T> T getTextResource(Class<T> type) {
    return injector.getInstance(type);
  }

  public URFontFactory getFontFactory() {
    return injector.getInstance(URFontFactory.class);
  }

  public FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  public WidgetFactory createWidgetFactory() {
    return injector.getInstance(WidgetFactory.class);
  }

  public HelpIdAssigner getHelpIdAssigner() {
    return injector.getInstance(HelpIdAssigner.class);
  }
}
