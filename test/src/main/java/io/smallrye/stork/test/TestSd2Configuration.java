/*
 * Holds "test-sd-2" discovery parameters in a read-only view, with the "three" key read through
 * getThree and set through withThree, which returns a new instance rather than changing this one.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TestSd2Configuration implements ConfigWithType {
   private final Map<String, String> parameters;

   public TestSd2Configuration(Map<String, String> params) {
      parameters = Collections.unmodifiableMap(params);
   }

   public TestSd2Configuration() {
      parameters = Collections.emptyMap();
   }

   @Override
   public String type() {
      return "test-sd-2";
   }

   @Override
   public Map<String, String> parameters() {
      return parameters;
   }

   /**
    * Copies the current map, puts the pair and wraps the copy, so the receiver stays unchanged.
    */
   private TestSd2Configuration extend(String key, String value) {
      Map<String, String> copy = new HashMap<>(parameters);
      copy.put(key, value);
      return new TestSd2Configuration(copy);
   }

   public String getThree() {
      return this.parameters.get("three");
   }

   public TestSd2Configuration withThree(String value) {
      return extend("three", value);
   }
}
