package com.pellezo.school.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.pellezo.school.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Builds a Cache: a memory LRU of a number of entries, and a disk cache when enabled. A disk
 * cache that can't be opened leaves the memory part alone.
 */
public final class DiskCacheBuilder {
	private int memoryCacheSize = 10;
	private File diskDir;
	private int appVersion;
	private long diskMaxSize;
	private boolean diskEnabled;

	public DiskCacheBuilder setMemoryCacheSize(int entries) {
		memoryCacheSize = entries;
		return this;
	}

	/** appVersion: a new version drops what older ones stored. */
	public DiskCacheBuilder setDiskCache(File dir, int appVersion, long maxSize) {
		diskDir = dir;
		this.appVersion = appVersion;
		diskMaxSize = maxSize;
		return this;
	}

	public DiskCacheBuilder enableDiskCache() {
		diskEnabled = true;
		return this;
	}

	public Cache build() {
		DiskLruCache disk = null;
		if (diskEnabled && diskDir != null) {
			try {
				disk = DiskLruCache.open(diskDir, appVersion, 1, diskMaxSize);
			} catch (IOException e) {
				Logger.error("disk cache " + diskDir + ": " + e);
			}
		}
		return new Cache(new LruObjectCache(memoryCacheSize), disk);
	}
}
