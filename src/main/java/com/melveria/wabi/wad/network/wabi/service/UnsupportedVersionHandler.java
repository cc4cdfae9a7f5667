/*
 * Callback run when the server reports the client version as unsupported.
 */
package com.melveria.wabi.wad.network.wabi.service;

public interface UnsupportedVersionHandler {

  void handleUnsupportedVersion();
}
