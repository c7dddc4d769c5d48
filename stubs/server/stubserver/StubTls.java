package stubserver;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test-only certificate authority of the stub server: made fresh at start (nothing is kept or
 * shipped), it signs one certificate per host that a client opens a tunnel to, so https
 * placeholder addresses reach the stub server with a certificate for their own host name. The
 * JVM's trust store setting (javax.net.ssl.trustStore) names a temporary file holding this CA
 * alone; the program's own trust and host name checks run unchanged against it.
 */
final class StubTls {
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static final long DAY = 24L * 3600 * 1000;

    private final KeyPair ca;
    private final X509Certificate caCert;
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    StubTls() throws Exception {
        initJdkTlsWithJdkProvidersOnly();
        ca = newKeyPair();
        X500Name name = new X500Name("CN=Stub Server Test CA");
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, nextSerial(),
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 30 * DAY),
                name, ca.getPublic());
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        caCert = sign(b);
    }

    X509Certificate caCertificate() {
        return caCert;
    }

    /** Writes the CA to a temporary trust store and points the JVM trust store setting at it. */
    void installTrustStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("stub-ca", caCert);
        File file = File.createTempFile("stub-ca", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            ks.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The server side TLS context presenting a certificate for {@code host}. */
    SSLContext context(String host) {
        return contexts.computeIfAbsent(host, h -> {
            try {
                KeyPair key = newKeyPair();
                X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caCert, nextSerial(),
                        new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 30 * DAY),
                        new X500Name("CN=" + h), key.getPublic());
                b.addExtension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.dNSName, h)));
                b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry(h, key.getPrivate(), PASSWORD, new Certificate[]{sign(b), caCert});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, PASSWORD);
                SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
                ctx.init(kmf.getKeyManagers(), null, null);
                return ctx;
            } catch (Exception e) {
                throw new IllegalStateException("no certificate for " + h, e);
            }
        });
    }

    /**
     * The server side of the tunnel is the JDK's own TLS (SunJSSE). Its first use computes which EC
     * groups are available through whatever provider is first in the list; Robolectric puts
     * Conscrypt there, which throws on the binary-field curves the JDK asks about. So the JDK TLS
     * classes are set up once with the JDK's providers alone, then the list is restored. Key
     * exchange keeps to the NIST curves, which every provider here can generate keys for.
     */
    private static void initJdkTlsWithJdkProvidersOnly() throws Exception {
        if (System.getProperty("jdk.tls.namedGroups") == null) {
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        }
        Provider[] all = Security.getProviders();
        List<Provider> removed = new ArrayList<>();
        for (Provider p : all) {
            if (!p.getClass().getModule().isNamed()) {
                removed.add(p);
                Security.removeProvider(p.getName());
            }
        }
        try {
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, null, null);
            ctx.createSSLEngine().getSupportedCipherSuites();
            ctx.getDefaultSSLParameters();
        } finally {
            for (Provider p : removed) {
                for (int i = 0; i < all.length; i++) {
                    if (all[i] == p) {
                        Security.insertProviderAt(p, i + 1);
                    }
                }
            }
        }
    }

    private BigInteger nextSerial() {
        return BigInteger.valueOf(serial.incrementAndGet());
    }

    private X509Certificate sign(X509v3CertificateBuilder b) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(ca.getPrivate())));
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        return g.generateKeyPair();
    }
}
