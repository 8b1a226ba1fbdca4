package com.brilario.shejiao;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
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
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** Closes the activities a test leaves open (see TestMyApplication). */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(java.lang.reflect.Method method) {
            com.brilario.shejiao.base.TestMyApplication.closeAll();
            super.afterTest(method);
        }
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
