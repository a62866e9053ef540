/*
 * Creates one HttpClient per instance and hands the same client to every component built with this
 * infrastructure.
 */
package io.smallrye.stork.integration;

import io.smallrye.stork.spi.StorkInfrastructure;

import java.net.http.HttpClient;

public class DefaultStorkInfrastructure implements StorkInfrastructure {
    private final HttpClient httpClient = HttpClient.newHttpClient();

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }
}
