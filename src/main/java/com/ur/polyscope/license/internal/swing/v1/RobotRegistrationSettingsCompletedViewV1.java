/*
 * Shows the robot's registration in a settings panel: the serial number, a list of license entries
 * with validity icons, and a detail card for the selected entry with its dates and feature names.
 * The view is filled from the license manager when it is entered and on every license-updated
 * event. Only V1 licenses fill it, and an invalid license empties it. Picking a list entry fills
 * the detail card, and a null selection clears it. doLock and doUnlock disable or enable the
 * unregister button, and the build step picks one from the admin lock state.
 */
package com.ur.polyscope.license.internal.swing.v1;

import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.ImageResource;
import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.content.model.License;
import com.ur.polyscope.license.internal.content.model.v1.Feature;
import com.ur.polyscope.license.internal.content.model.v1.LicenseContent;
import com.ur.polyscope.license.internal.content.model.v1.LicenseV1;
import com.ur.polyscope.license.internal.swing.action.UnregisterButtonAction;
import com.ur.polyscope.license.internal.swing.common.AbstractLicensePanel;
import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLock;
import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLockListener;
import com.ur.polyscope.security.adminrootpasswordlinker.view.RequireAdminPasswordFooter;
import com.ur.swing.FormBuilder;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

@Singleton
public class RobotRegistrationSettingsCompletedViewV1
    extends AbstractLicensePanel
    implements LicenseUpdatedListener, AdminLockListener
{
    /**
     * Read once, when the class loads; if the look and feel has no such key this is null and the
     * panel background is left unset.
     */
    private static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");
    /**
     * Produces "label: value" lines; formatHtmlLine bolds the label part before filling it in.
     */
    private static final String LABEL_VALUE_LINE = "%s: %s";

    private final transient URFontFactory fontFactory;
    private final transient UnregisterButtonAction unregisterButtonAction;
    private final AdminLock adminLock;

    private LicenseManagerInternal licenseManager;

    /**
     * Package-private, unlike the detail labels, so code in the same package can reach the serial
     * label and license list directly.
     */
    JLabel robotSerialNumber;
    JList<LicenseContent> licenseList;

    private JLabel selectedLicenseId;
    private JLabel selectedLicenseIssuedAt;
    private JLabel selectedLicenseValidFrom;
    private JLabel selectedLicenseValidTo;
    private JLabel selectedProductName;
    private JList<Feature> featureList;

    protected JButton unregisterButton;

    /**
     * Receives its collaborators by injection as a singleton, so one instance serves every entry
     * into this settings page.
     */
    @Inject
    public RobotRegistrationSettingsCompletedViewV1(RequireAdminPasswordFooter passwordFooter,
                                                    ViewContext viewContext,
                                                    AdminLock adminLock,
                                                    UnregisterButtonAction unregisterButtonAction,
                                                    EventManager eventManager,
                                                    LicenseManagerInternal licenseManager)
    {
        super(passwordFooter, viewContext);

        this.adminLock = adminLock;
        fontFactory = viewContext.getFontFactory();
        this.unregisterButtonAction = unregisterButtonAction;
        this.licenseManager = licenseManager;
        
        // Components are built before any listener is registered, so a lock or license callback
        // never finds the labels and lists still null.
        initComponents(viewContext.getHelpIdAssigner());
        // The admin lock is only watched when this panel is password protected; otherwise the
        // button stays in whatever state initComponents chose.
        if (isAdminPasswordProtected()) {
            adminLock.addListener(this);
        }
        eventManager.addStrongListener(LicenseUpdatedListener.class, this);
    }

    /**
     * Reloads from the license manager on each entry, so the view shows current data even if no
     * update event arrived while it was hidden.
     */
    @Override
    public void enter(Object o)
    {
        License license = licenseManager.getLicense();
        // The cast below relies on this version check; a license of another version leaves the
        // previous contents on screen untouched.
        if (license.getLicenseVersion() == License.LicenseVersion.V1) {
            robotSerialNumber.setText(license.getSerialNumber());
            licenseList.setListData(((LicenseV1)license).getLicenses());
            // New list data replaces the entries the old selection pointed at, so the detail card
            // is emptied to match.
            setDetailPanel(null);
        }

        super.enter(o);
    }

    /**
     * Called through the strong listener registration made in the constructor; validity decides
     * between refilling and blanking the view.
     */
    @Override
    public void onLicenseUpdated()
    {
        if (licenseManager.isLicenseValid()) {
            handleValidLicense(licenseManager.getLicense());
        } else {
            handleInvalidLicense();
        }
    }

    private void handleValidLicense(License content)
    {
        // Same V1-only refill as enter, so a valid license of another version changes nothing
        // here.
        if (content.getLicenseVersion() == License.LicenseVersion.V1) {
            robotSerialNumber.setText(content.getSerialNumber());
            licenseList.setListData(((LicenseV1)content).getLicenses());
            setDetailPanel(null);
        }
    }

    /**
     * Leaves an empty serial label, an empty license list and a blank detail card, instead of
     * showing stale data.
     */
    private void handleInvalidLicense()
    {
        robotSerialNumber.setText("");
        licenseList.setListData(new LicenseContent[0]);
        setDetailPanel(null);
    }

    /**
     * Example: label "Valid to" and value "X" give a bold "Valid to", then ": X", wrapped as an
     * HTML string so the JLabel renders the bold part.
     */
    private String formatHtmlLine(String label, String value) {
        return HTML.html(String.format(LABEL_VALUE_LINE, HTML.fontBold(label), value));
    }

    // Keeps only the leading yyyy-MM-dd part of the timestamp.
    private String prettyDate(String date) {
        // The literal only supplies a length of ten characters; any input shorter than that throws
        // StringIndexOutOfBoundsException, so each date must have at least ten.
        return date.substring(0, "2020-01-01".length());
    }

    /**
     * A null license clears every detail label and the feature list; otherwise each label gets a
     * bold caption with its value.
     */
    private void setDetailPanel(LicenseContent license) {
        if (license != null) {
            selectedLicenseId.setText(formatHtmlLine(textResource.detailLicense(), license.getLicenseId()));
            selectedLicenseIssuedAt.setText(formatHtmlLine(textResource.detailIssuedAt(), prettyDate(license.getIssuedAt())));
            selectedLicenseValidFrom.setText(formatHtmlLine(textResource.detailValidFrom(), prettyDate(license.getValidFrom())));
            selectedLicenseValidTo.setText(formatHtmlLine(textResource.detailValidTo(), prettyDate(license.getValidTo())));
            // Picks the singular caption for exactly one feature and the plural one for zero or
            // several; the caption's value stays empty because the names appear in the feature
            // list below it.
            if (license.getFeatures().length == 1) {
                selectedProductName.setText(formatHtmlLine(textResource.detailProductName(), ""));
            } else {
                selectedProductName.setText(formatHtmlLine(textResource.detailProductNames(), ""));
            }
            featureList.setListData(license.getFeatures());
        } else {
            selectedLicenseId.setText("");
            selectedLicenseIssuedAt.setText("");
            selectedLicenseValidFrom.setText("");
            selectedLicenseValidFrom.setText("");
            selectedLicenseValidTo.setText("");
            selectedProductName.setText("");
            featureList.setListData(new Feature[0]);
        }
    }

    private void initComponents(HelpIdAssigner helpIdAssigner) {
        helpIdAssigner.assignHelpId(this, "gui:license_registration_information");
        WidgetFactory widgetFactory = viewContext.createWidgetFactory();

        JLabel isRegistered = new JLabel(textResource.profileIsRegistered());
        isRegistered.setIcon(ImageResource.approve());

        JLabel robotSerialNumberLabel = new JLabel(textResource.profileRobotSerialNumber() + ":");
        robotSerialNumberLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        robotSerialNumber = new JLabel("");

        licenseList = widgetFactory.createList();
        licenseList.setCellRenderer(new LicenseListCellRenderer());
                // Each selection change passes the selected entry, or null when nothing is
                // selected, straight to setDetailPanel.
                licenseList.addListSelectionListener(e ->
                setDetailPanel(licenseList.getSelectedValue()));

        selectedLicenseId = new JLabel();
        selectedLicenseIssuedAt = new JLabel();
        selectedLicenseValidFrom = new JLabel();
        selectedLicenseValidTo = new JLabel();
        selectedProductName = new JLabel();
        featureList = widgetFactory.createList();
        featureList.setCellRenderer(new ProductNameListCellRenderer());

        // Starts the detail card blank, since no license entry is selected yet.
        setDetailPanel(null);

        //@formatter:off
        JPanel northPanel = viewContext.createFormBuilder()
                .label(isRegistered).end()
                .label(robotSerialNumberLabel).label(robotSerialNumber).end()
            .getPanel();

        JPanel licenseListPanel = viewContext.createFormBuilder()
                .component(new JScrollPane(licenseList), FormBuilder.PanelConstraints.SPAN_8_ROWS).end()
                .end().end().end().end().end().end().end()
            .getPanel();
        // Both card titles are fixed strings and, unlike the other labels, are not taken from
        // textResource.
        licenseListPanel.setBorder(new CardBorder("Licenses"));

        JPanel licenseDetailPanel = viewContext.createFormBuilder()
                .label(selectedLicenseId).end()
                .label(selectedLicenseIssuedAt).end()
                .label(selectedLicenseValidFrom).end()
                .label(selectedLicenseValidTo).end()
                .label(selectedProductName).end()
                .component(new JScrollPane(featureList), FormBuilder.PanelConstraints.SPAN_4_ROWS).end()
                .end().end().end()
            .getPanel();
        licenseDetailPanel.setBorder(new CardBorder("License Detail"));

        // The shared action gets its help id, visible name and internal name before the button is
        // made from it, so the button picks them up.
        unregisterButtonAction.putValue("HelpId", "gui:settingstab_unregister_robot");
        unregisterButtonAction.putValue(Action.NAME, textResource.profileUnregisterButton());
        unregisterButtonAction.putValue("InternalName", "unregister.RobotRegistrationSettingsView");
        unregisterButton = widgetFactory.createButton(unregisterButtonAction);
        //@formatter:on

        JPanel centerGroupPanel = new JPanel();
        // Stacks the two license cards above the button row.
        centerGroupPanel.setLayout(new BoxLayout(centerGroupPanel, BoxLayout.PAGE_AXIS));

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        // The glue takes up the spare width, which pushes the unregister button to the right edge.
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(unregisterButton);
        bottomPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // One row of two equal columns with a 5-pixel gap, so the license list and the detail card
        // each get half the width.
        JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        centerPanel.add(licenseListPanel);
        centerPanel.add(licenseDetailPanel);

        centerGroupPanel.add(centerPanel);
        centerGroupPanel.add(bottomPanel);

        setLayout(new BorderLayout());
        setBackground(BETWEEN_CARD_COLOR);
        add(northPanel, BorderLayout.NORTH);
        add(centerGroupPanel, BorderLayout.CENTER);

        // The footer is added after the main content has been laid out.
        addPasswordFooter();

        // Without password protection the button starts enabled, even if the admin lock itself
        // reports locked.
        if (isAdminPasswordProtected() && adminLock.isLocked()) {
            doLock();
        } else {
            doUnlock();
        }
    }

    /**
     * Unlocked shows white text on dark blue; locked shows black text on white, disabled.
     */
    public void doUnlock() {
        unregisterButton.setForeground(Color.WHITE);
        unregisterButton.setBackground(G5LookAndFeel.UNIVERSAL_ROBOTS_DARK_BLUE);
        unregisterButton.setEnabled(true);
    }

    /**
     * Disables the unregister button and gives it the black-on-white look.
     */
    public void doLock() {
        unregisterButton.setForeground(Color.BLACK);
        unregisterButton.setBackground(Color.WHITE);
        unregisterButton.setEnabled(false);
    }

    /**
     * Shows each license entry by product name, with an approve icon when valid and a remove icon
     * otherwise; other values fall back to the default rendering.
     */
    private static class LicenseListCellRenderer
            extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            if (value instanceof LicenseContent) {
                LicenseContent license = (LicenseContent)value;
                setIcon(license.isValid() ? ImageResource.approve() : ImageResource.remove());
                setText(license.getProductName());
                // The same renderer component is reused for every cell, so icon, text, opacity and
                // background are set on each call; making it opaque lets the selection colour
                // show.
                setOpaque(true);
                setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

                return this;
            }

            return super.getListCellRendererComponent(list, value,
                                                      index, isSelected, cellHasFocus);
        }
    }

    /**
     * Lists feature names only, always on the list background, so a selected feature is not
     * highlighted.
     */
    private static class ProductNameListCellRenderer
            extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList<?> list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            if (value instanceof Feature) {
                Feature feature = (Feature)value;
                setText(feature.getName());
                setOpaque(true);
                setBackground(list.getBackground());
                return this;
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
