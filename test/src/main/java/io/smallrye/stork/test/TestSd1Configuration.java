/*
 * Holds "test-sd-1" discovery parameters read-only, with getters and with-methods for the "one"
 * and "two" keys; each with-method returns a new instance built from a copied map, so calls chain:
 * new TestSd1Configuration().withOne("a").withTwo("b") holds both keys.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TestSd1Configuration implements ConfigWithType {
   private final Map<String, String> parameters;

   public TestSd1Configuration(Map<String, String> params) {
      parameters = Collections.unmodifiableMap(params);
   }

   public TestSd1Configuration() {
      parameters = Collections.emptyMap();
   }

   @Override
   public String type() {
      return "test-sd-1";
   }

   @Override
   public Map<String, String> parameters() {
      return parameters;
   }

   /**
    * A repeated key overwrites the value from the copied map.
    */
   private TestSd1Configuration extend(String key, String value) {
      Map<String, String> copy = new HashMap<>(parameters);
      copy.put(key, value);
      return new TestSd1Configuration(copy);
   }

   public String getOne() {
      // Null if "one" was never set.
      return this.parameters.get("one");
   }

   public TestSd1Configuration withOne(String value) {
      return extend("one", value);
   }

   public String getTwo() {
      return this.parameters.get("two");
   }

   public TestSd1Configuration withTwo(String value) {
      return extend("two", value);
   }
}
