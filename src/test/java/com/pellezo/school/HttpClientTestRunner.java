package com.pellezo.school;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with Apache HttpClient taken whole from the class path. android-all holds a few
 * of Android's own org.apache.http classes (SSLSocketFactory among them), which the sandbox prefers to
 * httpclient 4.5's; DefaultHttpClient's https scheme then fails (LinkedIn sign-in). Tests that go
 * through a plain DefaultHttpClient over https run with this.
 */
public class HttpClientTestRunner extends RobolectricTestRunner {

	public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http").build();
	}
}
