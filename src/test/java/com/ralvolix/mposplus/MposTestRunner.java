package com.ralvolix.mposplus;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner whose sandbox does not acquire org.apache.http.*.
 *
 * <p>android-all (SDK 35) still carries 13 legacy org.apache.http classes (listed below).
 * Robolectric's sandbox class loader reads class bytes from the android-all jar before the test
 * class path, so those stale copies shadow the ones in httpclient 4.5 / httpcore 4.4
 * (NoSuchFieldError: INSTANCE in SSLConnectionSocketFactory.&lt;clinit&gt; from
 * HttpClients.createDefault()). Not acquiring the package makes the sandbox delegate to the
 * application class loader, where httpclient/httpcore come before android-all (pom order).
 *
 * <p>InstrumentationConfiguration.equals()/hashCode() ignore packagesToNotAcquire, so a sandbox
 * built by a plain RobolectricTestRunner would be reused for this runner's tests. Naming the
 * conflicting classes with doNotAcquireClass (part of equals) keeps the sandboxes apart.
 */
public class MposTestRunner extends RobolectricTestRunner {
    private static final String[] ANDROID_ALL_HTTP_CLASSES = {
        "org.apache.http.conn.ConnectTimeoutException",
        "org.apache.http.conn.scheme.HostNameResolver",
        "org.apache.http.conn.scheme.LayeredSocketFactory",
        "org.apache.http.conn.scheme.SocketFactory",
        "org.apache.http.conn.ssl.AbstractVerifier",
        "org.apache.http.conn.ssl.AllowAllHostnameVerifier",
        "org.apache.http.conn.ssl.BrowserCompatHostnameVerifier",
        "org.apache.http.conn.ssl.SSLSocketFactory",
        "org.apache.http.conn.ssl.StrictHostnameVerifier",
        "org.apache.http.conn.ssl.X509HostnameVerifier",
        "org.apache.http.params.CoreConnectionPNames",
        "org.apache.http.params.HttpConnectionParams",
        "org.apache.http.params.HttpParams",
    };

    /**
     * The iPOS JNI classes (libAudioComm, libAudioCommSO) stay out of every sandbox: a native
     * library binds to one class loader, and each sandbox is a new one. Outside the sandbox,
     * com.welbera.ipos.JniCommunicate's Log calls reach android-all's plain Log, whose native
     * libHostLog (src/test/native) supplies.
     */
    private static final String[] JNI_CLASSES = {
        "com.welbera.ipos.JniCommunicate", "com.test.ipos.JniCommunicate",
    };

    static {
        System.loadLibrary("HostLog");
    }

    public MposTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                        .doNotAcquirePackage("org.apache.http.");
        for (String name : ANDROID_ALL_HTTP_CLASSES) {
            builder.doNotAcquireClass(name);
        }
        for (String name : JNI_CLASSES) {
            builder.doNotAcquireClass(name);
        }
        return builder.build();
    }
}
