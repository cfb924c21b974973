/*
 * Builds the settings card shown when the robot has no license, which guides the user through
 * three offline registration steps. The card has a guide text on top, then a grid of step headers,
 * step icons with arrows between them, a text under each step, a load button in the third column
 * and a full-width footnote, and finally the password footer from the base class. The constructor
 * stores the lock and the action, builds the whole layout, and only then registers with the admin
 * lock if the panel is password protected. doLock and doUnlock set the load button's colours and
 * enabled state; they run once while the button is built and are the overrides the lock
 * registration can reach later.
 */
package com.ur.polyscope.license.internal.swing;

import com.ur.polyscope.license.internal.ImageResource;
import com.ur.polyscope.license.internal.swing.action.LoadButtonAction;
import com.ur.polyscope.license.internal.swing.common.AbstractLicensePanel;
import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLock;
import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLockListener;
import com.ur.polyscope.security.adminrootpasswordlinker.view.RequireAdminPasswordFooter;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import static com.ur.swing.FormBuilder.PanelConstraints.CENTER;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_12_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_1_COLUMN;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_8_ROWS;

@Singleton
class RobotRegistrationSettingsOfflineView extends AbstractLicensePanel implements AdminLockListener {
    /**
     * Draws only a 2-pixel line along the bottom edge, in the look-and-feel's card background
     * colour, so each step header sits on an underline.
     */
    private static final Border STEP_BORDER =
            BorderFactory.createMatteBorder(0, 0, 2, 0, UIManager.getColor("CardPanel.background"));
    /**
     * Leaves 10 above, 15 to the left and 30 below the guide text, which separates it from the
     * step headers.
     */
    private static final Border HEADER_BORDER = BorderFactory.createEmptyBorder(10, 15, 30, 0);
    private final AdminLock adminLock;
    /**
     * Injected shared action; createLoadButtonPanel sets its name, help id and internal name
     * before the button is built from it.
     */
    protected final LoadButtonAction loadButtonAction;
    /**
     * Stays null until createLoadButtonPanel runs inside initComponents, and doLock and doUnlock
     * dereference it, so neither may run before that point of construction.
     */
    protected JButton loadButton;

    @Inject
    RobotRegistrationSettingsOfflineView(RequireAdminPasswordFooter passwordFooter, ViewContext viewContext,
                                                AdminLock adminLock, LoadButtonAction loadButtonAction) {
        super(passwordFooter, viewContext);

        this.adminLock = adminLock;
        this.loadButtonAction = loadButtonAction;

        // Must come before the listener registration below, because lock callbacks touch
        // loadButton, which initComponents creates.
        initComponents();
        // Only a password-protected panel follows lock changes; otherwise the button keeps the
        // state chosen while it was built.
        if (isAdminPasswordProtected()) {
            adminLock.addListener(this);
        }
    }

    private void initComponents() {
        URFontFactory fontFactory = viewContext.getFontFactory();
        Font stepHeaderFont = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.LARGE);
        JLabel step1Header = createStepHeader(textResource.registrationStep1(), stepHeaderFont);
        JLabel step2Header = createStepHeader(textResource.registrationStep2(), stepHeaderFont);
        JLabel step3Header = createStepHeader(textResource.registrationStep3(), stepHeaderFont);

        Icon nextIcon = ImageResource.nextStep();
        Icon step1Icon = ImageResource.step1();
        Icon step2Icon = ImageResource.step2();
        Icon step3Icon = ImageResource.step3();

        JPanel step1TextPanel = createStep1Panel(fontFactory);
        JPanel registrationPanel = createRegistrationPanel(fontFactory);
        String step2Text = textResource.registrationStep2Text();

        JPanel buttonPanel = createLoadButtonPanel();

        // Headers fill three 4-column slots with 1-column blanks between them; the icon row puts
        // arrows in those gaps and is 8 rows tall; the text row is 2 rows tall with the load
        // button under step 3; the footnote spans 12 columns. Each number passed to end matches
        // the row span of the cells in that row.
        JPanel stepsPanel = viewContext.createFormBuilder()
                .label(step1Header, SPAN_4_COLUMNS)
                .label("", SPAN_1_COLUMN)
                .label(step2Header, SPAN_4_COLUMNS)
                .label("", SPAN_1_COLUMN)
                .label(step3Header, SPAN_4_COLUMNS)
                .end()
                .label(step1Icon, "", SPAN_4_COLUMNS, SPAN_8_ROWS, CENTER)
                .label(nextIcon, "", SPAN_8_ROWS, CENTER)
                .label(step2Icon, "", SPAN_4_COLUMNS, SPAN_8_ROWS, CENTER)
                .label(nextIcon, "", SPAN_8_ROWS, CENTER)
                .label(step3Icon, "", SPAN_4_COLUMNS, SPAN_8_ROWS, CENTER)
                .end(8)
                .component(step1TextPanel, SPAN_4_COLUMNS, SPAN_2_ROWS)
                .label("", SPAN_1_COLUMN, SPAN_2_ROWS)
                .label(step2Text, SPAN_4_COLUMNS, SPAN_2_ROWS)
                .label("", SPAN_1_COLUMN, SPAN_2_ROWS)
                .component(buttonPanel, SPAN_4_COLUMNS, SPAN_2_ROWS)
                .end(4)
                .component(registrationPanel, SPAN_12_COLUMNS, SPAN_2_ROWS)
                .end(2)
                .getPanel();

