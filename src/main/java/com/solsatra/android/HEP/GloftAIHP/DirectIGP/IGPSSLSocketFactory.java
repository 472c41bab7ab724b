/*
 * Wraps the socket factory of a TLS SSLContext that is set up with one trust manager built from
 * this object, plus the default key managers and default randomness. Every override forwards its
 * arguments unchanged to that wrapped factory and returns its socket.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets whose server certificates are checked by SocketFactoryTrustManager.
 */
final class IGPSSLSocketFactory extends SSLSocketFactory {
  private SSLSocketFactory factory;

  IGPSSLSocketFactory() throws Exception {
    SSLContext context = SSLContext.getInstance("TLS");
    // Passing this lets SocketFactoryTrustManager reach this object, but factory is still null at
    // this point.
    context.init(null, new TrustManager[] {new SocketFactoryTrustManager(this)}, null);
    factory = context.getSocketFactory();
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return factory.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return factory.getSupportedCipherSuites();
  }

  /**
   * Layers TLS over a socket that is already connected; autoClose decides whether closing the TLS
   * socket also closes socket.
   */
  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    return factory.createSocket(socket, host, port, autoClose);
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return factory.createSocket(host, port);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    return factory.createSocket(host, port, localHost, localPort);
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return factory.createSocket(host, port);
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException {
    return factory.createSocket(address, port, localAddress, localPort);
  }
}
