/*
 * Holds the string parameters of the "test-lb-1" load balancer in a read-only view of the given
 * map, or an empty map by default.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TestLb1Configuration implements ConfigWithType {
   private final Map<String, String> parameters;

   public TestLb1Configuration(Map<String, String> params) {
      parameters = Collections.unmodifiableMap(params);
   }

   public TestLb1Configuration() {
      parameters = Collections.emptyMap();
   }

   @Override
   public String type() {
      return "test-lb-1";
   }

   @Override
   public Map<String, String> parameters() {
      return parameters;
   }

   /**
    * Returns a new instance with the key added or replaced; the receiver's map is left as it was.
    */
   private TestLb1Configuration extend(String key, String value) {
      Map<String, String> copy = new HashMap<>(parameters);
      copy.put(key, value);
      return new TestLb1Configuration(copy);
   }
}
