package com.ishumei.mirror.smantifraud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Answers ServiceProbe with what this process can see of a rooted or hooked device.
 */
public class IServiceImp extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new stub. The checks read /proc/self of the process this service runs
        // in, at the time they are called.
        return new IService.Stub() {
            @Override
            public boolean hasF() {
                // Frida maps its agent into hooked processes; the server is usually pushed here.
                return fileHas("/proc/self/maps", "frida") || new File("/data/local/tmp/frida-server").exists();
            }

            @Override
            public boolean hasBI() {
                // Any one of these directories holding the file is enough.
                for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
                    if (new File(dir + "busybox").exists()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean hasMagiskMount() {
                // Looks at this process's view of the mounts.
                return fileHas("/proc/self/mounts", "magisk");
            }
        };
    }

    // An unreadable file counts as not naming the word.
    private static boolean fileHas(String path, String word) {
        // The reader is closed even when the word is found early.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A case-sensitive substring match anywhere in the line.
                if (line.contains(word)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
