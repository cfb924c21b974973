/*
 * Serves the license bundle's UI strings from a resource bundle chosen by locale. Each accessor
 * reads one fixed key from the locale bundle. On any exception, such as a missing key, it returns
 * the key wrapped in exclamation marks instead of throwing, so absent translations show up as
 * visible markers. A Locale.ROOT bundle is loaded alongside and is reachable only through
 * getDefaultLocale, which wraps it in a new instance that uses it for every lookup.
 */
package com.ur.polyscope.license.internal.impl;

import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.util.IterableEnumerationWrapper;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class TextResourceImpl implements TextResource {


  /**
   * The bundle's base name, resolved on the classpath.
   */
  private final String fileName = "i18n/polyscope-license-impl_translation";

  /**
   * The locale-specific bundle that every accessor, contains and getKeys read from.
   */
  private ResourceBundle resource;
  /**
   * The root-locale bundle, held only so that getDefaultLocale can build a root-only instance.
   */
  private ResourceBundle defaultResource;

  /**
   * The locale is taken once from the LocaleProvider here, and resource is never reassigned
   * afterwards, so this instance keeps that locale for its lifetime.
   */
  @Inject
  public TextResourceImpl(LocaleProvider localeProvider) {
    this(localeProvider.getLocale());
  }

  public TextResourceImpl(Locale locale) {
    // getBundle throws MissingResourceException when no bundle with this base name can be found at
    // all, so construction fails instead of falling back to markers.
    defaultResource = ResourceBundle.getBundle(fileName, Locale.ROOT, new UTF8Control());
    resource = ResourceBundle.getBundle(fileName, locale, new UTF8Control());
  }

  /**
   * Used only by getDefaultLocale: both fields point at the same root bundle, so the resulting
   * instance never reads a locale-specific file.
   */
  private TextResourceImpl(ResourceBundle defaultBundle) {
    defaultResource = defaultBundle;
    resource = defaultBundle;
  }


  @Override
  public String detailValidFrom() {
    try {
      // getString throws MissingResourceException for an unknown key, and the broad catch also
      // absorbs any other exception. For example, a missing detailValidFrom key yields
      // "!detailValidFrom!". Every accessor below repeats this pattern with its own key.
      return resource.getString("detailValidFrom");
    } catch (Exception e) {
      return "!detailValidFrom!";
    }
  }


  @Override
  public String detailValidTo() {
    try {
      return resource.getString("detailValidTo");
    } catch (Exception e) {
      return "!detailValidTo!";
    }
  }


  @Override
  public String registrationStep2Text() {
    try {
      return resource.getString("registrationStep2Text");
    } catch (Exception e) {
      return "!registrationStep2Text!";
    }
  }


  @Override
  public String invalidSerialNumberMessage() {
    try {
      return resource.getString("invalidSerialNumberMessage");
    } catch (Exception e) {
      return "!invalidSerialNumberMessage!";
    }
  }


  @Override
  public String profileRobotSerialNumber() {
    try {
      return resource.getString("profileRobotSerialNumber");
    } catch (Exception e) {
      return "!profileRobotSerialNumber!";
    }
  }


  @Override
  public String failedToActivateLicenseTitle() {
    try {
      return resource.getString("failedToActivateLicenseTitle");
    } catch (Exception e) {
      return "!failedToActivateLicenseTitle!";
    }
  }


  @Override
  public String profileIsRegistered() {
    try {
      return resource.getString("profileIsRegistered");
    } catch (Exception e) {
      return "!profileIsRegistered!";
    }
  }


  @Override
  public String licensesSettingsItem() {
    try {
      return resource.getString("licensesSettingsItem");
    } catch (Exception e) {
      return "!licensesSettingsItem!";
    }
  }


  @Override
  public String urcapActivateLicense() {
    try {
      return resource.getString("urcapActivateLicense");
    } catch (Exception e) {
      return "!urcapActivateLicense!";
    }
  }


  @Override
  public String registrationGuideText() {
    try {
      return resource.getString("registrationGuideText");
    } catch (Exception e) {
      return "!registrationGuideText!";
    }
  }


  @Override
  public String registrationStep1Text() {
    try {
      return resource.getString("registrationStep1Text");
    } catch (Exception e) {
      return "!registrationStep1Text!";
    }
  }


  @Override
  public String registrationFileManagerTitle() {
    try {
      return resource.getString("registrationFileManagerTitle");
    } catch (Exception e) {
      return "!registrationFileManagerTitle!";
    }
  }


  @Override
  public String profileHeader() {
    try {
      return resource.getString("profileHeader");
    } catch (Exception e) {
      return "!profileHeader!";
    }
  }


  @Override
  public String detailProductName() {
    try {
      return resource.getString("detailProductName");
    } catch (Exception e) {
      return "!detailProductName!";
    }
  }


  @Override
  public String licenseUrl() {
    try {
      return resource.getString("licenseUrl");
    } catch (Exception e) {
      return "!licenseUrl!";
    }
  }


  @Override
  public String invalidLicenseFileMessage() {
    try {
      return resource.getString("invalidLicenseFileMessage");
    } catch (Exception e) {
      return "!invalidLicenseFileMessage!";
    }
  }


  @Override
  public String registrationStep3() {
    try {
      return resource.getString("registrationStep3");
    } catch (Exception e) {
      return "!registrationStep3!";
    }
  }


  @Override
  public String profileCompany() {
    try {
      return resource.getString("profileCompany");
    } catch (Exception e) {
      return "!profileCompany!";
    }
  }


  @Override
  public String registrationUrl(String urcapName) {
    try {
      // replaceAll treats its first argument as a regex, which is why the braces and colon are
      // escaped; every literal {urcapName:String} is replaced. The "" + urcapName conversion turns
      // null into the text "null". A $ or backslash in the name is read as replacement syntax,
      // which can throw and return "!registrationUrl!". Example: template "Visit
      // {urcapName:String} page" with "Foo" gives "Visit Foo page".
      return resource.getString("registrationUrl").replaceAll("\\{urcapName\\:String\\}", "" + urcapName);
    } catch (Exception e) {
      return "!registrationUrl!";
    }
  }


  @Override
  public String registrationStep2() {
    try {
      return resource.getString("registrationStep2");
    } catch (Exception e) {
      return "!registrationStep2!";
    }
  }


  @Override
  public String registrationStep1() {
    try {
      return resource.getString("registrationStep1");
    } catch (Exception e) {
      return "!registrationStep1!";
    }
  }


  @Override
  public String registrationFileFilterDescription() {
    try {
      return resource.getString("registrationFileFilterDescription");
    } catch (Exception e) {
      return "!registrationFileFilterDescription!";
    }
  }


  @Override
  public String backButton() {
    try {
      return resource.getString("backButton");
    } catch (Exception e) {
      return "!backButton!";
    }
  }


  @Override
  public String detailLicense() {
    try {
      return resource.getString("detailLicense");
    } catch (Exception e) {
      return "!detailLicense!";
    }
  }


  @Override
  public String registrationLoadFile() {
    try {
      return resource.getString("registrationLoadFile");
    } catch (Exception e) {
      return "!registrationLoadFile!";
    }
  }


  @Override
  public String detailProductNames() {
    try {
      return resource.getString("detailProductNames");
    } catch (Exception e) {
      return "!detailProductNames!";
    }
  }


  @Override
  public String profileUnregisterButton() {
    try {
      return resource.getString("profileUnregisterButton");
    } catch (Exception e) {
      return "!profileUnregisterButton!";
    }
  }


  @Override
  public String urcapDeactivateLicense() {
    try {
      return resource.getString("urcapDeactivateLicense");
    } catch (Exception e) {
      return "!urcapDeactivateLicense!";
    }
  }


  @Override
  public String detailIssuedAt() {
    try {
      return resource.getString("detailIssuedAt");
    } catch (Exception e) {
      return "!detailIssuedAt!";
    }
  }
  @Override
  @Deprecated
  public String get(String key) {
    try {
      return resource.getString(key);
    } catch (Exception e) {
      // The key comes from the caller, so the marker echoes it: get("abc") on a missing key
      // returns "!abc!".
      return "!" + key + "!";
    }
  }

  @Override
  public boolean contains(String key) {
    // containsKey also searches the bundle's parent chain, matching the keys that getString in get
    // would find.
    return resource.containsKey(key);
  }

  @Override
  public Iterable<String> getKeys() {
    // Enumerates the keys of this bundle and its parents, adapted to an Iterable so callers can
    // use a for-each loop.
    return new IterableEnumerationWrapper<>(resource.getKeys());
  }

  public TextResource getDefaultLocale() {
    // Builds a new instance on each call, backed by the root bundle for both fields.
    return new TextResourceImpl(defaultResource);
  }
}
