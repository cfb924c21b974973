/*
 * Builds a compact, vertical version of the three-step offline registration guide and contributes
 * it to the pane named in its extension annotation. Each step's text panel takes six columns
 * beside its small icon in three, arrows sit on their own rows between steps, and the footnote
 * panel follows step 1. The constructor assigns the help id, then lays out the panel. create
 * returns this single instance, and step 3 shows the load-file label text as its description.
 */
package com.ur.polyscope.license.internal.swing;

import com.ur.polyscope.license.internal.ImageResource;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.extensible.AddToViewExtension;
import com.ur.swing.extensible.Extension;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import static com.ur.swing.FormBuilder.PanelConstraints.CENTER;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_3_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_3_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_6_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_9_COLUMNS;

@Extension("URCapSettingsRegistrationPane")
@Singleton
public class URCapActivationView extends JPanel implements AddToViewExtension {

    /**
     * Both the view context and the text resource are transient, so they are left out if the panel
     * is serialized; the help id assigner is not.
     */
    private final transient ViewContext viewContext;
    private final transient TextResource textResource;
    private final HelpIdAssigner helpIdAssigner;

    @Inject
    public URCapActivationView(ViewContext viewContext, HelpIdAssigner helpIdAssigner) {
        this.viewContext = viewContext;
        // The text resource is looked up by class through the view context, not injected.
        this.textResource = viewContext.getTextResource(TextResource.class);
        this.helpIdAssigner = helpIdAssigner;

        this.helpIdAssigner.assignHelpId(this, "gui:license_urcap_offline_register");
        initComponents();
    }

    private void initComponents() {
        URFontFactory fontFactory = viewContext.getFontFactory();
        // Headers here are bold at default size, smaller than the large headers of the settings
        // card.
        Font stepHeaderFont = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.DEFAULT);

        JPanel step1TextPanel = createStep1Panel(fontFactory, stepHeaderFont);

        JPanel registrationPanel = createRegistrationPanel(fontFactory);
        JPanel step2TextPanel = createStep2Or3Panel(stepHeaderFont,
                textResource.registrationStep2(), textResource.registrationStep2Text());
        JPanel step3TextPanel = createStep2Or3Panel(stepHeaderFont,
                textResource.registrationStep3(), textResource.registrationLoadFile());

        Icon nextIcon = ImageResource.nextStepHorizontal();
        Icon step1Icon = ImageResource.step1small();
        Icon step2Icon = ImageResource.step2small();
        Icon step3Icon = ImageResource.step3small();

        // The grid is nine columns wide: each step row is 6 + 3, spacer(9) adds an empty row under
        // step 1, and the footnote and arrows span all 9. The pairs give column index then width,
        // so columns 1 to 9 each get width 16, which keeps the layout the same whatever the text
        // length.
        JPanel stepsPanel = viewContext.createFormBuilder()
                .component(step1TextPanel, SPAN_6_COLUMNS, SPAN_4_ROWS)
                .label(step1Icon, "", SPAN_3_COLUMNS, SPAN_4_ROWS, CENTER)
                .end(4).spacer(9).end()
                .component(registrationPanel, SPAN_9_COLUMNS, SPAN_2_ROWS).end(2)
                .label(nextIcon, "", SPAN_9_COLUMNS, SPAN_2_ROWS, CENTER).end(2)
                .component(step2TextPanel, SPAN_6_COLUMNS, SPAN_4_ROWS)
                .label(step2Icon, "", SPAN_3_COLUMNS, SPAN_4_ROWS, CENTER).end(4)
                .label(nextIcon, "", SPAN_9_COLUMNS, SPAN_3_ROWS, CENTER).end(3)
                .component(step3TextPanel, SPAN_6_COLUMNS, SPAN_4_ROWS)
                .label(step3Icon, "", SPAN_3_COLUMNS, SPAN_4_ROWS, CENTER).end(4)
                .fixedSizeColumnAndWidthPairs(1, 16, 2, 16, 3, 16, 4, 16, 5, 16, 6, 16, 7, 16, 8, 16, 9, 16)
                .getPanel();

        // Sets an empty border on the grid so only the 10-pixel side margins set below frame the
        // content.
        stepsPanel.setBorder(BorderFactory.createEmptyBorder());

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        add(stepsPanel, BorderLayout.CENTER);
    }

    private JPanel createStep1Panel(URFontFactory fontFactory, Font stepHeaderFont) {
        JLabel step1Header = new JLabel(textResource.registrationStep1());
        step1Header.setFont(stepHeaderFont);
        // The 40-pixel gap under each header separates it from the step text.
        step1Header.setBorder(BorderFactory.createEmptyBorder(0, 0, 40, 0));

        JLabel step1Text = new JLabel(textResource.registrationStep1Text());
        JLabel step1Url = new JLabel(textResource.licenseUrl() + " *");
        changeFont(step1Url, fontFactory);

        JPanel step1TextPanel = new JPanel();
        step1TextPanel.setLayout(new BoxLayout(step1TextPanel, BoxLayout.Y_AXIS));
        step1TextPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        step1TextPanel.add(step1Header);
        step1TextPanel.add(step1Text);
        step1TextPanel.add(step1Url);

        return step1TextPanel;
    }

    /**
     * Each panel holds a header and an HTML-wrapped comment so longer text can wrap in the narrow
     * column; unlike step 1 there is no address line.
     */
    private JPanel createStep2Or3Panel(Font stepHeaderFont, String headerText, String commentText) {
        JLabel stepHeader = new JLabel(headerText);
        stepHeader.setFont(stepHeaderFont);
        stepHeader.setBorder(BorderFactory.createEmptyBorder(0, 0, 40, 0));
        JPanel stepTextPanel = new JPanel();
        stepTextPanel.setLayout(new BoxLayout(stepTextPanel, BoxLayout.Y_AXIS));
        stepTextPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        stepTextPanel.add(stepHeader);
        stepTextPanel.add(new JLabel(HTML.html(commentText)));

        return stepTextPanel;
    }

    private JPanel createRegistrationPanel(URFontFactory fontFactory) {
        // Wrapped as HTML here so the footnote can wrap within the nine fixed-width columns; the
        // settings card shows it as plain text.
        JLabel registrationText = new JLabel(HTML.html("* " + textResource.registrationUrl("Remote TCP & Toolpath")));
        JLabel registrationUrl = new JLabel("www.robotvendor.example/activate");
        changeFont(registrationText, fontFactory);
        changeFont(registrationUrl, fontFactory);

        JPanel registrationPanel = new JPanel();
        registrationPanel.setLayout(new BoxLayout(registrationPanel, BoxLayout.Y_AXIS));
        registrationPanel.add(registrationText);
        registrationPanel.add(registrationUrl);

        return registrationPanel;
    }

    private void changeFont(JLabel jlabel, URFontFactory fontFactory) {
        // Same rule as in the settings card: the default font's name and style at a fixed 12
        // points.
        jlabel.setFont(new Font(fontFactory.getDefaultFont().getFontName(),
                fontFactory.getDefaultFont().getStyle(), 12));
    }

    @Override
    public JComponent create() {
        // Returns this singleton itself, so each use of the extension gets the same panel.
        return this;
    }

}
