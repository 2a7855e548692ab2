package net.syralia.rm.handlers;

import net.syralia.appproto.RemoteApplicationProtocol;

/**
 * This utility class is responsible for registering all XApplication handlers
 * from the server side.
 *
 */

public class HandlerRegistrar {

    /**
     * Registers all handlers with the XA protocol. 
     */
    public static void register() {
        RemoteApplicationProtocol rap = getProtocol();
        rap.register(new GetDeviceInfo());
        rap.register(new RegisterDevice());
        rap.register(new RemoveAccount());
        rap.register(new UpdateAccount());
        rap.register(new ProvisionDevice());
        rap.register(new AddAccount());
        rap.register(new UnregisterDevice());
        rap.register(new RegisterMultiple());
        rap.register(new DeleteMultiple());
        rap.register(new RunInstallerHook());
    }

    private static RemoteApplicationProtocol getProtocol() {
        return RemoteApplicationProtocol.getInstance();
    }
}
