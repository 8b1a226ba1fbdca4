package com.brilario.shejiao;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.backend.Backend;

/**
 * Robolectric with the backend stand-in running before the app's classes read the setting
 * (Config.USE_URL), and its classes shared between the test and the app's sandbox.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        Backend.start();
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.backend")
                // the WeChat SDK's classes carry no stack map frames; instrumenting recomputes them
                .addInstrumentedPackage("com.tencent.mm.opensdk")
                .build();
    }
}