        setLayout(new BorderLayout());
        // The card border takes its title from the licenses settings item text.
        setBorder(new CardBorder(textResource.licensesSettingsItem()));
        add(createHeader(), BorderLayout.PAGE_START);
        add(stepsPanel, BorderLayout.CENTER);

        // Added last, so the footer sits below the guide text and the steps.
        super.addPasswordFooter();
    }

    private JPanel createLoadButtonPanel() {
        WidgetFactory widgetFactory = viewContext.createWidgetFactory();

        // Custom action keys set next to the standard NAME, all before createButton reads the
        // action, so the button starts with this label and help id.
        loadButtonAction.putValue("HelpId", "gui:settingstab_offline_register_robot");
        loadButtonAction.putValue(Action.NAME, textResource.registrationLoadFile());
        loadButtonAction.putValue("InternalName", "load.RobotRegistrationSettingsView");
        loadButton = widgetFactory.createButton(loadButtonAction);
        // Fixes the preferred size at 265 by 40 so the button does not size to its label.
        loadButton.setPreferredSize(new Dimension(265, 40));

        JPanel buttonPanel = new JPanel();
        // The 12-pixel top gap separates the button from the step icon above it in the grid.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        buttonPanel.add(loadButton);

        // Picks the starting look: locked only when protection is on and the lock is currently
        // locked; an unprotected panel always starts with an enabled button.
        if (isAdminPasswordProtected() && adminLock.isLocked()) {
            this.doLock();
        } else {
            this.doUnlock();
        }

        return buttonPanel;
    }

    private JPanel createStep1Panel(URFontFactory fontFactory) {
        JLabel step1Text = new JLabel(textResource.registrationStep1Text());
        // The trailing " *" points to the footnote that createRegistrationPanel starts with "* ".
        JLabel step1Url = new JLabel(textResource.licenseUrl() + " *");
        changeFont(step1Url, fontFactory);

        JPanel step1TextPanel = new JPanel();
        step1TextPanel.setLayout(new BoxLayout(step1TextPanel, BoxLayout.Y_AXIS));
        step1TextPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        step1TextPanel.add(step1Text);
        step1TextPanel.add(step1Url);

        return step1TextPanel;
    }

    private JPanel createRegistrationPanel(URFontFactory fontFactory) {
        // The product name is passed into the localized text, and the label pairs it with the
        // fixed address on the next line.
        JLabel registrationText = new JLabel("* " + textResource.registrationUrl("Remote TCP & Toolpath"));
        JLabel registrationUrl = new JLabel("www.robotvendor.example/activate");
        changeFont(registrationText, fontFactory);
        changeFont(registrationUrl, fontFactory);

        JPanel registrationPanel = new JPanel();
        registrationPanel.setLayout(new BoxLayout(registrationPanel, BoxLayout.Y_AXIS));
        registrationPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        registrationPanel.add(registrationText);
        registrationPanel.add(registrationUrl);

        return registrationPanel;
    }

    private JLabel createStepHeader(String text, Font font) {
        JLabel stepHeader = new JLabel(text);
        stepHeader.setFont(font);
        stepHeader.setBorder(STEP_BORDER);
        return stepHeader;
    }

    private void changeFont(JLabel jlabel, URFontFactory fontFactory) {
        // Keeps the default font's name and style but fixes the size at 12 points, whatever the
        // font factory's relative sizes are.
        jlabel.setFont(new Font(fontFactory.getDefaultFont().getFontName(), fontFactory.getDefaultFont().getStyle(), 12));
    }

    private JLabel createHeader() {
        // Wrapped as HTML so the label can lay out the possibly long guide text instead of one
        // plain line.
        JLabel jLabel = new JLabel(HTML.html(textResource.registrationGuideText()));
        jLabel.setBorder(HEADER_BORDER);
        return jLabel;
    }

    @Override
    public void doUnlock() {
        // The unlocked look is white text on the look-and-feel's dark blue, with the button
        // enabled.
        loadButton.setForeground(Color.WHITE);
        loadButton.setBackground(G5LookAndFeel.UNIVERSAL_ROBOTS_DARK_BLUE);
        loadButton.setEnabled(true);
    }

    /**
     * The locked state disables the button and shows black text on white instead of white on blue.
     */
    @Override
    public void doLock() {
        loadButton.setForeground(Color.BLACK);
        loadButton.setBackground(Color.WHITE);
        loadButton.setEnabled(false);
    }
}
