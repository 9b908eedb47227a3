/*
 * Wires the anti-fraud module together. create stores the application context in AppContext and
 * keeps the option statically. It then opens the id stores for the option's organization and binds
 * the service probe. Code that runs later reads the option's server-id callback through
 * getServerIdCallback.
 */
package com.ishumei.mirror.smantifraud;

import android.content.Context;

import com.ishumei.mirror.smantifraud.battery.ServiceProbe;
import com.ishumei.mirror.smantifraud.core.AppContext;
import com.ishumei.mirror.smantifraud.core.id.DeviceIdManager;

public final class SmAntiFraud {
    public static SmOption option;

    /**
     * Must run before DeviceIdManager.getId(): sets the context and option, opens the id stores
     * for the organization and starts the service probe.
     */
    public static void create(Context context, SmOption option) {
        // Keeps the application context rather than the caller's, so a short-lived activity is not
        // held.
        AppContext.context = context.getApplicationContext();
        SmAntiFraud.option = option;
        DeviceIdManager.getInstance().init(option.getOrganization());
        ServiceProbe.bind(AppContext.context);
    }

    public static IServerSmidCallback getServerIdCallback() {
        // Null before create runs, or when no callback was set.
        return option == null ? null : option.serverIdCallback;
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);
    }

    public static class SmOption {
        private String organization;
        private IServerSmidCallback serverIdCallback;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getOrganization() {
            return organization;
        }

        public void setServerIdCallback(IServerSmidCallback callback) {
            this.serverIdCallback = callback;
        }
    }
}
