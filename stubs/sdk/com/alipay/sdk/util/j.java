// Stand-in for the Alipay SDK's utilities that H5AuthActivity calls: URL check, user-agent suffix, an app's signing certificate and its RSA key.
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class j {

    /** A package's signing certificate: a is its bytes. */
    public static class a_2 {
        public byte[] a;
    }

    /** True for an absolute http(s) URL with a host. */
    public static boolean b(String url) {
        try {
            URI uri = new URI(url);
            return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) && uri.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String c(Context context) {
        return " AlipaySDK(" + context.getPackageName() + ")";
    }

    /** The first signing certificate of the installed package, or null when it isn't installed. */
    @SuppressWarnings("deprecation")
    public static a_2 a(Context context, String packageName) {
        try {
            a_2 sign = new a_2();
            sign.a = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return sign;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The certificate's RSA modulus in hex; a certificate that can't be read throws. */
    public static String a(byte[] certificate) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            return ((RSAPublicKey) cert.getPublicKey()).getModulus().toString(16);
        } catch (java.security.cert.CertificateException e) {
            throw new IllegalStateException(e);
        }
    }
}
