/*
 * Pulls the payload out of a CMS signed license file and returns it only after the signer's
 * certificate and signature check out. getSignedData reads the file, parses it as CMS signed data,
 * requires a signing-time attribute on every signer, then takes the first signer and its
 * certificate. That certificate must chain to a root certificate stored under a fixed alias in the
 * runtime's default cacerts keystore, and the signer's signature must verify with it; either
 * failure yields an empty array, while read and parse errors become LicenseException. The Bouncy
 * Castle provider registered at class load backs every provider-specific lookup.
 */
package com.ur.polyscope.license.internal.content.parser;

import com.ur.polyscope.license.internal.LicenseException;
import com.ur.util.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.Store;

@Singleton
class CertificateService {
    private static final String SHA1_ALGORITHM = "SHA-1";

    static {
        // Runs once when the class loads; the CertStore, CertificateFactory, CertPathValidator and
        // certificate converter calls below all ask for the provider by the name BC and would fail
        // with a no-such-provider error without it.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Get signed data from file associated with license
     *
     * @param file signed license file
     * @return signed content, or an empty array if verification fails
     * @throws LicenseException if the file cannot be read or parsed
     */
    byte[] getSignedData(File file) throws LicenseException {
        byte[] signedData;
        try {
            // The whole file is read into memory before parsing; an I/O error here is rethrown as
            // LicenseException rather than returning an empty array.
            signedData = readContent(file);
        } catch (IOException e) {
            throw new LicenseException("Cannot read license file", e);
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(signedData);
        ASN1InputStream asnInputStream = new ASN1InputStream(inputStream);
        CMSSignedData cmsSignedData = getCmsSignedData(asnInputStream);
        SignerInformationStore signers = cmsSignedData.getSignerInfos();
        // Every signer must carry a signing time even though only the first one is checked
        // further; one missing attribute rejects the whole file with an exception.
        verifySigningTime(signers);
        //Obtaining certificate
        Store certStore = cmsSignedData.getCertificates();
        // Only the first signer and its first matching certificate are checked; with none, next()
        // throws NoSuchElementException, which LicenseRepository turns into VALIDATION_FAILED.
        SignerInformation signer = signers.getSigners().iterator().next();
        Collection<X509CertificateHolder> certCollection = certStore.getMatches(signer.getSID());
        X509CertificateHolder certHolder = certCollection.iterator().next();

        X509Certificate signingCertificate = getSigningCertificate(certHolder);
        // A certificate that fails the chain check returns empty without the signature being
        // tried, and only a signature mismatch logs the content warning.
        if (!verifyCertificateCA(signingCertificate)) {
            return new byte[0];
        } else if (!isLicenseValid(signer, certHolder)) {
            Log.warning("License content mismatch with signature");
            return new byte[0];
        }

        // The signed content is returned as raw bytes, which LicenseParser decodes as UTF-8 JSON.
        return (byte[]) cmsSignedData.getSignedContent().getContent();
    }

    /**
     * Verifies the signing X509Certificate against the ur_robot_root_certificate of the Java runtime cacerts.
     *
     * @return verification status
     */
    boolean verifyCertificateCA(
            X509Certificate signingCertificate) {
        // A null keystore means cacerts could not be opened, which falls through to the final
        // return false.
        KeyStore keystore = getKeyStore();
        if (keystore != null) {
            try {
                X509Certificate caCertificate = (X509Certificate) keystore.getCertificate("ur_robot_root_certificate");
                if (caCertificate != null) {
                    List<X509Certificate> certList = new ArrayList<>();
                    certList.add(caCertificate);
                    certList.add(signingCertificate);
                    CollectionCertStoreParameters params = new CollectionCertStoreParameters(certList);
                    CertStore store = CertStore.getInstance("Collection", params, "BC");


                    // The path holds only the signing certificate and the root goes in as the
                    // trust anchor, so the signer must be issued directly by that root for
                    // validation to pass.
                    List<X509Certificate> certChain = new ArrayList<>();
                    certChain.add(signingCertificate);
                    CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");

                    CertPath certPath = cf.generateCertPath(certChain);
                    Set<TrustAnchor> trust = Collections.singleton(new TrustAnchor(caCertificate, null));
                    CertPathValidator validator = CertPathValidator.getInstance("PKIX", "BC");

                    PKIXParameters param = new PKIXParameters(trust);
                    // Revocation checking is off, so no CRL or OCSP lookup takes place.
                    param.setRevocationEnabled(false);
                    param.addCertStore(store);
                    // Validity is checked at midnight of today in the system time zone, not the
                    // current instant; for example a certificate whose notAfter is 15:00 today
                    // still validates at 20:00, and one whose notBefore is 09:00 today fails all
                    // day.
                    param.setDate(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()));
                    validator.validate(certPath, param);
                    Log.warning("License certificate with fingerprint " + getFingerprint(signingCertificate)
                            + " validated against root certificate " + getFingerprint(caCertificate));
                    return true;
                } else {
                    Log.warning("License verification failed on CA verification. No UR Robot Certificate found.");
                    return false;
                }
            } catch (CertPathValidatorException e) {
                // Any path failure, such as a wrong issuer or an expired certificate, is logged
                // and reported as false instead of thrown.
                Log.warning("License verification failed on CA verification: " + e.getMessage(), e);
                return false;
            } catch (GeneralSecurityException e) {
                Log.warning("License verification failed", e);
                return false;
            }
        }
        return false;
    }


    /**
     * loads the java keystore for the default java keystore
     */

    KeyStore getKeyStore() {
        // getInstance runs before load, so a load failure returns a created but unloaded keystore
        // whose getCertificate then throws KeyStoreException, caught in verifyCertificateCA as a
        // GeneralSecurityException; only a missing cacerts file or an unknown keystore type
        // returns null.
        KeyStore keystore = null;
        File caCerts = new File(
                System.getProperty("java.home") + "/lib/security",
                "cacerts");
        try (FileInputStream caCertInputStream = new FileInputStream(caCerts)) {
            keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Default password for cacerts
            char[] password = "changeit".toCharArray();
            keystore.load(caCertInputStream, password);
        } catch (IOException e) {
            Log.warning("Unable to load KeyStore due to I/O error.", e);
        } catch (GeneralSecurityException e) {
            Log.warning("Unable to load KeyStore.", e);
        }
        return keystore;
    }

    /**
     * SHA1 fingerprint as a hexadecimal string
     *
     * @param certificate certificate
     * @return hexadecimal fingerprint
     * @throws NoSuchAlgorithmException   exception
     * @throws CertificateEncodingException exception
     */
    private String getFingerprint(X509Certificate certificate) throws NoSuchAlgorithmException, CertificateEncodingException {
        // The SHA-1 digest is read as a positive BigInteger so the hex string never carries a
        // minus sign.
        return String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance(SHA1_ALGORITHM).digest(certificate.getEncoded())));
    }

    /**
     * read file content into byte array
     *
     * @throws IOException if content cannot be read
     */
    private static byte[] readContent(File file) throws IOException {
        // The buffer is sized from the file's reported length and filled by one read call; a
        // shortfall is only logged, leaving the tail bytes zero.
        byte[] content = new byte[(int) file.length()];
        try (InputStream fis = new FileInputStream(file)) {
            int bytes = fis.read(content);
            if (bytes < content.length) {
                Log.warning("Read " + bytes + " bytes from " + file.getAbsolutePath()
                        + ", which is less than its size " + content.length);
            }
        }
        return content;
    }

    private static X509Certificate getSigningCertificate(X509CertificateHolder certHolder) throws LicenseException {
        try {
            // Converts the Bouncy Castle holder to a standard X509Certificate for the JDK path
            // validation API, wrapping a conversion failure as LicenseException.
            X509Certificate signingCertificate = new JcaX509CertificateConverter()
                    .setProvider("BC").getCertificate(certHolder);
            return signingCertificate;
        } catch (CertificateException e) {
            throw new LicenseException(e);
        }
    }

    private static void verifySigningTime(SignerInformationStore signers) throws LicenseException {
        //Verifying availability of signing time in attribute list
        for (SignerInformation signer : signers) {
            AttributeTable signedAttr = signer.getSignedAttributes();
            Attribute signingTime = signedAttr.get(CMSAttributes.signingTime);
            if (signingTime == null) {
                Log.warning("License missing signing time");
                throw new LicenseException("License missing signing time");
            }
        }
    }

    private static CMSSignedData getCmsSignedData(ASN1InputStream asnInputStream) throws LicenseException {
        CMSSignedData cmsSignedData;
        try {
            // ContentInfo.getInstance rejects input that is not CMS with an unchecked exception,
            // which the last catch wraps too, so any parse failure surfaces as LicenseException.
            cmsSignedData = new CMSSignedData(ContentInfo.getInstance(asnInputStream.readObject()));

        } catch (CMSException e) {
            throw new LicenseException("License CMS exception", e);
        } catch (IOException e) {
            throw new LicenseException("I/O error reading license file", e);
        } catch (Exception e) {
            throw new LicenseException(e);
        }
        return cmsSignedData;
    }

    private static boolean isLicenseValid(SignerInformation signer, X509CertificateHolder certHolder) throws LicenseException {
        boolean licenseValid;
        try {
            // verify checks the signature over the signed attributes and content against the
            // certificate's public key; false means they do not match, while builder or verifier
            // errors are rethrown.
            licenseValid = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certHolder));
        } catch (CMSException | OperatorCreationException | CertificateException e) {
            throw new LicenseException(e);
        }
        return licenseValid;
    }
}
