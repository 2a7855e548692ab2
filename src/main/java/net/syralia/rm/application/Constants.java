package net.syralia.rm.application;

/**
 * The host columns replicated to a service's replication target with RM's data.
 */
public interface Constants
    {
    /** Managed device columns the replicated accounts refer to. */
    public static final String[] replicatedMDAttributes = { "ID", "type", "status" };

    public static final String[] replicatedDTAttributes = { "name" };

    public static final String[] replicatedAPAttributes = { "name" };

    public static final String[] replicatedDAAttributes = { "name" };
    }
