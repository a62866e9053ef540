/*
 * A type string that Stork matches against loader types, plus string parameters.
 */
package io.smallrye.stork.api.config;

import java.util.Map;

public interface ConfigWithType {

    String type();

    Map<String, String> parameters();
}
