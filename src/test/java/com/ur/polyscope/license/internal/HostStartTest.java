/*
 * Starts the bundle through HostTestBase and checks what start and load leave behind. The
 * activator registers one ServicesBinder, and stopping the activator withdraws it. Loading adds
 * one Licenses action panel, which shows its offline view when no licence is held. A stored copy
 * that is not a licence is refused at load with a logged message. A URCap whose manifest asks for
 * a licence stays unstarted, while one without that header starts. One test also runs
 * ImageResource in its own class loader to see how it handles a missing image.
 */
package com.ur.polyscope.license.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.ur.host.Host;
import com.ur.polyscope.license.LicenseManager;
import com.ur.polyscope.license.internal.impl.ServiceBinderImpl;
import com.ur.swing.CardPanel;
import com.ur.swing.flippable.FlippablePanel;
import com.ur.swing.platform.ActionPanelDefinition;
import com.ur.swing.platform.SetupSite;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

class HostStartTest extends HostTestBase {

  /**
   * Handlers added to this parent logger also receive records from loggers below com.ur, because
   * java.util.logging passes records up to parent handlers by default.
   */
  private static final Logger LOG = Logger.getLogger("com.ur");

  /**
   * JUnit makes a fresh directory for each test and deletes it afterwards; the jars built by urcap
   * are written here.
   */
  @TempDir
  File jars;

  @Test
  void activatorRegistersTheServicesBinderAndStopWithdrawsIt() throws Exception {
    List<?> binders = Host.binders(context);
    // Host.binders lists every registered ServicesBinder service; the framework is new for each
    // test, so the single entry can only come from the activator.
    assertEquals(1, binders.size());
    assertInstanceOf(ServiceBinderImpl.class, binders.get(0));

    activator.stop(context);

    assertTrue(Host.binders(context).isEmpty());
  }

  @Test
  void loadAddsTheLicensesActionWhosePanelShowsTheOfflineViewWithoutLicence() throws Exception {
    List<ActionPanelDefinition> actions = load().getInstance(SetupSite.class).getActionPanels();

    assertEquals(1, actions.size());
    assertEquals("Licenses", actions.get(0).getName());
    assertEquals("RobotRegistrationSettings", actions.get(0).getId());
    CardPanel panel = actions.get(0).getPanel();
    // The panel is entered as the host window enters a tab when it is selected; the card checked
    // below is the one current after that entry.
    panel.enter(null);
    // A null name makes find take the first FlippablePanel in depth-first order.
    CardPanel shown = find(panel, FlippablePanel.class, null).getCurrentCard();
    assertEquals("RobotRegistrationSettingsOfflineView", shown.getClass().getSimpleName());
    assertTrue(shown.isVisible());
  }

  @Test
  void iconMissingFromTheClasspathGivesABlankIcon() throws Exception {
    URL classes = ImageResource.class.getProtectionDomain().getCodeSource().getLocation();
    // The loader sees only the compiled classes and has the platform loader as parent, so
    // ImageResource is defined afresh inside it, and any getResource call for a name ending in
    // /step1.png finds nothing.
    try (URLClassLoader withoutStep1 = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()) {
      @Override
      public URL getResource(String name) {
        return name.endsWith("/step1.png") ? null : super.getResource(name);
      }
    }) {
      // Loading by name through this loader gives a Class distinct from the test's own
      // ImageResource, so its static code runs against the hidden image.
      Class<?> images = withoutStep1.loadClass(ImageResource.class.getName());

      // Reflection is needed because the loaded class is not the test's ImageResource type; the
      // missing step1 image gives width 1, while step2 still resolves to a wider icon.
      assertEquals(1, ((Icon) images.getMethod("step1").invoke(null)).getIconWidth());
      assertTrue(((Icon) images.getMethod("step2").invoke(null)).getIconWidth() > 1);
    }
  }

  @Test
  void storedCopyIsVerifiedAgainAtStartAndRefused() throws Exception {
    // The file is written before load, so start has to read and verify this copy itself.
    write(STORED_COPY, "not a licence".getBytes(StandardCharsets.UTF_8));
    List<String> warnings = new ArrayList<>();
    // The handler records the message of every record, at any level.
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord record) {
        warnings.add(record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    // The logger is static and shared, so the handler is removed in finally to keep it from
    // outliving this test.
    LOG.addHandler(handler);
    try {
      Injector injector = load();
      assertFalse(injector.getInstance(LicenseManager.class).hasLicense());
    } finally {
      LOG.removeHandler(handler);
    }
    // getMessage gives the raw message before any parameters are filled in, so this exact text
    // must be logged.
    assertTrue(warnings.contains("License verification failed"));
  }

  @Test
  void urcapRequiringLicenceIsNotStartedWithoutLicenceAndOneWithoutHeaderIs() throws Exception {
    File licensed = urcap("com.example.licensed", "True");
    File free = urcap("com.example.free", null);

    // Both jars are installed; each is started only if every URCapStartFilter from the injector
    // load() built allows it.
    Host.startURCaps(context, load(), licensed.getPath(), free.getPath());

    // No licence is held, because startHost wiped the home, so the licensed URCap is installed but
    // never started.
    assertEquals(Bundle.INSTALLED, bundle("com.example.licensed").getState());
    assertEquals(Bundle.ACTIVE, bundle("com.example.free").getState());
  }

  /**
   * Linear search of the installed bundles by symbolic name; a missing bundle fails the test with
   * an AssertionError.
   */
  private Bundle bundle(String symbolicName) {
    for (Bundle bundle : context.getBundles()) {
      if (symbolicName.equals(bundle.getSymbolicName())) {
        return bundle;
      }
    }
    throw new AssertionError(symbolicName + " is not installed");
  }

  /**
   * Builds a jar that holds only a manifest; Bundle-ManifestVersion 2 makes OSGi read it as a
   * bundle identified by Bundle-SymbolicName.
   */
  private File urcap(String symbolicName, String requireLicense) throws Exception {
    Manifest manifest = new Manifest();
    Attributes attributes = manifest.getMainAttributes();
    attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
    attributes.putValue("Bundle-ManifestVersion", "2");
    attributes.putValue("Bundle-SymbolicName", symbolicName);
    if (requireLicense != null) {
      attributes.putValue("Bundle-RequireLicense", requireLicense);
    }
    File jar = new File(jars, symbolicName + ".jar");
    // JarOutputStream writes the manifest as its first entry when constructed, so closing it at
    // once leaves a jar with the manifest alone.
    new JarOutputStream(new FileOutputStream(jar), manifest).close();
    return jar;
  }
}
