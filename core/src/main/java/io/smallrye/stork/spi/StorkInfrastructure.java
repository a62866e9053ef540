/*
 * Shared resources handed to loaders, namely an HTTP client.
 */
package io.smallrye.stork.spi;

import java.net.http.HttpClient;

public interface StorkInfrastructure {

    HttpClient getHttpClient();
}
