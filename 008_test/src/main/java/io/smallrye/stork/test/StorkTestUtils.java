package io.smallrye.stork.test;

import io.smallrye.stork.Stork;
import io.smallrye.stork.integration.DefaultStorkInfrastructure;

public class StorkTestUtils {

    public static Stork getNewStorkInstance() {
        return new Stork(new DefaultStorkInfrastructure());
    }
}
