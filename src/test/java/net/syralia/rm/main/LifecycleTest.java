/*
 * Checks the plug-in lifecycle against the shared host that HostFixture.base starts. It covers
 * what start registers, that the installer hook runs only on request, and that shutdown undoes the
 * application registration. Tests that change shared state put it back in a finally block, so
 * later tests in the same run see a started host with no hook.
 */
package net.syralia.rm.main;

import static net.syralia.rm.HostFixture.api;
import static net.syralia.rm.handlers.XmlApiTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.rm.HostFixture;
import net.syralia.rm.facade.InstallerHook;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.install.RelationshipModuleInstaller;
import net.syralia.rm.operation.OperationStrategy;
import net.syralia.util.PropertiesManager;

import org.junit.Test;

/**
 * The plug-in lifecycle as the host example runs it: start, install after plug-ins load, shutdown.
 */
public class LifecycleTest {

    @Test
    public void startRegistersPropertiesHandlersAndApplication() throws Exception {
        // Starts the host on first use; later calls return the cached base at once.
        HostFixture.base();
        ServerInfo si = ServerInfo.getInstance();
        assertEquals("DeviceManagement",
            PropertiesManager.getInstance().getProperty("rm.auto.provision.offering"));
        assertNotNull(RemoteApplicationProtocol.getInstance()
            .getHandler("RelationshipManager", "register_multiple"));
        assertEquals("RelationshipManager", si.getMappedApplication("/"));
        assertTrue(si.getServer("RelationshipManager").getNewConnectionStrategy()
            instanceof OperationStrategy);
        assertTrue(si.getAttributeManager()
            .definedEntity(new ISMEntity("rm_accounts", "RelMgr", "RelationshipManager")));
    }

    @Test
    public void installRunsOnce() throws Exception {
        HostFixture.base();
        // An array, so that the anonymous hook, which can capture only final locals, can still
        // count its runs.
        final int[] runs = { 0 };
        RelationshipManager rm = new RelationshipManager();
        rm.setInstallerHook(new InstallerHook() {
            public void install() {
                runs[0]++;
            }
        });
        try {
            // The module install alone must not run the hook; only run_installer_hook does, as the
            // counts 0 and then 1 check. The hook set on this RelationshipManager instance is seen
            // by the API handler.
            new RelationshipModuleInstaller().install();
            assertEquals(0, runs[0]);
            assertEquals("ran installer hook", tag(api("run_installer_hook", ""), "status"));
            assertEquals(1, runs[0]);
        } finally {
            rm.setInstallerHook(null);
        }
    }

    @Test
    public void shutdownUndoesTheApplicationRegistration() throws Exception {
        HostFixture.base();
        ServerInfo si = ServerInfo.getInstance();
        Startup startup = new Startup();
        startup.shutdown();
        try {
            assertNull(si.getExtension("RelationshipManager"));
            assertNull(si.getMappedApplication("/"));
        } finally {
            // Restarts even when an assertion fails, so the other test classes sharing this host
            // keep a registered application.
            startup.start();
        }
        assertNotNull(si.getExtension("RelationshipManager"));
    }
}
