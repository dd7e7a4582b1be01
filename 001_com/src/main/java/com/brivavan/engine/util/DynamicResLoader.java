package com.brivavan.engine.util;

import java.io.File;

// Loads a downloaded resource file off the calling thread and reports through callback.
public interface DynamicResLoader {
	void load(File file, Callback callback);
}
