/*
 * Stateless X509TrustManager that looks up the platform default trust manager afresh for each call
 * and forwards client and server chains to it. Acceptance therefore follows the default trust
 * store, as in SocketFactoryTrustManager. When the lookup fails, the checks throw
 * CertificateException and getAcceptedIssuers returns an empty array.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
  private static X509TrustManager defaultTrustManager() throws CertificateException {
    try {
      TrustManagerFactory tmf =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Initializing with a null KeyStore selects the platform default trust store.
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          return (X509TrustManager) tm;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException("No X509TrustManager available");
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException
  {
    defaultTrustManager().checkClientTrusted(chain, authType);
  }
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException
  {
    defaultTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    try {
      return defaultTrustManager().getAcceptedIssuers();
    } catch (CertificateException e) {
      // An empty array rather than null, so callers can iterate the result without a null check.
      return new X509Certificate[0];
    }
  }
}
