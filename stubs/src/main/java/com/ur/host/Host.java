/* Stand-in for the host program, which is not to be had: it does the host's part in starting the bundle. */
package com.ur.host;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.util.Types;
import com.ur.disk.Directories;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.license.internal.impl.Activator;
import com.ur.polyscope.urcaps.URCapStartFilter;
import com.ur.swing.CardPanel;
import com.ur.swing.extensible.AddToViewExtension;
import com.ur.swing.extensible.Extension;
import com.ur.swing.platform.ActionPanelDefinition;
import com.ur.swing.platform.SetupSite;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/** Starts the bundle in an embedded OSGi framework, loads it, starts URCaps and shows its screens. */
public final class Host {

  private Host() {}

  /** Arguments: the URCap jars to install. */
  public static void main(String[] args) throws Exception {
    Framework framework = startFramework();
    BundleContext context = framework.getBundleContext();
    Activator activator = new Activator();
    activator.start(context);
    Injector injector = load(context);
    startURCaps(context, injector, args);
    Directories.programs().mkdirs();
    SwingUtilities.invokeLater(() -> showWindow(injector, () -> {
      activator.stop(context);
      System.out.println("Bundle stopped; ServicesBinder services left: " + binders(context).size());
      framework.stop();
      framework.waitForStop(10_000);
      System.out.println("Framework stopped");
    }));
  }

  public static Framework startFramework() throws Exception {
    Framework framework = new FrameworkFactory().newFramework(Map.of(
        Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("host-felix").toString(),
        Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
    framework.start();
    return framework;
  }

  public static List<ServicesBinder> binders(BundleContext context) throws Exception {
    List<ServicesBinder> binders = new ArrayList<>();
    for (ServiceReference<ServicesBinder> reference : context.getServiceReferences(ServicesBinder.class, null)) {
      binders.add(context.getService(reference));
    }
    return binders;
  }

  /**
   * Builds one injector from the bind of every registered ServicesBinder, with the host's own
   * bindings, and calls their load.
   */
  public static Injector load(BundleContext context, Module... hostBindings) throws Exception {
    List<ServicesBinder> binders = binders(context);
    List<Module> modules = new ArrayList<>(List.of(hostBindings));
    modules.add(guice -> binders.forEach(servicesBinder -> servicesBinder.bind(new Binder() {
      @Override
      public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
        guice.bind(type).to(implementation);
      }

      @Override
      public <T> void bindToExtensionPoint(Class<T> type, Class<? extends T> implementation) {
        Multibinder.newSetBinder(guice, type).addBinding().to(implementation);
      }
    })));
    Injector injector = Guice.createInjector(modules);
    Builder builder = new Builder() {
      @Override
      public <T> T get(Class<T> type) {
        return injector.getInstance(type);
      }
    };
    binders.forEach(servicesBinder -> servicesBinder.load(builder));
    return injector;
  }

  /** Installs each URCap jar and starts it only where every URCapStartFilter allows it. */
  public static void startURCaps(BundleContext context, Injector injector, String... jars) throws Exception {
    Set<URCapStartFilter> filters = extensions(injector, URCapStartFilter.class);
    for (String jar : jars) {
      Bundle bundle = context.installBundle(new File(jar).toURI().toString());
      if (filters.stream().allMatch(filter -> filter.allowStart(bundle))) {
        bundle.start();
        System.out.println("Started URCap " + bundle.getSymbolicName());
      } else {
        System.out.println("Not started URCap " + bundle.getSymbolicName());
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> Set<T> extensions(Injector injector, Class<T> type) {
    return (Set<T>) injector.getInstance(Key.get(TypeLiteral.get(Types.setOf(type))));
  }

  public interface Stop {
    void run() throws Exception;
  }

  /**
   * One window: a tab for each setup site action, entered when shown and exited when left, and a
   * URCap settings tab with the view extensions.
   */
  static void showWindow(Injector injector, Stop onClose) {
    JTabbedPane tabs = new JTabbedPane();
    for (ActionPanelDefinition action : injector.getInstance(SetupSite.class).getActionPanels()) {
      tabs.addTab(action.getName(), action.getPanel());
    }
    JPanel urcapSettings = new JPanel(new BorderLayout());
    JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (AddToViewExtension extension : extensions(injector, AddToViewExtension.class)) {
      String place = extension.getClass().getAnnotation(Extension.class).value();
      if (place.equals("URCapSettingsRegistrationPane")) {
        urcapSettings.add(extension.create(), BorderLayout.CENTER);
      } else {
        footer.add(extension.create());
      }
    }
    urcapSettings.add(footer, BorderLayout.SOUTH);
    tabs.addTab("URCap settings", urcapSettings);

    Component[] shown = {tabs.getSelectedComponent()};
    if (shown[0] instanceof CardPanel) {
      ((CardPanel) shown[0]).enter(null);
    }
    tabs.addChangeListener(event -> {
      if (shown[0] instanceof CardPanel) {
        ((CardPanel) shown[0]).exit();
      }
      shown[0] = tabs.getSelectedComponent();
      if (shown[0] instanceof CardPanel) {
        ((CardPanel) shown[0]).enter(null);
      }
    });

    JFrame frame = new JFrame("Host");
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent event) {
        try {
          onClose.run();
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }
    });
    frame.add(tabs);
    frame.setSize(1100, 800);
    frame.setVisible(true);
  }
}
