/*
 * Host, port and TLS flag; record equality lets instances serve as map keys and set members.
 */
package io.smallrye.stork.api;

public record ServiceInstance(String host, int port, boolean secure) {
}
