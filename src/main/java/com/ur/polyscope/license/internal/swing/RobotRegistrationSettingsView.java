/*
 * Holds the license settings card and shows one of three child cards in a flippable panel: the
 * offline registration view when there is no license, otherwise the V1 or the legacy completed
 * view, chosen by license version. The choice is checked again on each enter and on each
 * license-updated event, which the constructor subscribes to through the event manager. A switch
 * happens only when license presence disagrees with whether a completed view is showing, and the
 * flippable panel's card stack is emptied before each switch.
 */
package com.ur.polyscope.license.internal.swing;

import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.content.model.License;
import com.ur.polyscope.license.internal.swing.legacy.LegacyRobotRegistrationSettingsCompletedView;
import com.ur.polyscope.license.internal.swing.v1.RobotRegistrationSettingsCompletedViewV1;
import com.ur.swing.CardPanel;
import com.ur.swing.flippable.FlippablePanel;
import com.ur.util.event.EventManager;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * First-level View for the licenses system.
 * It holds instances of the Offline, V1 Completed and Legacy Completed views from where one is chosen
 * depending if there is a license and which type of license.
 */
@Singleton
public class RobotRegistrationSettingsView extends CardPanel implements LicenseUpdatedListener {

    private final FlippablePanel flippablePanel;
    private LicenseManagerInternal licenseManager;

    @Inject
    RobotRegistrationSettingsView(RobotRegistrationSettingsCompletedViewV1 completedViewV1,
                                         LegacyRobotRegistrationSettingsCompletedView legacyCompletedView,
                                         RobotRegistrationSettingsOfflineView offlineView,
                                         EventManager eventManager,
                                         LicenseManagerInternal licenseManager) {
        this.licenseManager = licenseManager;
        this.flippablePanel = new FlippablePanel();
        // Links the flippable panel back to this card before any child card is added.
        this.flippablePanel.setCardParent(this);

        // Children are keyed by their class, and switchCard passes the same class keys to
        // switchTo.
        this.flippablePanel.addCardPanel(RobotRegistrationSettingsOfflineView.class, offlineView);
        this.flippablePanel.addCardPanel(RobotRegistrationSettingsCompletedViewV1.class, completedViewV1);
        this.flippablePanel.addCardPanel(LegacyRobotRegistrationSettingsCompletedView.class, legacyCompletedView);

        initComponents();

        // Registered last, after the flippable panel is filled, because the callback calls
        // switchCard, which reads it.
        eventManager.addStrongListener(LicenseUpdatedListener.class, this);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        add(flippablePanel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object o) {
        super.enter(o);
        // The card is chosen before entering the active child, so the child that gets entered
        // matches the current license.
        switchCard();
        flippablePanel.enterActiveChild(o);
    }

    @Override
    public Object exit() {
        // Mirrors enter: the child leaves first, then this card.
        flippablePanel.exitActiveChild();
        return super.exit();
    }


    @Override
    public void onLicenseUpdated() {
        switchCard();
    }

    /**
     * Example: a V1 license with the offline view showing empties the stack and switches to the V1
     * view. With a license and a completed view already showing nothing changes, even if the
     * license version differs from the view shown; without a license and the offline view showing
     * nothing changes either.
     */
    private void switchCard() {
        boolean isCompletedView = isCurrentlyOnCompletedView();

        if (licenseManager.hasLicense()) {
            if (!isCompletedView) {
                emptyStack();

                if (licenseManager.getLicense().getLicenseVersion() == License.LicenseVersion.V1) {
                    flippablePanel.switchTo(RobotRegistrationSettingsCompletedViewV1.class);
                } else {
                    flippablePanel.switchTo(LegacyRobotRegistrationSettingsCompletedView.class);
                }
            }
        } else {
            if (isCompletedView) {
                emptyStack();
                flippablePanel.switchTo(RobotRegistrationSettingsOfflineView.class);
            }
        }
    }

    private boolean isCurrentlyOnCompletedView() {
        CardPanel currentCard = flippablePanel.getCurrentCard();

        // Either completed view counts; the offline view and any other card count as not
        // completed.
        return currentCard instanceof RobotRegistrationSettingsCompletedViewV1 || currentCard instanceof LegacyRobotRegistrationSettingsCompletedView;
    }

    private void emptyStack() {
        // Navigates back until the stack is empty, so the switch always starts from the base level
        // rather than from a card pushed on top.
        while (!flippablePanel.isCardStackEmpty()) {
            flippablePanel.navigateBack();
        }
    }
}
