/*
 * Holds "test-sr" registrar parameters in a read-only view, exposing the "one" and "two" keys;
 * StorkTestUtils passes a default instance with an empty map when defining test services.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TestSrRegistrarConfiguration implements ConfigWithType {
   private final Map<String, String> parameters;

   public TestSrRegistrarConfiguration(Map<String, String> params) {
      parameters = Collections.unmodifiableMap(params);
   }

   public TestSrRegistrarConfiguration() {
      parameters = Collections.emptyMap();
   }

   @Override
   public String type() {
      return "test-sr";
   }

   @Override
   public Map<String, String> parameters() {
      return parameters;
   }

   /**
    * Builds from a copy so every with-call leaves the receiver unchanged; setting the same key
    * twice keeps the last value.
    */
   private TestSrRegistrarConfiguration extend(String key, String value) {
      Map<String, String> copy = new HashMap<>(parameters);
      copy.put(key, value);
      return new TestSrRegistrarConfiguration(copy);
   }

   public String getOne() {
      return this.parameters.get("one");
   }

   public TestSrRegistrarConfiguration withOne(String value) {
      return extend("one", value);
   }

   /**
    * Returns null when "two" is absent.
    */
   public String getTwo() {
      return this.parameters.get("two");
   }

   public TestSrRegistrarConfiguration withTwo(String value) {
      return extend("two", value);
   }
}
