/*
 * Holds the string parameters of the "empty-services" discovery type in a read-only view of the
 * given map; adding a key builds a new instance.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EmptyServicesConfiguration implements ConfigWithType {
   private final Map<String, String> parameters;

   public EmptyServicesConfiguration(Map<String, String> params) {
      parameters = Collections.unmodifiableMap(params);
   }

   public EmptyServicesConfiguration() {
      parameters = Collections.emptyMap();
   }

   @Override
   public String type() {
      return "empty-services";
   }

   @Override
   public Map<String, String> parameters() {
      return parameters;
   }

   /**
    * Copies the map before putting, so the receiver keeps its old values; a repeated key
    * overwrites the copied one.
    */
   private EmptyServicesConfiguration extend(String key, String value) {
      Map<String, String> copy = new HashMap<>(parameters);
      copy.put(key, value);
      return new EmptyServicesConfiguration(copy);
   }
}
