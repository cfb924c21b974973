/*
 * Base card panel for the license screens, holding the admin password footer and the text resource
 * taken from the view context. Subclasses build their layout and then call addPasswordFooter.
 * Leaving the panel through exit resets the footer's password field before the card panel's own
 * exit runs.
 */
package com.ur.polyscope.license.internal.swing.common;

import com.ur.lang.featuretoggle.FeatureToggle;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.polyscope.security.adminrootpasswordlinker.view.RequireAdminPasswordFooter;
import com.ur.swing.CardPanel;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.CardBorder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractLicensePanel extends CardPanel {

    private static final String SYSTEM_ADMIN_PASSWORD = "systemPassword";
    protected final transient TextResource textResource;
    protected final transient ViewContext viewContext;
    private final transient RequireAdminPasswordFooter passwordFooter;

    protected AbstractLicensePanel(final RequireAdminPasswordFooter passwordFooter, final ViewContext viewContext) {
        this.passwordFooter = passwordFooter;
        this.viewContext = viewContext;
        textResource = viewContext.getTextResource(TextResource.class);
    }

    @Override
    public Object exit() {
        cleanup();
        return super.exit();
    }

    private void cleanup() {
        passwordFooter.resetPasswordField();
    }

    protected boolean isAdminPasswordProtected() {
        // The feature toggle is read on each call, so the result follows the toggle's current
        // state.
        return FeatureToggle.isActive(SYSTEM_ADMIN_PASSWORD);
    }

    protected void addPasswordFooter() {
        JPanel footerPanel = passwordFooter.getFooterPanel();
        // The SOUTH constraint assumes a BorderLayout, which the subclass sets before calling
        // this. When the toggle is off, the footer is still added but hidden.
        add(this.createCard(null, footerPanel), BorderLayout.SOUTH);
        if (!isAdminPasswordProtected()) {
            footerPanel.setVisible(false);
        }
    }

    protected JPanel createCard(final String cardTitle, final JComponent panel) {
        JPanel result = new JPanel(new BorderLayout());
        // A null title gives a plain wrapper with no card border, which is what the footer uses.
        if (cardTitle != null) {
            result.setBorder(new CardBorder(cardTitle));
        }
        result.add(panel, BorderLayout.CENTER);
        return result;
    }
}
