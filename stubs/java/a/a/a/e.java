// Stand-in for MiniTemplator's TemplateSpecification (obfuscated): b = the template stream, d = its charset.
package a.a.a;

import java.io.InputStream;
import java.nio.charset.Charset;

public final class e {
	public InputStream b;
	public Charset d;
}
