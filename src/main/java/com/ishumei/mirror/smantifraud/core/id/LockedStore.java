/*
 * Wraps subclasses' raw reads and writes in a read-write lock, so several reads can run together
 * while a write runs alone. write ignores empty ids and drops exceptions from the raw write. A
 * read that fails returns an empty string.
 */
package com.ishumei.mirror.smantifraud.core.id;

import android.text.TextUtils;

import com.ishumei.mirror.smantifraud.common.storage.api.DataStore;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class LockedStore implements DataStore {
    /**
     * Fair mode hands the lock to the longest-waiting thread, so a waiting writer is not starved
     * by a stream of readers.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);

    protected abstract String readRaw();
    protected abstract void writeRaw(String value);

    // Gives up after 50 ms and returns an empty value if the read lock is not available
    @Override
    public final String read() {
        try {
            if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                try {
                    return readRaw();
                } finally {
                    lock.readLock().unlock();
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public void write(String id) {
        if (TextUtils.isEmpty(id)) return;
        try {
            lock.writeLock().lock();
            writeRaw(id);
        } catch (Exception e) {
        } finally {
            lock.writeLock().unlock();
        }
    }
}
