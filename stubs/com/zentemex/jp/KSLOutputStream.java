/*
 * Stand-in for the ad SDK's encoded-file library: the stream that KSL.openFile gives,
 * writing the bytes as they are to its file.
 */
package com.zentemex.jp;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class KSLOutputStream extends FileOutputStream {
	KSLOutputStream(String path) throws FileNotFoundException {
		super(path, false);
	}
}
