/*
 * Feeds licence files to LicenseManagerInternal and checks that four kinds are refused with
 * VALIDATION_FAILED, leaving no licence and no stored copy. The four kinds are text that is not
 * CMS data, a signature without a signing time, a certificate without a signer, and a full
 * signature by an unknown key. Another test checks that unloading deletes the stored copy, clears
 * the licence and notifies listeners once. signedLicense builds each CMS variant around the same
 * JSON content.
 */
package com.ur.polyscope.license.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.util.event.EventManager;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LicenseLoadingTest extends HostTestBase {

  /**
   * The licence runs from 2024 to 2999 and has one feature, so its validFrom lies in the past and
   * its validTo in the future.
   */
  private static final String LICENSE_JSON = "{\"majorVersion\":\"1\",\"created\":\"2024-01-01T00:00:00Z\","
      + "\"robotSerialNumber\":\"\",\"licenses\":[{\"licenseId\":\"L1\",\"createdAt\":\"2024-01-01T00:00:00Z\","
      + "\"issuedAt\":\"2024-01-01T00:00:00Z\",\"validFrom\":\"2024-01-01T00:00:00Z\",\"validTo\":\"2999-01-01T00:00:00Z\","
      + "\"features\":[{\"id\":\"com.example.feature\",\"name\":\"Feature\"}],\"namespace\":\"example\","
      + "\"productName\":\"Example\"}]}";

  private LicenseManagerInternal licenseManager;
  private Injector injector;

  @BeforeEach
  void loadBundle() throws Exception {
    // A new injector for each test; JUnit runs the superclass startHost before this method, so the
    // activator is already registered.
    injector = load();
    licenseManager = injector.getInstance(LicenseManagerInternal.class);
  }

  @Test
  void fileThatIsNotCmsDataFailsValidation() throws Exception {
    // Files are written under HOME, so the next test's setup deletes them.
    assertRefused(write(new File(HOME, "text.p7b"), "not a licence".getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void cmsDataWithoutSigningTimeFailsValidation() throws Exception {
    // The signer is present but the signing time attribute is removed.
    assertRefused(write(new File(HOME, "untimed.p7b"), signedLicense(true, false)));
  }

  @Test
  void cmsDataWithCertificateButNoSignerFailsValidation() throws Exception {
    // No signer info is added, so the second flag has no effect here.
    assertRefused(write(new File(HOME, "certonly.p7b"), signedLicense(false, false)));
  }

  @Test
  void cmsDataSignedByAnUntrustedKeyFailsValidation() throws Exception {
    // The signature includes a signing time, but the key pair is newly made.
    assertRefused(write(new File(HOME, "untrusted.p7b"), signedLicense(true, true)));
  }

  @Test
  void unloadLicenseDeletesStoredCopyClearsLicenceAndNotifiesListeners() throws Exception {
    // The copy is written after the injector is built, so the manager never stored it itself;
    // unload still has to delete it.
    write(STORED_COPY, signedLicense(true, true));
    AtomicInteger updates = new AtomicInteger();
    // Counts each LicenseUpdatedListener notification sent through the bundle's EventManager.
    injector.getInstance(EventManager.class).addStrongListener(LicenseUpdatedListener.class, updates::incrementAndGet);

    assertTrue(licenseManager.unloadLicense());

    assertFalse(STORED_COPY.exists());
    assertNull(licenseManager.getLicense());
    // Exactly one notification for one unload.
    assertEquals(1, updates.get());
  }

  /**
   * Each file is tried twice, once through the status method and once through the boolean one;
   * neither try may set a licence or leave a stored copy.
   */
  private void assertRefused(File file) {
    assertEquals(LicenseManagerInternal.Status.VALIDATION_FAILED, licenseManager.loadLicenseFileWithStatus(file));
    assertFalse(licenseManager.loadLicenseFile(file));
    assertFalse(licenseManager.hasLicense());
    assertFalse(STORED_COPY.exists());
  }

  /**
   * A CMS signed licence, with its certificate, from a key pair made here and trusted nowhere;
   * without a signer it has the content and certificate but no signer information.
   */
  private static byte[] signedLicense(boolean withSigner, boolean withSigningTime) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keyPair = generator.generateKeyPair();
    ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
    X500Name name = new X500Name("CN=Test signer");
    // The certificate is self-signed, with the same name as issuer and subject and serial 1; it is
    // valid from 86,400,000 ms (one day) before now until one day after.
    X509CertificateHolder certificate = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
        new Date(System.currentTimeMillis() - 86_400_000L), new Date(System.currentTimeMillis() + 86_400_000L),
        name, keyPair.getPublic()).build(signer);

    SignerInfoGeneratorBuilder signerInfo = new SignerInfoGeneratorBuilder(
        new JcaDigestCalculatorProviderBuilder().build());
    if (!withSigningTime) {
      // The default signed attribute table includes a signing time; this override removes just
      // that attribute and keeps the rest.
      signerInfo.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator() {
        @Override
        public org.bouncycastle.asn1.cms.AttributeTable getAttributes(java.util.Map parameters) {
          return super.getAttributes(parameters).remove(CMSAttributes.signingTime);
        }
      });
    }
    CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
    if (withSigner) {
      // The signer info is tied to the certificate built above; it is left out when withSigner is
      // false.
      cms.addSignerInfoGenerator(signerInfo.build(signer, certificate));
    }
    cms.addCertificate(certificate);
    // Passing true embeds the JSON inside the signed data, so the file carries its own content;
    // getEncoded gives the bytes written as a .p7b file.
    return cms.generate(new CMSProcessableByteArray(LICENSE_JSON.getBytes(StandardCharsets.UTF_8)), true).getEncoded();
  }
}
