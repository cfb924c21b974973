/*
 * Shows the registration details of a valid legacy license, namely the company and robot serial
 * number, under a registered heading with an unregister button below. The constructor builds the
 * widgets and subscribes to license updates through the event manager. It then fills the labels
 * once from the current license, and later updates refill or clear them. When the admin password
 * toggle is on, the view also listens to the admin lock. doLock and doUnlock switch the unregister
 * button between its disabled and enabled looks.
 */
package com.ur.polyscope.license.internal.swing.legacy;

import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.ImageResource;
import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.content.model.License;
import com.ur.polyscope.license.internal.content.model.legacy.LegacyLicense;
import com.ur.polyscope.license.internal.swing.action.UnregisterButtonAction;
import com.ur.polyscope.license.internal.swing.common.AbstractLicensePanel;
import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLock;
import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLockListener;
import com.ur.polyscope.security.adminrootpasswordlinker.view.RequireAdminPasswordFooter;
import com.ur.swing.FormBuilder;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

@Singleton
public class LegacyRobotRegistrationSettingsCompletedView extends AbstractLicensePanel implements LicenseUpdatedListener, AdminLockListener {

    /**
     * This colour is read from the look and feel once, at class load, so the panel background is
     * the CardPanel background defined at that time.
     */
    private static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");
    private final transient URFontFactory fontFactory;
    private final transient UnregisterButtonAction unregisterButtonAction;
    private final LicenseManagerInternal licenseManager;
    private final AdminLock adminLock;
    private JLabel companyName;
    private JLabel robotSerialNumber;
    /**
     * Protected so that subclasses can reach the button whose state doLock and doUnlock change.
     */
    protected JButton unregisterButton;

    @Inject
    public LegacyRobotRegistrationSettingsCompletedView(final RequireAdminPasswordFooter passwordFooter,
            final ViewContext viewContext, final AdminLock adminLock, final HelpIdAssigner helpIdAssigner,
            final UnregisterButtonAction unregisterButtonAction, final EventManager eventManager,
            final LicenseManagerInternal licenseManager) {
        super(passwordFooter, viewContext);
        this.fontFactory = viewContext.getFontFactory();
        this.adminLock = adminLock;
        this.unregisterButtonAction = unregisterButtonAction;
        this.licenseManager = licenseManager;

        // This must run before onLicenseUpdated below, since it creates the company and serial
        // labels, which are null until then.
        initComponents(helpIdAssigner);
        if (isAdminPasswordProtected()) {
            // Lock listening is set up only if the toggle is on at construction. If the toggle is
            // off then, later lock changes are not followed.
            adminLock.addListener(this);
        }
        eventManager.addStrongListener(LicenseUpdatedListener.class, this);
        // Initial fill, so the view shows the license present at construction without waiting for
        // an update event.
        onLicenseUpdated();
    }

    @Override
    public void onLicenseUpdated() {
        // A valid license fills the labels, and an invalid one blanks both.
        if (licenseManager.isLicenseValid()) {
            handleValidLicense(licenseManager.getLicense());
        } else {
            handleInvalidLicense();
        }
    }
    
    private void handleValidLicense(final License content) {
        // Only a LEGACY version is cast and shown. A valid license of any other version leaves the
        // labels as they were, so earlier text stays visible.
        if (content.getLicenseVersion() == License.LicenseVersion.LEGACY) {
            LegacyLicense license = (LegacyLicense) content;
            robotSerialNumber.setText(license.getSerialNumber());
            companyName.setText(license.getCompany());
        }
    }
    
    private void handleInvalidLicense() {
        companyName.setText("");
        robotSerialNumber.setText("");
    }

    private void initComponents(final HelpIdAssigner helpIdAssigner) {
        helpIdAssigner.assignHelpId(this, "gui:license_registration_information");

        // The registered label and its approve icon are fixed; only the two value labels change
        // with the license.
        JLabel isRegistered = new JLabel(textResource.profileIsRegistered());
        isRegistered.setIcon(ImageResource.approve());

        JLabel companyNameLabel = new JLabel(textResource.profileCompany() + ":");
        JLabel robotSerialNumberLabel = new JLabel(textResource.profileRobotSerialNumber() + ":");

        companyNameLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        robotSerialNumberLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));

        // These start empty; the constructor fills them from the current license.
        companyName = new JLabel("");
        robotSerialNumber = new JLabel("");

        JPanel centerPanel = viewContext.createFormBuilder()
                .label(isRegistered).end()
                .spacer()
                .end()
                .headerLabel(textResource.profileHeader()).end()
                .label(companyNameLabel)
                .label(companyName, FormBuilder.PanelConstraints.SPAN_3_COLUMNS).end()
                .label(robotSerialNumberLabel)
                .label(robotSerialNumber, FormBuilder.PanelConstraints.SPAN_3_COLUMNS).end()
                .getPanel();

        WidgetFactory widgetFactory = viewContext.createWidgetFactory();

        // These properties are set on the injected action before the button is created from it.
        // The internal name is the unregister prefix joined to this class's fully qualified name.
        unregisterButtonAction.putValue("HelpId", "gui:settingstab_unregister_robot");
        unregisterButtonAction.putValue(Action.NAME, textResource.profileUnregisterButton());
        unregisterButtonAction.putValue("InternalName", "unregister."
            + LegacyRobotRegistrationSettingsCompletedView.class.getName());
        unregisterButton = widgetFactory.createButton(unregisterButtonAction);

        final JPanel centerGroupPanel = new JPanel();
        centerGroupPanel.setLayout(new BoxLayout(centerGroupPanel, BoxLayout.PAGE_AXIS));
        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        // The horizontal glue before the button pushes it to the right edge of the bottom row,
        // inside a 5-pixel empty border.
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(unregisterButton);
        centerGroupPanel.add(centerPanel);
        centerGroupPanel.add(bottomPanel);

        setLayout(new BorderLayout());
        setBackground(BETWEEN_CARD_COLOR);
        add(centerGroupPanel, BorderLayout.CENTER);
        // Added after the centre group, so the footer sits at the south of the BorderLayout set
        // just above.
        addPasswordFooter();
        // Initial button state: locked only when the toggle is on and the lock is currently held;
        // in every other case the button starts enabled.
        if (isAdminPasswordProtected() && adminLock.isLocked()) {
            doLock();
        } else {
            doUnlock();
        }
    }

    /**
     * Enables the unregister button, white text on the dark blue background. Also called once from
     * initComponents for the initial state.
     */
    public void doUnlock() {
        unregisterButton.setForeground(Color.WHITE);
        unregisterButton.setBackground(G5LookAndFeel.UNIVERSAL_ROBOTS_DARK_BLUE);
        unregisterButton.setEnabled(true);
    }

    /**
     * Disables the button, black text on a white background.
     */
    public void doLock() {
        unregisterButton.setForeground(Color.BLACK);
        unregisterButton.setBackground(Color.WHITE);
        unregisterButton.setEnabled(false);
    }
}
