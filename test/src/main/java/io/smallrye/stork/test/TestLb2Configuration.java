/*
 * Holds "test-lb-2" load balancer parameters read-only; withSomeProp builds a new instance from a
 * copied map, and getSomeProp reads the "some-prop" key back.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TestLb2Configuration implements ConfigWithType {
   private final Map<String, String> parameters;

   public TestLb2Configuration(Map<String, String> params) {
      parameters = Collections.unmodifiableMap(params);
   }

   public TestLb2Configuration() {
      parameters = Collections.emptyMap();
   }

   @Override
   public String type() {
      return "test-lb-2";
   }

   @Override
   public Map<String, String> parameters() {
      return parameters;
   }

   /**
    * Copies before putting, so instances returned earlier keep their values.
    */
   private TestLb2Configuration extend(String key, String value) {
      Map<String, String> copy = new HashMap<>(parameters);
      copy.put(key, value);
      return new TestLb2Configuration(copy);
   }

   public String getSomeProp() {
      // Null when "some-prop" was never set.
      return this.parameters.get("some-prop");
   }

   public TestLb2Configuration withSomeProp(String value) {
      return extend("some-prop", value);
   }
}
