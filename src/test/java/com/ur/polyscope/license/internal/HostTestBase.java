/*
 * Each test starts with the user home deleted and recreated, then a new embedded framework, then
 * the Activator started on that framework's context. Tests call load() afterwards, which relies on
 * the ServicesBinder the activator registered. The two mocks are bound into the injector beside
 * the bundle's own bindings. write and find set up files and locate Swing components by type and
 * name.
 */
package com.ur.polyscope.license.internal;

import static org.mockito.Mockito.mock;

import com.google.inject.Injector;
import com.ur.host.Host;
import com.ur.polyscope.filemanager.FilePersistence;
import com.ur.polyscope.license.internal.impl.Activator;
import com.ur.swing.dialog.ErrorDialogCreator;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

/**
 * Starts the bundle as the host does: a fresh framework, the bundle's Activator, and the injector
 * built by Host.load, with the dialog creator and file persistence mocked so no window opens.
 */
abstract class HostTestBase {

  static final File HOME = new File(System.getProperty("user.home"));
  /**
   * The path the tests treat as the bundle's stored licence copy; it lies under HOME, so startHost
   * removes it before each test.
   */
  static final File STORED_COPY = new File(HOME, ".polyscope/license.p7b");

  /**
   * Both mocks and the activator are new for each test, since JUnit creates a test instance per
   * test method by default.
   */
  final ErrorDialogCreator dialogs = mock(ErrorDialogCreator.class);
  final FilePersistence files = mock(FilePersistence.class);
  final Activator activator = new Activator();
  Framework framework;
  BundleContext context;

  @BeforeEach
  void startHost() throws Exception {
    if (HOME.exists()) {
      // The stream from Files.walk must be closed; reverse order puts children ahead of parents,
      // for example .polyscope/license.p7b ahead of .polyscope and that ahead of HOME, so each
      // directory is empty when deleted.
      try (Stream<Path> paths = Files.walk(HOME.toPath())) {
        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
    // The walk also deletes HOME itself, so it is made again here.
    HOME.mkdirs();
    framework = Host.startFramework();
    context = framework.getBundleContext();
    // The activator must start after the framework, because it registers its services on this
    // context.
    activator.start(context);
  }

  @AfterEach
  void stopHost() throws Exception {
    framework.stop();
    // Waits at most ten seconds for the framework to finish stopping.
    framework.waitForStop(10_000);
  }

  Injector load() throws Exception {
    // Host bindings for the two mocks are given next to the bindings of every registered
    // ServicesBinder.
    return Host.load(context, binder -> {
      binder.bind(ErrorDialogCreator.class).toInstance(dialogs);
      binder.bind(FilePersistence.class).toInstance(files);
    });
  }

  static File write(File file, byte[] content) throws IOException {
    // Parent folders are made first so nested paths such as .polyscope/license.p7b can be written;
    // existing content is replaced.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content);
    return file;
  }

  /** The first component of the type, and with the name unless it is null, under the container. */
  static <T extends Component> T find(Container container, Class<T> type, String name) {
    // Depth-first and pre-order: a matching child is returned before its own descendants are
    // searched, and null comes back when nothing matches.
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type, name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
