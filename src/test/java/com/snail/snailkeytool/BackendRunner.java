package com.snail.snailkeytool;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.StandInServer;

/**
 * Robolectric runner that starts the stand-in backend once per JVM, before the app is created,
 * and points the network library at it through the "snail.server" setting.
 */
public class BackendRunner extends RobolectricTestRunner {

    private static StandInServer server;

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    /** Tests reach the same server: the runner and the backend stay outside Robolectric's class loader. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(BackendRunner.class)
                .doNotAcquirePackage("backend")
                .build();
    }

    public static synchronized StandInServer startServer() {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("snail.port", 0));
            System.setProperty("snail.server", server.url());
        }
        return server;
    }
}
