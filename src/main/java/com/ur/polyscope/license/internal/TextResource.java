/*
 * Declares the localized strings of the license screens as keyed accessors on a
 * LocalizationResource; in every keyed method the key equals the method name. The three unkeyed
 * methods at the end give lookup by key string, a presence check and iteration over the keys. They
 * serve callers that work with key names instead of accessors.
 */
package com.ur.polyscope.license.internal;

import com.ur.lang.resources.Key;
import com.ur.swing.i18n.LocalizationResource;

import org.osgi.annotation.versioning.ProviderType;

/**
 * OSGi semantic-versioning marker: the interface is implemented by the providing bundle, not by
 * its consumers, so adding a method affects only implementers.
 */
@ProviderType
public interface TextResource extends LocalizationResource {

    @Key("detailValidFrom")
    String detailValidFrom();

    @Key("detailValidTo")
    String detailValidTo();

    @Key("registrationStep2Text")
    String registrationStep2Text();

    @Key("invalidSerialNumberMessage")
    String invalidSerialNumberMessage();

    @Key("profileRobotSerialNumber")
    String profileRobotSerialNumber();

    @Key("failedToActivateLicenseTitle")
    String failedToActivateLicenseTitle();

    @Key("profileIsRegistered")
    String profileIsRegistered();

    @Key("licensesSettingsItem")
    String licensesSettingsItem();

    @Key("urcapActivateLicense")
    String urcapActivateLicense();

    @Key("registrationGuideText")
    String registrationGuideText();

    @Key("registrationStep1Text")
    String registrationStep1Text();

    @Key("registrationFileManagerTitle")
    String registrationFileManagerTitle();

    @Key("profileHeader")
    String profileHeader();

    @Key("detailProductName")
    String detailProductName();

    @Key("licenseUrl")
    String licenseUrl();

    @Key("invalidLicenseFileMessage")
    String invalidLicenseFileMessage();

    @Key("registrationStep3")
    String registrationStep3();

    @Key("profileCompany")
    String profileCompany();

    /**
     * The only keyed accessor taking an argument. urcapName is put in place of the text's
     * {urcapName:String} placeholder.
     */
    @Key("registrationUrl")
    String registrationUrl(String urcapName);

    @Key("registrationStep2")
    String registrationStep2();

    @Key("registrationStep1")
    String registrationStep1();

    @Key("registrationFileFilterDescription")
    String registrationFileFilterDescription();

    @Key("backButton")
    String backButton();

    @Key("detailLicense")
    String detailLicense();

    @Key("registrationLoadFile")
    String registrationLoadFile();

    @Key("detailProductNames")
    String detailProductNames();

    @Key("profileUnregisterButton")
    String profileUnregisterButton();

    @Key("urcapDeactivateLicense")
    String urcapDeactivateLicense();

    @Key("detailIssuedAt")
    String detailIssuedAt();

    String get(String key);

    boolean contains(String key);

    Iterable<String> getKeys();
}
