/*
 * Clicks the Licenses panel's load button with mocked file persistence and dialogs. Without an
 * autoload file, the chooser opens on the programs folder with a .p7b filter. A failing autoload
 * file still leads to the chooser without a dialog. A chosen bad file shows the invalid-file
 * dialog, and choosing nothing shows none. LicenseDialogHandler is also checked on how it maps
 * statuses to messages.
 */
package com.ur.polyscope.license.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import com.google.inject.Injector;
import com.ur.disk.Directories;
import com.ur.polyscope.filemanager.FileContainer;
import com.ur.polyscope.filemanager.FileManagerConfiguration;
import com.ur.polyscope.license.internal.swing.action.LicenseDialogHandler;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.platform.SetupSite;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class LoadButtonActionTest extends HostTestBase {

  /**
   * A licence file placed here is tried before the chooser opens, as the failing-autoload test
   * shows.
   */
  private static final File AUTOLOAD_FILE = new File(Directories.programs(), "usbdisk/license.p7b");
  private static final byte[] NOT_A_LICENCE = "not a licence".getBytes(StandardCharsets.UTF_8);

  private Injector injector;
  private TextResource textResource;
  private JButton loadButton;

  @BeforeEach
  void loadBundle() throws Exception {
    injector = load();
    textResource = injector.getInstance(TextResource.class);
    // The button is found by component name in the first action panel, which is not entered here.
    loadButton = find(injector.getInstance(SetupSite.class).getActionPanels().get(0).getPanel(),
        JButton.class, "load.RobotRegistrationSettingsView");
  }

  @Test
  void withoutAutoloadFileTheChooserOpensOnProgramsWithTheLicenceFilter() {
    // doClick fires the action listeners synchronously on this thread, so verification can follow
    // at once.
    loadButton.doClick();

    ArgumentCaptor<FileManagerConfiguration> configuration = ArgumentCaptor.forClass(FileManagerConfiguration.class);
    // The mock's default answer does nothing, so no file is chosen; the captor keeps the
    // configuration that was passed.
    verify(files).openFile(any(), configuration.capture());
    assertEquals(Directories.programs(), configuration.getValue().getRoot());
    assertEquals(textResource.registrationFileManagerTitle(), configuration.getValue().getTitle());
    // The filter decides by file name: .p7b passes and .txt does not.
    assertTrue(configuration.getValue().getFileFilter().accept(new File("license.p7b")));
    assertFalse(configuration.getValue().getFileFilter().accept(new File("license.txt")));
  }

  @Test
  void failingAutoloadFileLeadsToTheChooserWithoutDialog() throws Exception {
    write(AUTOLOAD_FILE, NOT_A_LICENCE);

    loadButton.doClick();

    verify(files).openFile(any(), any());
    // A failed autoload attempt shows no dialog; the chooser still opens.
    verifyNoInteractions(dialogs);
  }

  @Test
  void chosenBadFileShowsTheInvalidLicenceFileDialog() throws Exception {
    File chosen = write(new File(Directories.programs(), "chosen.p7b"), NOT_A_LICENCE);
    // The answer plays the chooser: it puts the file into the container and returns what perform
    // returns.
    doAnswer(call -> {
      FileContainer container = call.getArgument(0);
      container.setFile(chosen);
      return container.perform();
    }).when(files).openFile(any(), any());

    loadButton.doClick();

    // Both the message and the title of the dialog must match.
    verify(dialogs).showErrorDialog(argThat(message -> message.getMessage().equals(textResource.invalidLicenseFileMessage())
        && message.getTitle().equals(textResource.failedToActivateLicenseTitle())), any());
  }

  @Test
  void noChosenFileShowsNoDialog() {
    // perform runs without setFile, which stands for a cancelled choice.
    doAnswer(call -> ((FileContainer) call.getArgument(0)).perform()).when(files).openFile(any(), any());

    loadButton.doClick();

    verify(files).openFile(any(), any());
    verifyNoInteractions(dialogs);
  }

  @Test
  void dialogHandlerShowsSerialNumberMessageForWrongSerialAndNothingForOk() {
    LicenseDialogHandler handler = injector.getInstance(LicenseDialogHandler.class);

    handler.showErrorDialog(LicenseManagerInternal.Status.OK);
    // OK brings no dialog of any ErrorMessage.
    verify(dialogs, never()).showErrorDialog(any(ErrorMessage.class), any());

    handler.showErrorDialog(LicenseManagerInternal.Status.WRONG_SERIAL_NUMBER);
    // WRONG_SERIAL_NUMBER gives exactly one dialog with the serial number message.
    verify(dialogs).showErrorDialog(
        argThat(message -> message.getMessage().equals(textResource.invalidSerialNumberMessage())), any());
  }
}
