/*
 * Checks that with two instances the balancer always picks the one with no call in flight, and
 * that a single instance is always returned.
 */
package io.smallrye.stork.loadbalancer.poweroftwochoices;

import io.smallrye.stork.Service;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.test.StorkTestUtils;

import org.junit.jupiter.api.Test;

import static io.smallrye.stork.test.StorkTestUtils.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class PowerOfTwoChoicesLoadBalancerTest {

    @Test
    void selectsTheLessBusyOfTwoDifferentInstances() {
        Service two = StorkTestUtils.defineWithInstances("power-of-two-choices-two", new PowerOfTwoChoicesConfiguration(), 2);
        ServiceInstance busy = select(two);
        // busy keeps one call in flight; with two instances both are always drawn, so each select
        // picks the idle one, and recordEnd returns it to zero for the next round.
        for (int i = 0; i < 20; i++) {
            ServiceInstance idle = select(two);
            assertNotEquals(busy, idle);
            two.recordEnd(idle);
        }
        Service one = StorkTestUtils.defineWithInstances("power-of-two-choices-one", new PowerOfTwoChoicesConfiguration(), 1);
        assertEquals(8080, select(one).port());
        assertEquals(8080, select(one).port());
    }
}
