/*
 * Maps a download address to a file in the app's cache directory, named by SomeUtil.getMd5 of the
 * address.
 */
package com.rp.repai.cache;

import android.content.Context;

import com.rp.repai.util.SomeUtil;

import java.io.File;

/**
 * 文件缓存：每个地址对应缓存目录下的一个文件
 */
public class FileDataCache {
	private Context context;

	public FileDataCache(Context context) {
		this.context = context;
	}

	/**
	 * @param source 数据的下载地址
	 * @return 该地址的缓存文件（可能尚不存在）
	 */
	public File getFile(String source) {
		// This only names the file; nothing is created, read or checked here.
		return new File(context.getCacheDir(), SomeUtil.getMd5(source));
	}
}
