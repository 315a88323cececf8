// Stand-in for the Renren SDK's UploadPhotoParam (obfuscated): a(File) the photo, a(String) its description.
package com.renn.rennsdk.d;

import java.io.File;

public final class d {
	File file;
	String description;

	public void a(File file) {
		this.file = file;
	}

	public void a(String description) {
		this.description = description;
	}
}
