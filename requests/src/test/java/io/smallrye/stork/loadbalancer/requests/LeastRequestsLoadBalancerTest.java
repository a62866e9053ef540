/*
 * Traces the least-requests balancer over three instances, with ties going to the lowest port.
 */
package io.smallrye.stork.loadbalancer.requests;

import io.smallrye.stork.Service;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.test.StorkTestUtils;

import org.junit.jupiter.api.Test;

import static io.smallrye.stork.test.StorkTestUtils.select;
import static org.junit.jupiter.api.Assertions.assertEquals;

class LeastRequestsLoadBalancerTest {

    @Test
    void selectsFewestCallsInFlightFirstOnTie() {
        Service service = StorkTestUtils.defineWithInstances("least-requests", new LeastRequestsConfiguration(), 3);
        assertEquals(8080, select(service).port());
        assertEquals(8081, select(service).port());
        ServiceInstance third = select(service);
        assertEquals(8082, third.port());
        // All three instances now hold one call each, so the tie goes to 8080, which then holds
        // two.
        assertEquals(8080, select(service).port());
        service.recordEnd(third);
        // After recordEnd the counts are 8080: 2, 8081: 1, 8082: 0, so the third instance is the
        // only minimum.
        assertEquals(third, select(service));
    }
}
