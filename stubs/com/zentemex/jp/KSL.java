/*
 * Stand-in for the ad SDK's encoded-file library (com.zentemex.jp), which no registry serves.
 * It keeps only what MasIconAdView calls and stores the bytes as they are: no encoding.
 */
package com.zentemex.jp;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class KSL {
	/** Error code of a file that can't be opened. */
	public static final int ERR_OPEN = 5;

	public static KSL get(Context context) {
		return new KSL();
	}

	/** Opens path for writing, replacing what it held. The mode and key are not used here. */
	public KSLOutputStream openFile(String path, int mode, int key) {
		try {
			return new KSLOutputStream(path);
		} catch (FileNotFoundException e) {
			throw new KSLException(ERR_OPEN, e.getMessage());
		}
	}

	public InputStream openFileReadOnly(String path) {
		try {
			return new FileInputStream(path);
		} catch (FileNotFoundException e) {
			throw new KSLException(ERR_OPEN, e.getMessage());
		}
	}
}
