/*
 * Holds a file and its callback as the constructor sets them; both fields stay public and can be
 * reassigned.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.engine.util.Callback;

import java.io.File;

/**
 * 资源加载队列的一项：要读的文件和读完后接收字节的回调。
 */
public class ResLoaderBean {
	public File file;
	public Callback callback;

	public ResLoaderBean(File file, Callback callback) {
		this.file = file;
		this.callback = callback;
	}
}
