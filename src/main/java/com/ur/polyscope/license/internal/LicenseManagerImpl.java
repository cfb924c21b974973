/*
 * Answers license queries by delegating storage, parsing and verification to LicenseRepository and
 * adding feature checks on top. The constructor loads any stored license at once. isFeatureActive
 * first requires a present, valid license, then branches on its version. Legacy licenses look up a
 * URCap entry and its optional expiry; V1 licenses look up a feature inside a license content and
 * check that content's validity window. A V1 feature outside its window is reported both to the
 * log and as a robot message.
 */
package com.ur.polyscope.license.internal;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ur.log.logentry.robotmessage.RobotMessageProducer;
import com.ur.polyscope.license.internal.content.LicenseRepository;
import com.ur.polyscope.license.internal.content.model.License;
import com.ur.polyscope.license.internal.content.model.legacy.LegacyLicense;
import com.ur.polyscope.license.internal.content.model.legacy.UrcapEntryContent;
import com.ur.polyscope.license.internal.content.model.v1.Feature;
import com.ur.polyscope.license.internal.content.model.v1.LicenseContent;
import com.ur.polyscope.license.internal.content.model.v1.LicenseV1;
import com.ur.polyscope.license.internal.util.DateVerifier;
import com.ur.util.logging.Log;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.File;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

@Singleton
public class LicenseManagerImpl implements LicenseManagerInternal {

  private final LicenseRepository licenseRepository;
  private RobotMessageProducer robotMessageProducer;

  @Inject
  public LicenseManagerImpl(LicenseRepository licenseRepository,  RobotMessageProducer robotMessageProducer) {
    this.licenseRepository = licenseRepository;
    this.robotMessageProducer = robotMessageProducer;
    // Called from the constructor so a license saved in an earlier session is available as soon as
    // this singleton is injected.
    this.initLicense();
  }

  public void initLicense() {
    this.licenseRepository.initLicense();
  }

  @Override
  public boolean hasLicense() {
    return licenseRepository.getLicense() != null;
  }

  @Override
  public License getLicense() {
    return licenseRepository.getLicense();
  }

  @Override
  public boolean isFeatureActive(String featureId) {
    // Checking validity first also guarantees a non-null license before getLicenseVersion
    // dereferences it.
    if(isLicenseValid()) {
      if (getLicenseVersion() == License.LicenseVersion.V1) {
        return validateV1License((LicenseV1) licenseRepository.getLicense(), featureId);
      } else if (getLicenseVersion() == License.LicenseVersion.LEGACY) {
        return validateLegacyLicense((LegacyLicense) licenseRepository.getLicense(), featureId);
      }
    }
    // Reached for an invalid or missing license and for any version other than V1 and LEGACY.
    return false;
  }

  @Override
  public boolean isLicenseValid() {
    return hasLicense() && licenseRepository.getLicense().valid();
  }

  private License.LicenseVersion getLicenseVersion() {
    return licenseRepository.getLicense().getLicenseVersion();
  }

  @Override
  public boolean loadLicenseFile(File licenseFile) {
    // Collapses every non-OK status, including WRONG_SERIAL_NUMBER, to false.
    return Status.OK.equals(loadLicenseFileWithStatus(licenseFile));
  }

  @Override
  public Status loadLicenseFileWithStatus(File licenseFile) {
    return licenseRepository.setLicenseFile(licenseFile);
  }

  @Override
  public boolean unloadLicense() {
    return licenseRepository.removeLicense();
  }

  /**
   * The first entry whose id equals featureId decides. A null or empty expire means the entry
   * never expires; otherwise the date check decides. No matching entry gives false.
   */
  private boolean validateLegacyLicense(LegacyLicense license, String featureId) {
    UrcapEntryContent[] urcaps = license.getUrcaps();
    for (UrcapEntryContent entry : urcaps) {
      if (entry.getId().equals(featureId)) {
        if (entry.getExpire() != null && !entry.getExpire().isEmpty()) {
          return !DateVerifier.isDateExpired(entry.getExpire());
        }
        return true;
      }
    }
    return false;
  }

  /**
   * The first matching feature across all contents decides, using the dates of the content that
   * holds it, not of the license as a whole.
   */
  private boolean validateV1License(LicenseV1 license, String featureId) {
    for (LicenseContent licenseContent : license.getLicenses()) {
      for (Feature feature : licenseContent.getFeatures()) {
        if (feature.getId().equals(featureId)) {
          boolean dateOutsideValidRange = DateVerifier.isDateOutsideValidRange(licenseContent.getValidFrom(), licenseContent.getValidTo());
          if (dateOutsideValidRange) {
            logDateOutsideValidRangeWarning(feature.getName(), licenseContent.getValidFrom(), licenseContent.getValidTo());
          }
          return !dateOutsideValidRange;
        }
      }
    }
    return false;
  }

  private void logDateOutsideValidRangeWarning(String feature, String fromDate, String toDate) {
    // Any exception here, such as a date ZonedDateTime.parse cannot read, suppresses both the log
    // line and the robot message; the caller still reports the feature inactive.
    try {
      ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
      String logMessage = "Invalid License: License for [" + feature + "] has expired. "
              + "Current UTC Time: " + now + " Valid from: " + ZonedDateTime.parse(fromDate).truncatedTo(ChronoUnit.MINUTES)
              + " Valid to: " + ZonedDateTime.parse(toDate).truncatedTo(ChronoUnit.MINUTES);
      Log.warning(logMessage);
      this.robotMessageProducer.generateAndNotify(ReportLevel.INFO, logMessage);
    } catch (Exception ignore) {
    }
  }
}
