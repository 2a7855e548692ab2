// Stand-in for the host platform's database object: an object read from a table row, named by its key.
package net.syralia.util.db;

public interface IdbObj {

    /** The key of the row the object was read from (for a device, its ID). */
    String getName();
}
