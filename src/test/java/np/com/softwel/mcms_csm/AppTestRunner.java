package np.com.softwel.mcms_csm;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all 15 ships classes of Android's old fork of Apache HttpClient, which Robolectric's
 * sandbox would load in preference to httpclient 4.5.14's (DefaultHttpClient over https then fails):
 * org.apache.http is left to the test class path. The server stand-in (package standin) is left
 * there too, so that one instance serves every test of the JVM. Robolectric caches sandboxes by
 * InstrumentationConfiguration, whose equals() ignores packagesToNotAcquire: the differing
 * doNotAcquireClass entry keeps this runner from reusing a stock sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("standin.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }
}
