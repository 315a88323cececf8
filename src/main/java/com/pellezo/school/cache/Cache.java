package com.pellezo.school.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.pellezo.school.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects by key: the recent ones in memory, all of them serialized in a DiskLruCache when the
 * builder enabled the disk. Keys come from CacheKeys, so they are legal DiskLruCache keys.
 */
public final class Cache {
	private final ObjectCache memory;
	private final DiskLruCache disk;

	Cache(ObjectCache memory, DiskLruCache disk) {
		this.memory = memory;
		this.disk = disk;
	}

	public void put(String key, Serializable value) {
		memory.put(key, value);
		if (disk == null) {
			return;
		}
		DiskLruCache.Editor editor = null;
		try {
			// null while another write of the key is going on; that write stands
			editor = disk.edit(key);
			if (editor != null) {
				ObjectOutputStream out = new ObjectOutputStream(editor.newOutputStream(0));
				out.writeObject(value);
				out.close();
				editor.commit();
				editor = null;
			}
		} catch (IOException e) {
			Logger.error("cache put " + key + ": " + e);
		} finally {
			if (editor != null) {
				editor.abortUnlessCommitted();
			}
		}
	}

	/** The cached value, or null when there is none of that class. */
	public <T> T get(String key, Class<T> type) {
		Object value = memory.get(key);
		if (value == null && disk != null) {
			try {
				DiskLruCache.Snapshot snapshot = disk.get(key);
				if (snapshot != null) {
					ObjectInputStream in = new ObjectInputStream(snapshot.getInputStream(0));
					try {
						value = in.readObject();
					} finally {
						in.close();
					}
					memory.put(key, value);
				}
			} catch (IOException e) {
				Logger.error("cache get " + key + ": " + e);
			} catch (ClassNotFoundException e) {
				Logger.error("cache get " + key + ": " + e);
			}
		}
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
