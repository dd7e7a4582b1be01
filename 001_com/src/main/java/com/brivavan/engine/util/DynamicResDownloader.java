package com.brivavan.engine.util;

// Fetches a resource that is missing on the device; callback gets the bytes.
public interface DynamicResDownloader {
	void download(String path, Callback callback);
}
