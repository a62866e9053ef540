/*
 * Checks the random balancer: 100 picks from three instances reach every port from 8080 to 8082,
 * and with a single instance every pick is 8080.
 */
package io.smallrye.stork.loadbalancer.random;

import io.smallrye.stork.Service;
import io.smallrye.stork.test.StorkTestUtils;

import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static io.smallrye.stork.test.StorkTestUtils.select;
import static org.junit.jupiter.api.Assertions.assertEquals;

class RandomLoadBalancerTest {

    @Test
    void selectsEachInstanceAndTheOnlyOne() {
        Service three = StorkTestUtils.defineWithInstances("random-three", new RandomConfiguration(), 3);
        Set<Integer> ports = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            ports.add(select(three).port());
        }
        // With three equally likely picks, the chance that 100 tries miss some port is about 3 ×
        // (2/3)^100 ≈ 7e-18.
        assertEquals(Set.of(8080, 8081, 8082), ports);
        Service one = StorkTestUtils.defineWithInstances("random-one", new RandomConfiguration(), 1);
        for (int i = 0; i < 10; i++) {
            assertEquals(8080, select(one).port());
        }
    }
}
