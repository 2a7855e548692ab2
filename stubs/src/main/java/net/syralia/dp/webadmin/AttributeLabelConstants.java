// Stand-in for the host platform's attribute label constants: the interface the console's
// attribute lists implement (RM uses none of its constants).
package net.syralia.dp.webadmin;

public interface AttributeLabelConstants {
}
